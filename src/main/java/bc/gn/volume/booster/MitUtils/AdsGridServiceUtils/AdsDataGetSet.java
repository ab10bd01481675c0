/*
 * Plain holder for one ad-grid entry, made of three strings that the setters fill and the getters
 * read back. Every field is null until its setter runs.
 */
package bc.gn.volume.booster.MitUtils.AdsGridServiceUtils;

/**
 * One ad of the grid: app name, package name and icon address.
 */
public class AdsDataGetSet {
    private String app_name;
    private String package_name;
    private String app_icon;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
}
