package bc.gn.volume.booster.MitUtils.AdsGridServiceUtils;

/**
 * Endpoint and parameter names for the ad service. GETAD_URL is appended to the base URL in
 * MitGridAds.
 */
public class AdsStaticData {

    // for Sending data to server
    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";

    // GetAd function
    public static final String GETAD_URL = "display_ads";
    //Parameter Names
    public static final String KEY_PACKAGENAME = "package_name";
    public static final String KEY_COUNTRYCODE = "country";


}
