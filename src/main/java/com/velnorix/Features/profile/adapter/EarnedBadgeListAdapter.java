/*
 * Shows a scrolling list of earned badges, one row per BadgeListModel. Callers pass a full list to
 * refreshAdapter, which replaces the adapter's own copy and redraws every row. onCreateViewHolder
 * inflates a row layout, and ViewHolder looks up its four views once. onBindViewHolder then fills
 * those views from the item at that position: it loads the badge picture through Picasso and
 * formats the level, pet type and won date into string resources.
 */
package com.velnorix.Features.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.profile.model.BadgeListModel;
import com.velnorix.R;
import com.velnorix.utils.CircleTransform;
import com.velnorix.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EarnedBadgeListAdapter extends RecyclerView.Adapter<EarnedBadgeListAdapter.ViewHolder> {
    private Context mContext;
    private List<BadgeListModel> trendingModels;

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_badge_pic;
        AppCompatTextView tv_level_name;
        AppCompatTextView tv_won_date;
        AppCompatTextView tv_pet_type;

        public ViewHolder(View v) {
            super(v);
            iv_badge_pic = (AppCompatImageView) v.findViewById(R.id.iv_badge_pic);
            tv_level_name = (AppCompatTextView) v.findViewById(R.id.tv_level_name);
            tv_won_date = (AppCompatTextView) v.findViewById(R.id.tv_won_date);
            tv_pet_type = (AppCompatTextView) v.findViewById(R.id.tv_pet_type);
        }
    }

    public EarnedBadgeListAdapter(Context context) {
        mContext = context;
        trendingModels = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's private list instead of keeping the caller's list, so
     * later changes to awardList do not appear until this is called again. awardList must not be
     * null, because ArrayList.addAll throws on null.
     */
    public void refreshAdapter(List<BadgeListModel> awardList) {
        trendingModels.clear();
        trendingModels.addAll(awardList);
        notifyDataSetChanged();
    }


    @Override
    public EarnedBadgeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_item_row_badge, parent, false);
        return new EarnedBadgeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EarnedBadgeListAdapter.ViewHolder holder, final int position) {
        BadgeListModel model = trendingModels.get(position);
        try {
            // A null or empty URL falls back to loading the default badge drawable with the same
            // circle crop and 150 by 150 size, so every row's picture looks alike. Any exception
            // from Picasso is printed, and binding carries on to the text fields.
            if (model.getBadge_image_url() != null && !model.getBadge_image_url().isEmpty()) {
                Picasso.get().load(model.getBadge_image_url()).transform(new CircleTransform()).resize(150, 150).placeholder(R.drawable.ic_badge_icon).into(holder.iv_badge_pic);
            } else {
                Picasso.get().load(R.drawable.ic_badge_icon).transform(new CircleTransform()).resize(150, 150).placeholder(R.drawable.ic_badge_icon).into(holder.iv_badge_pic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tv_level_name.setText(String.format(mContext.getString(R.string.level_), model.getBadge_level_name()));
        holder.tv_pet_type.setText(String.format(mContext.getString(R.string.pet_type_), model.getPet_type()));
        holder.tv_won_date.setText(String.format(mContext.getString(R.string.won_), DateUtil.dateWithDayMonthYear(model.getWon_date())));


    }

    @Override
    public int getItemCount() {
        return trendingModels.size();
    }
}
