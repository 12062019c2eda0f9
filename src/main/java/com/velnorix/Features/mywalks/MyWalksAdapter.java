/*
 * Binds walk models to swipeable list rows that show pet name, time, distance, a map thumbnail and
 * a round pet photo, with a date header above the first walk of each day. The adapter owns its own
 * list: refreshAdapter replaces it and deleteView shrinks it. Taps on a row, its share and delete
 * actions, and the pet photo or name go to a WalkListener as the holder's current adapter
 * position. Each row's header is decided by comparing it with the row before it, so headers only
 * group walks that sit next to each other in the list.
 */
package com.velnorix.Features.mywalks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mywalks.model.MyWalksModel;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.CircleTransform;
import com.velnorix.utils.SwipeRevealLayout;
import com.velnorix.utils.Utility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyWalksAdapter extends RecyclerView.Adapter<MyWalksAdapter.ViewHolder> {
    /**
     * Starts empty, so there are zero rows until refreshAdapter copies data in.
     */
    private List<MyWalksModel> trendingModels = null;
    private Context mContext;
    private WalkListener walkListener;
    /**
     * Read on every bind to decide whether the delete icon is shown.
     */
    private PreferenceManager preferences;


    public MyWalksAdapter(Context context, WalkListener _walkListener) {
        this.mContext = context;
        trendingModels = new ArrayList<>();
        walkListener = _walkListener;
        preferences=new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    /**
     * Copies the items into the adapter's own list, so this list is separate from the caller's,
     * though the model objects are shared; every row is then rebound.
     */
    public void refreshAdapter(List<MyWalksModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();
    }

    /**
     * The caller must remove the same index from its own list, or later positions will point at
     * the wrong walk. The rows after it are bound again, since each row's date header depends on
     * the row before it.
     */
    public void deleteView(int pos) {
        trendingModels.remove(pos);
        notifyItemRemoved(pos);
        // Example: with 5 items and pos 2, the list drops to 4 and rows 2 and 3 are rebound. This
        // refreshes the header of the row that moved into position 2.
        notifyItemRangeChanged(pos, trendingModels.size() - pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_walk_list_item_row_child_new, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A failure anywhere in this block is logged and skips the rest of it; the click listeners
        // below are still set.
        try {
            holder.tv_pet_name.setText(trendingModels.get(position).getPet_name());
            holder.tv_time_travel.setText(trendingModels.get(position).getTotal_time_travel());
            // Example: a converted value of 0.5 is shown as "0.50 mi".
            holder.total_distance_travel.setText("" + String.format("%.2f",
                    Utility.metersToMiles(Double.parseDouble(trendingModels.get(position).getTotal_walk_distance())))+" mi");

            // An empty map URL loads the placeholder drawable instead. A null URL throws on
            // equalsIgnoreCase and lands in the catch below.
            if (!trendingModels.get(position).getMap_image_url().equalsIgnoreCase(""))
                Picasso.get().load(trendingModels.get(position).getMap_image_url()).resize(200, 200).placeholder(R.drawable.ic_placeholder_2).into(holder.iv_my_walk_map_path);
            else
                Picasso.get().load(R.drawable.ic_placeholder_2).resize(200, 200).placeholder(R.drawable.ic_placeholder_2).into(holder.iv_my_walk_map_path);

            // The pet photo is cropped to a circle and resized to 150 by 150, with its own
            // placeholder while loading.
            Picasso.get().load(trendingModels.get(position).getPet_image_url()).transform(new CircleTransform()).resize(150, 150).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_icon_mywalks);

            // start_time is read as seconds since the epoch and scaled to milliseconds for
            // Calendar, e.g. "1700000000" becomes 1700000000000.
            long first = Long.parseLong(trendingModels.get(position).getStart_time()) * 1000;
            // The first row gets 0 as its previous time, which setTimeTextVisibility treats as no
            // previous walk, so a header is shown.
            long second = (position > 0) ? Long.parseLong(trendingModels.get(position - 1).getStart_time()) * 1000 : 0;

            setTimeTextVisibility(first, second, holder.tv_days_date);

            // Users whose stored role id equals "5" don't see the delete icon. Both branches set
            // visibility because a recycled row may carry the other state.
            if(preferences.getPrefKeyUserRollId().equalsIgnoreCase("5")){
                holder.iv_delete.setVisibility(View.GONE);
            }else{
                holder.iv_delete.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // positions are read at click time so they stay correct after items are removed
        holder.rrlay_holder.setOnClickListener(view -> {

            holder.sw_root.close(true);
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an item, for example during
            // removal, so the tap is ignored.
            if (walkListener != null && pos != RecyclerView.NO_POSITION)
                walkListener.onItemClick(pos);

        });

        holder.llay_share.setOnClickListener(view -> {

            holder.sw_root.close(true);
            int pos = holder.getAdapterPosition();
            if (walkListener != null && pos != RecyclerView.NO_POSITION)
                walkListener.onItemShare(pos);

        });

        holder.llay_delete.setOnClickListener(view -> {

            holder.sw_root.close(true);
            int pos = holder.getAdapterPosition();
            if (walkListener != null && pos != RecyclerView.NO_POSITION)
                walkListener.onItemDelete(pos);

        });


        // Both the pet photo and the pet name open the profile; unlike the row actions, these
        // don't close the swipe panel first.
        holder.iv_pet_icon_mywalks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (walkListener != null && pos != RecyclerView.NO_POSITION)
                    walkListener.onItemClickOnProfile(pos);
            }
        });

        holder.tv_pet_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (walkListener != null && pos != RecyclerView.NO_POSITION)
                    walkListener.onItemClickOnProfile(pos);

            }
        });


    }

    @Override
    public int getItemCount() {
        return trendingModels.size();
    }

    /**
     * Looks up each child view once per inflated row, so every later bind reuses the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_pet_icon_mywalks;
        AppCompatTextView tv_pet_name;
        AppCompatTextView tv_time_travel;
        AppCompatTextView total_distance_travel;
        AppCompatTextView tv_days_date;
        RelativeLayout rrlay_holder;
        ImageView iv_my_walk_map_path;
        AppCompatImageView iv_share;
        AppCompatImageView iv_delete;
        LinearLayout llay_share;
        LinearLayout llay_delete;
        SwipeRevealLayout sw_root;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_pet_icon_mywalks = (CircleImageView) itemView.findViewById(R.id.iv_pet_icon_mywalks);
            this.tv_pet_name = (AppCompatTextView) itemView.findViewById(R.id.tv_pet_name);
            this.tv_time_travel = (AppCompatTextView) itemView.findViewById(R.id.tv_time_travel);
            this.total_distance_travel = (AppCompatTextView) itemView.findViewById(R.id.total_distance_travel);
            this.tv_days_date = (AppCompatTextView) itemView.findViewById(R.id.tv_days_date);
            this.rrlay_holder = (RelativeLayout) itemView.findViewById(R.id.rrlay_holder);
            this.iv_my_walk_map_path = (ImageView) itemView.findViewById(R.id.iv_my_walk_map_path);
            this.iv_share = (AppCompatImageView) itemView.findViewById(R.id.iv_share);
            this.iv_delete = (AppCompatImageView) itemView.findViewById(R.id.iv_delete);
            this.llay_share = (LinearLayout) itemView.findViewById(R.id.llay_share);
            this.llay_delete = (LinearLayout) itemView.findViewById(R.id.llay_delete);
            this.sw_root = (SwipeRevealLayout) itemView.findViewById(R.id.sw_root);
        }
    }

    /**
     * Positions passed here index the listener's own list only while that list mirrors this
     * adapter's.
     */
    public interface WalkListener {
        public void onItemClick(int pos);

        public void onItemDelete(int pos);

        public void onItemShare(int pos);

        public void onItemClickOnProfile(int pos);
    }


    /**
     * Shows the date header only when the walk falls on a different day than the previous one.
     */
    private void setTimeTextVisibility(long first, long second, TextView timeText) {
        // Zero marks the first row. A later row whose previous start time is exactly 0 also lands
        // here and shows a header.
        if (second == 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(Utility.getFormattedDate(first));
        } else {
            Calendar calenderOne = Calendar.getInstance();
            Calendar calenderTwo = Calendar.getInstance();
            calenderOne.setTimeInMillis(first);
            calenderTwo.setTimeInMillis(second);
            // Same day means same year and same day-of-year in the device's default time zone, so
            // 23:30 and 00:10 the next night count as different days.
            if (calenderOne.get(Calendar.YEAR) == calenderTwo.get(Calendar.YEAR)
                    && calenderOne.get(Calendar.DAY_OF_YEAR) == calenderTwo.get(Calendar.DAY_OF_YEAR)) {
                timeText.setVisibility(View.GONE);
                // Hidden and cleared because the row may be recycled from one that showed a
                // header.
                timeText.setText("");
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(Utility.getFormattedDate(first));
            }
        }
    }


}
