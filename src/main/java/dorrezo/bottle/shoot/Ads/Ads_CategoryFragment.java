/*
 * Lists the ad categories in a single-column list. onCreateView inflates the layout, sets up the
 * RecyclerView and starts GetData before returning the view, so the list stays empty until the
 * reply arrives. GetData posts to the category list service with no parameters and parses the
 * reply on a background thread. Its onPostExecute reads the nested data.cat_list array and builds
 * one Ads_Category per entry, holding the entry's id, name and banner. It then hands those
 * categories to Ads_CategoryAdapter.
 */
package dorrezo.bottle.shoot.Ads;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorrezo.bottle.shoot.R;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads_CategoryFragment extends Fragment {

    RecyclerView rv_category;
    Ads_CategoryAdapter categoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ads_fragment_category, container, false);

        rv_category = view.findViewById(R.id.rv_category);
        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 1);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_category.setLayoutManager(llm);

        String category_adurl = Ads_Static_Data.HOST_URL+"category_list_service.php";
        // Each call to onCreateView, for example after the view is recreated, sends a new request.
        new GetData().execute(category_adurl);


        return view;
    }

    /**
     * Inner class so that onPostExecute can set rv_category's adapter directly.
     */
    private class GetData extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Null is returned when the request fails or the body is not a JSON object, and
            // onPostExecute reports that as a failed load.
            JSONObject object = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The POST carries no body, so the service gets no parameters.
                HttpPost httppost = new HttpPost(strings[0]);
                HttpResponse responce = httpclient.execute(httppost);
                HttpEntity httpEntity = responce.getEntity();
                String response = EntityUtils.toString(httpEntity);
                Log.e("response is", response);
                object = new JSONObject(response);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // On null, the list stays empty and the user is told that it could not load.
            if (result != null) {
                try {
                    // Expects a shape such as
                    // {"data":{"cat_list":[{"category_id":3,"category_name":"Puzzle","banner_image":"..."}]}}.
                    // A missing level throws, and the catch below only prints the trace.
                    JSONObject data_jsonObject = result.getJSONObject("data");

                    JSONArray category_jsonArray = data_jsonObject.getJSONArray("cat_list");
                    ArrayList<Ads_Category> categorydataset = new ArrayList<>();
                    // An empty cat_list skips the loop, so no adapter is set and the list stays
                    // blank.
                    for (int i = 0; i < category_jsonArray.length(); i++) {
                        JSONObject itemObject = category_jsonArray.getJSONObject(i);

                        String category_name = itemObject.getString("category_name");
                        // Throws if the key is missing or its value cannot be read as an int,
                        // which stops the loop; entries added before that stay on screen.
                        int category_id = itemObject.getInt("category_id");
                        Uri banner_image = Uri.parse(itemObject.getString("banner_image"));
                        Ads_Category category = new Ads_Category();

                        category.setCategory_id(category_id);
                        category.setBanner_image(banner_image);
                        category.setCategory_name(category_name);
                        categorydataset.add(category);

                        // The adapter is rebuilt over the same growing list after each entry, so
                        // the final one covers them all.
                        categoryAdapter = new Ads_CategoryAdapter(categorydataset);
                        rv_category.setAdapter(categoryAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Uses the RecyclerView's context, which onCreateView set before the task started.
                Toast.makeText(rv_category.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
