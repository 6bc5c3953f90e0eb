/*
 * Binds a list of Ads_Category to rows inflated from ads_category_list_row: onCreateViewHolder
 * inflates a row and caches its two views in a holder, and onBindViewHolder fills them for a
 * position and sets the row's click listener. The list is held by reference, so the caller's later
 * edits show only after the caller notifies the adapter.
 */
package dorrezo.bottle.shoot.Ads;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dorrezo.bottle.shoot.R;

import java.util.ArrayList;

/**
 * Shows one row per category: its name and its banner. Tapping a row opens that category's apps.
 */
public class Ads_CategoryAdapter extends RecyclerView.Adapter<Ads_CategoryAdapter.MyViewHolder> {

    private ArrayList<Ads_Category> categorydataSet;

    public Ads_CategoryAdapter(ArrayList<Ads_Category> categorydataSet) {
        this.categorydataSet = categorydataSet;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_category_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Captured by the listener below; every rebind replaces the listener, so a recycled row
        // always opens its current category.
        final Ads_Category category = categorydataSet.get(position);

        holder.tvcategoryname.setText(category.getCategory_name());
        // Picasso loads the banner off the main thread and sets it later, so the image can still
        // be empty right after binding.
        Picasso.with(holder.itemView.getContext()).load(category.getBanner_image()).into(holder.ivcategorybanner);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), Ads_CategoryAppActivity.class);
                // The app screen reads these two keys; without category_id it posts 0, as the
                // tests check.
                intent.putExtra("category_id", category.getCategory_id());
                intent.putExtra("category_name", category.getCategory_name());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categorydataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvcategoryname;
        ImageView ivcategorybanner;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvcategoryname = itemView.findViewById(R.id.tvcategoryname);
            ivcategorybanner = itemView.findViewById(R.id.ivcategorybanner);
        }
    }
}
