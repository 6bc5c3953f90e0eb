/*
 * Binds a list of Ads_CategoryApp to grid rows showing each app's name and banner, and opens the
 * app's Play Store page when a row is tapped. Each MyViewHolder looks up its row views, applies
 * fonts, and loads the blink animation into the adapter's shared animation field. onBindViewHolder
 * then starts that animation on the download label. RecyclerView creates a holder before binding
 * it, so the field is set before its first use.
 */
package dorrezo.bottle.shoot.Ads;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dorrezo.bottle.shoot.R;

import java.util.ArrayList;

public class Ads_CategoryAppAdapter extends RecyclerView.Adapter<Ads_CategoryAppAdapter.MyViewHolder> {

    /**
     * The constructor keeps the caller's list itself, not a copy.
     */
    private ArrayList<Ads_CategoryApp> categorydataSet;
    /**
     * One field shared by all rows and replaced each time a holder is created, so a bind always
     * starts the most recently loaded instance.
     */
    Animation animation;

    public Ads_CategoryAppAdapter(ArrayList<Ads_CategoryApp> categorydataSet) {
        this.categorydataSet = categorydataSet;
    }

    @Override
    public Ads_CategoryAppAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_category_app_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Ads_CategoryApp categoryApp = categorydataSet.get(position);

        holder.tvappname.setText(categoryApp.getApp_name());
        holder.ivbanner.setImageURI(categoryApp.getBanneruri());
        // Final so that the click listener below can capture it.
        final String package_name = categoryApp.getPackage_name();

        // Picasso fetches the banner asynchronously and sets it on ivbanner once it arrives.
        Picasso.with(holder.itemView.getContext()).load(categoryApp.getBanneruri()).into(holder.ivbanner);
        // Restarts the blink every time a row is bound, including rows reused while scrolling.
        holder.app_dwn.startAnimation(animation);

        holder.llcategoryapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));

            }
        });

    }

    @Override
    public int getItemCount() {
        return categorydataSet.size();
    }

    /**
     * Non-static so that its constructor can write the adapter's animation field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvappname, app_dwn;
        ImageView ivbanner;
        LinearLayout llcategoryapp;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvappname = itemView.findViewById(R.id.tvappname);
            app_dwn = itemView.findViewById(R.id.app_dwn);
            ivbanner = itemView.findViewById(R.id.ivbanner);
            llcategoryapp = itemView.findViewById(R.id.llcategoryapp);

            // The fonts are loaded from assets again for every holder that is created.
            Typeface breeSerif = Typeface.createFromAsset(itemView.getContext().getAssets(), "BreeSerif-Regular.ttf");
            tvappname.setTypeface(breeSerif);

            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(), "teen.ttf");

            app_dwn.setTypeface(type);

            // This label is only styled here and is not kept in a field.
            TextView tv_free = itemView.findViewById(R.id.free);
            tv_free.setTypeface(type);

            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.blink);

        }
    }
}
