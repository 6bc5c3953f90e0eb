/*
 * One app as the category app screen lists it: a mutable holder of its name, banner Uri and
 * package name.
 */
package dorrezo.bottle.shoot.Ads;

import android.net.Uri;

public class Ads_CategoryApp {

    private String app_name;
    private Uri banneruri;
    /**
     * The Play Store link for the app is built from this name.
     */
    private String package_name;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public Uri getBanneruri() {
        return banneruri;
    }

    public void setBanneruri(Uri banneruri) {
        this.banneruri = banneruri;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
