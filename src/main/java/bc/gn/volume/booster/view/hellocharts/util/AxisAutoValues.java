/*
 * Plain mutable holder for a decimal count, a value count and a float array that starts empty.
 */
package bc.gn.volume.booster.view.hellocharts.util;

public class AxisAutoValues {
    public int decimals;
    public int valuesNumber;
    public float[] values = new float[0];
}
