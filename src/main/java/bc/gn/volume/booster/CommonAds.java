/*
 * Declares an empty public class with no fields and no methods.
 */
package bc.gn.volume.booster;

public class CommonAds {
}
