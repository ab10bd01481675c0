/*
 * Fetches ad lists from a server and tells a listener when they have been filled. The constructor
 * reads the network country code, takes the base URL from the native LoadMakSekure call, creates
 * seven empty lists and makes the activity the listener if it implements OnMitAdsLoad. It starts
 * loading only when ConnectivityReceiver reports a connection. Loading posts a download count on
 * the first run that finds no install flag, then posts for the ad places. setGridAdsResponse fills
 * the trending list from place 7 and the settings list from place 4, and calls the listener after
 * each of them.
 */
package bc.gn.volume.booster.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import bc.gn.volume.booster.MitUtils.LoadMakSekure;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MitGridAds {

    Activity mContext;
    private String result = "";
    private String APP_URL = "";

    public ArrayList<AdsDataGetSet> arrMainPageAdData;
    public ArrayList<AdsDataGetSet> arrSettingAppAdData;
    public ArrayList<AdsDataGetSet> arrExitAppAdData;
    public ArrayList<AdsDataGetSet> arrHotAppAdData;
    public ArrayList<AdsDataGetSet> arrTrendingAppAdData;
    public ArrayList<AdsDataGetSet> arrTestAdData;
    public ArrayList<AdsDataGetSet> arrMainPgSinglebtnAdData;

    private static String INSTALL_PREF = "install_pref";
    String countryCodeValue;
    public OnMitAdsLoad onMitAdsLoad;

    private LoadMakSekure loadMakSekure;

    public MitGridAds(Activity activity) {
        this.mContext = activity;
        TelephonyManager telephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Sent as the country form parameter with every ad request.
        countryCodeValue = telephonyManager.getNetworkCountryIso();
        loadMakSekure = new LoadMakSekure(mContext);
        // Endpoint names are appended straight onto this string, with no separator added.
        APP_URL = loadMakSekure.MitAdsService();

        arrMainPageAdData = new ArrayList<>();
        arrSettingAppAdData = new ArrayList<>();
        arrExitAppAdData = new ArrayList<>();
        arrHotAppAdData = new ArrayList<>();
        arrTrendingAppAdData = new ArrayList<>();
        arrTestAdData = new ArrayList<>();
        arrMainPgSinglebtnAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
        // A listener must be set before a place 4 or 7 response arrives, because the show methods
        // call it without a null check.
        if (activity instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) this.mContext;
        }
        // When offline nothing is requested, and setAdsGridContent can be called later to load.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    public void setListener(OnMitAdsLoad onMitAdsLoad) {
        this.onMitAdsLoad = onMitAdsLoad;
    }

    public void setAdsGridContent() {

        // status is false only when no flag was stored yet, so the download counter is posted once
        // per stored install flag.
        boolean status = checkNewInstall();
        if (!status) {
            updateDownloadCounter();
        }
        getAdData();
    }

    private boolean checkNewInstall() {
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as false. The flag is written before the old value is returned, so
        // every later call returns true.
        boolean firstStart = preferences.getBoolean(INSTALL_PREF, false);
        if (!firstStart) {
            preferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }

        return firstStart;

    }

    /**
     * The callback carries no data, so the implementer reads the public lists itself.
     */
    public interface OnMitAdsLoad {
        public void onMitGridLoading();
    }

    private void showTrendingAppAd() {
        // The list is created in the constructor, so the callback fires even when the place held
        // zero ads.
        if (arrTrendingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }

    }

    private void showSettingAppAd() {
        if (arrSettingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    // requests the ad list from the server
    private void getAdData() {
        try {
            String APP_GETDATA = APP_URL + AdsStaticData.GETAD_URL;
            // The request is queued and answered asynchronously, and this method returns before
            // any callback runs.
            StringRequest strReq = new StringRequest(Request.Method.POST, APP_GETDATA,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //To check response from server
                            setGridAdsResponse(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On an error the listener is never called, so a screen waiting on it stays as
                    // it was.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to View URL
                    Map<String, String> params = new HashMap<String, String>();
                    // Both values are sent form-encoded, matching the content type returned below.
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_COUNTRYCODE, countryCodeValue);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };

            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // parses the ad places of the server response
    private void setGridAdsResponse(String response) {
        try {
            // Expects an object with a places array. Each place has an id and an ads array of
            // objects with name, package_name and icon. A missing key throws, which stops parsing
            // but keeps the items already added. Example: places with id 7 holding two ads and id
            // 4 holding none add two trending items and call the listener twice.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray places = jsonObject.getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                JSONObject mainObj = places.getJSONObject(i);
                String getID = mainObj.getString("id");
                // getString also returns a numeric id as its text, so an id sent as the number 7
                // still matches.
                if (getID.equalsIgnoreCase("7")) {
                    JSONArray listAds = mainObj.getJSONArray("ads");
                    for (int j = 0; j < listAds.length(); j++) {
                        JSONObject subObject = listAds.getJSONObject(j);
                        String adsName = subObject.getString("name");
                        String packageName = subObject.getString("package_name");
                        String icon = subObject.getString("icon");
                        AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(adsName);
                        adsDataGetSet.setPackage_name(packageName);
                        adsDataGetSet.setApp_icon(icon);
                        // Items are appended, so a second call to setAdsGridContent adds the same
                        // ads to the list again.
                        arrTrendingAppAdData.add(adsDataGetSet);
                    }
                    showTrendingAppAd();
                }

                if (getID.equalsIgnoreCase("4")) {
                    JSONArray listAds = mainObj.getJSONArray("ads");
                    for (int j = 0; j < listAds.length(); j++) {
                        JSONObject subObject = listAds.getJSONObject(j);
                        String adsName = subObject.getString("name");
                        String packageName = subObject.getString("package_name");
                        String icon = subObject.getString("icon");
                        AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(adsName);
                        adsDataGetSet.setPackage_name(packageName);
                        adsDataGetSet.setApp_icon(icon);
                        arrSettingAppAdData.add(adsDataGetSet);
                    }
                    showSettingAppAd();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateDownloadCounter() {
        try {
            // Posts only the package name. The reply is kept in result, and errors are ignored.
            String APP_GETDATA = APP_URL + "download_app";
            StringRequest strReq = new StringRequest(Request.Method.POST, APP_GETDATA,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //To check response from server
                            result = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to View URL
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };

            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
