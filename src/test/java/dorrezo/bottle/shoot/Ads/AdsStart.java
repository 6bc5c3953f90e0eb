package dorrezo.bottle.shoot.Ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start (`mvn -B test -Dtest=AdsStart`): launches the launcher, prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AdsStart {

    @Test
    public void start() throws Exception {
        Ads_CategoryActivity activity = Robolectric.setupActivity(Ads_CategoryActivity.class);
        AdsScreensTest.settle();
        System.out.println("Screen shows (server " + Ads_Static_Data.HOST_URL + "):");
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks depth-first in child order; views that are not groups skip the loop, so leaves end
        // the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
