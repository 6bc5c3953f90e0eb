/*
 * Shows the apps of one ad category in a two-column grid. onCreate reads the category id and name
 * from the launching intent, sets up the title, grid and back button, and then starts GetData.
 * GetData posts the id to the app list service on a background thread and parses the reply into a
 * JSONObject. Its onPostExecute runs on the UI thread and turns each entry of the reply's "data"
 * array into an Ads_CategoryApp for Ads_CategoryAppAdapter. The task reads category_id, so
 * onCreate must assign it before calling execute.
 */
package dorrezo.bottle.shoot.Ads;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dorrezo.bottle.shoot.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads_CategoryAppActivity extends AppCompatActivity {

    RecyclerView rv_category_app;
    public String category_id;
    Ads_CategoryAppAdapter categoryAppAdapter;
    TextView txt;
    ImageView ivback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_category_app);
        getSupportActionBar().hide();
        // A missing extra falls back to 0, so the request then sends "0"; an extra of 7 is sent as
        // the string "7".
        category_id = String.valueOf(getIntent().getIntExtra("category_id", 0));
        String category_name = getIntent().getStringExtra("category_name");


        txt = findViewById(R.id.txt);
        txt.setText(category_name);
        txt.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        rv_category_app = findViewById(R.id.rv_category_app);
        // A span count of 2 lays items out two per row, and the grid scrolls downward.
        GridLayoutManager llm = new GridLayoutManager(this, 2);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_category_app.setLayoutManager(llm);

        Typeface type = Typeface.createFromAsset(getAssets(), "teen.ttf");
        txt.setTypeface(type);


        ivback = findViewById(R.id.ivback);

        // The back icon behaves like the system back key, which by default finishes this activity.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The service file name is appended straight to HOST_URL, with no separator added.
        String category_app_url = Ads_Static_Data.HOST_URL+"app_list_by_category_service.php";
        new GetData().execute(category_app_url);
    }


    /**
     * A non-static inner class, so it can read category_id and reach the activity's RecyclerView.
     */
    private class GetData extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Stays null on any failure, such as a network error or a body that is not a JSON
            // object; onPostExecute treats null as a failed load.
            JSONObject object = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);

                // The 3 is only the list's starting capacity; just one pair is added.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

                nameValuePairs.add(new BasicNameValuePair("category_id", category_id));

                // Sends the id as a form-encoded body, for example category_id=7.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse responce = httpclient.execute(httppost);

                HttpEntity httpEntity = responce.getEntity();
                // Reads the whole response body into one string before parsing.
                String response = EntityUtils.toString(httpEntity);
                Log.e("response is", response);
                // Throws JSONException if the body is not a JSON object, for instance an HTML
                // error page; the catch below then leaves object null.
                object = new JSONObject(response);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result leaves the list empty and tells the user that it could not load.
            if (result != null) {
                try {

                    // If "data" is missing or is not an array, this throws and the catch below
                    // only prints the trace, so no list and no toast appear.
                    JSONArray app_jsonArray = result.getJSONArray("data");

                    ArrayList<Ads_CategoryApp> categorydataset = new ArrayList<>();
                    // An empty array skips the loop, so no adapter is ever set and the grid stays
                    // blank.
                    for (int i = 0; i < app_jsonArray.length(); i++) {
                        JSONObject itemObject = app_jsonArray.getJSONObject(i);

                        // Each getString throws if its key is absent, which ends the loop early.
                        String appName = itemObject.getString("app_name");
                        String category_appicon = itemObject.getString("app_icon");
                        Uri banner_image = Uri.parse(itemObject.getString("banner_image"));

                        String package_name = itemObject.getString("package_name");

                        Ads_CategoryApp categoryApp = new Ads_CategoryApp();
                        categoryApp.setApp_name(appName);
                        categoryApp.setBanneruri(banner_image);
                        categoryApp.setPackage_name(package_name);
                        categorydataset.add(categoryApp);

                        // The adapter is rebuilt over the same growing list after every entry. If
                        // the third entry lacks "package_name", the first two are already on
                        // screen.
                        categoryAppAdapter = new Ads_CategoryAppAdapter(categorydataset);
                        rv_category_app.setAdapter(categoryAppAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Ads_CategoryAppActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
