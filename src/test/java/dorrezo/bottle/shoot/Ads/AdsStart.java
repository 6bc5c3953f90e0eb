package dorrezo.bottle.shoot.Ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorrezo.bottle.shoot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start (`mvn -B test -Dtest=AdsStart`): launches the launcher, prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AdsStart {

    @Test
    public void start() throws Exception {
        Ads_CategoryActivity activity = Robolectric.setupActivity(Ads_CategoryActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_category);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen shows (server " + Ads_Static_Data.HOST_URL + "):");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
