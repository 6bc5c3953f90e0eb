/*
 * One category as the launcher list shows it: a mutable holder whose id, name and banner the
 * adapter reads to draw a row and to fill the tap's intent.
 */
package dorrezo.bottle.shoot.Ads;

import android.net.Uri;

public class Ads_Category {

    private int category_id;
    private String category_name;
    /**
     * Kept as a Uri so the adapter can hand it straight to Picasso.
     */
    private Uri banner_image;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public Uri getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(Uri banner_image) {
        this.banner_image = banner_image;
    }
}
