/*
 * Holds the base URL, ending in a slash, that service file names are appended to.
 */
package dorrezo.bottle.shoot.Ads;

public class Ads_Static_Data {

    /**
     * The ad server both screens post to. Not final, so that it can be pointed at another server;
     * stubs/AdsServer.java listens here by default.
     */
    public static String HOST_URL = "http://127.0.0.1:8080/";
}
