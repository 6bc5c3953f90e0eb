/*
 * Hosts the category fragment full-screen in the window's content view, with no layout of its own.
 */
package dorrezo.bottle.shoot.Ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the category list.
 */
public class Ads_CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has its fragment restored by the manager; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new Ads_CategoryFragment()).commit();
        }
    }
}
