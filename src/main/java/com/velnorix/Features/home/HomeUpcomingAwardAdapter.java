/*
 * Shows badge levels as home-screen rows, each with a level name, pet type and round badge image,
 * and reports the tapped row's position. refreshAdapter replaces the rows, and taps go to the
 * listener given in the constructor.
 */
package com.velnorix.Features.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.profile.model.BadgeListModel;
import com.velnorix.R;
import com.velnorix.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeUpcomingAwardAdapter extends RecyclerView.Adapter<HomeUpcomingAwardAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Owned list refilled by refreshAdapter; rows are drawn from it by position.
     */
    private List<BadgeListModel> trendingModels;
    private onPetSelectedListener_award petItemClickListener;

    public HomeUpcomingAwardAdapter(Context mContext, onPetSelectedListener_award _petItemClickListener) {
        this.mContext = mContext;
        this.trendingModels = new ArrayList<>();
        this.petItemClickListener = _petItemClickListener;
    }

    /**
     * Clears the list, copies in the new badges and redraws every row; an empty list leaves the
     * adapter showing nothing.
     */
    public void refreshAdapter(List<BadgeListModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_row_child_upcomin_award, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeUpcomingAwardAdapter.ViewHolder holder, final int position) {
        BadgeListModel item = trendingModels.get(position);
        // The level name is prefixed as given, so a name of "Gold" shows "Level - Gold".
        holder.tv_award_name.setText("Level - " + item.getBadge_level_name());

        holder.tv_pet_type.setText(item.getPet_type());

        // TextUtils.isEmpty treats null and "" alike, so both load the badge drawable. Every image
        // goes through CircleTransform and is scaled to 150 by 150.
        if (!TextUtils.isEmpty(item.getBadge_image_url())) {
            Picasso.get().load(item.getBadge_image_url()).transform(new CircleTransform()).resize(150, 150).placeholder(R.drawable.ic_badge_icon).into(holder.iv_cup);
        } else {
            Picasso.get().load(R.drawable.ic_badge_icon).transform(new CircleTransform()).resize(150, 150).placeholder(R.drawable.ic_badge_icon).into(holder.iv_cup);
        }



        // Reports the position captured at bind time; nothing happens if the listener is null.
        holder.rlay_item.setOnClickListener(view -> {
            if (petItemClickListener != null) {
                petItemClickListener.onItemClick_award(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return trendingModels.size();
    }

    public interface onPetSelectedListener_award {
        void onItemClick_award(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_holder;
        AppCompatTextView tv_award_details, tv_pet_type, tv_award_name;
        RelativeLayout rrlay_deactive_bakground, rlay_item;
        ImageView iv_cup;
        ProgressBar progress_bar_award;

        /**
         * Only four views are looked up. cv_holder, tv_award_details, rrlay_deactive_bakground and
         * progress_bar_award stay null, so binding code must look them up before using them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rlay_item = (RelativeLayout) itemView.findViewById(R.id.rlay_item);
            tv_award_name = (AppCompatTextView) itemView.findViewById(R.id.tv_award_name);
            tv_pet_type = (AppCompatTextView) itemView.findViewById(R.id.tv_pet_type);
            iv_cup = (ImageView) itemView.findViewById(R.id.iv_cup);
        }
    }

}
