/*
 * Binds a list of video resources to RecyclerView rows and filters them by search text. Two lists
 * are kept: trendingModels is what is displayed and indexed by position, and allDataList is the
 * source that filter searches and restores from. refreshAdapter replaces the displayed list and
 * appends to the source; filter rebuilds the displayed list from the source. A row tap reports its
 * position in the displayed list, so callers must map it through getItem, not through their own
 * unfiltered list.
 */
package com.velnorix.Features.resources.video_resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.resources.resource_model.ResourceModel;
import com.velnorix.Features.resources.resource_model.ResourceTagModel;
import com.velnorix.R;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.RoundishImageView;
import com.velnorix.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResourceVideoAdapter extends RecyclerView.Adapter<ResourceVideoAdapter.ViewHolder> {

    /**
     * Displayed rows; getItemCount, onBindViewHolder and getItem all index this list.
     */
    private List<ResourceModel> trendingModels;
    /**
     * Unfiltered rows, searched by filter and restored on an empty query.
     */
    private List<ResourceModel> allDataList;
    private onPetSelectedListener petItemClickListener;
    LayoutInflater layoutInflater;
    private Context mContext;

    public ResourceVideoAdapter(Context context, onPetSelectedListener petclick) {
        mContext = context;
        trendingModels = new ArrayList<ResourceModel>();
        allDataList = new ArrayList<ResourceModel>();
        this.petItemClickListener = petclick;
    }

    public interface onPetSelectedListener {
        void onItemClick(int pos);
    }

    /**
     * Copies the given list into both lists, so later changes to the caller's list are not seen.
     * allDataList is only appended to here, never cleared, so each call adds to what filter
     * searches. For example, calling with [A] and then [B] shows [B], but a later empty search
     * shows [A, B].
     */
    public void refreshAdapter(List<ResourceModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        allDataList.addAll(_petList);
        notifyDataSetChanged();
    }

    /** The row at position of the displayed, possibly filtered, list. */
    public ResourceModel getItem(int position) {
        return trendingModels.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Tablets get the larger row layout; both layouts must define every view id that
        // ViewHolder looks up.
        if (AndroidUtility.Companion.isTablet(mContext)) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.resource_video_row_child_large, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.resource_video_row_child, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding is logged, and the row keeps whatever was set before it; the
        // click listener below is still attached.
        try {
            holder.tv_video_title.setText(trendingModels.get(position).getResource_title());
            // A blank or all-space duration hides the label with GONE so it takes no space;
            // otherwise the text is shown as sent.
            if (!trendingModels.get(position).getResource_lenth().trim().equalsIgnoreCase("")) {
                holder.tv_video_duration.setVisibility(View.VISIBLE);
                holder.tv_video_duration.setText(trendingModels.get(position).getResource_lenth());
            } else {
                holder.tv_video_duration.setVisibility(View.GONE);
            }
            holder.iv_resource_thum.setClipToOutline(true);
            // The thumbnail comes from YouTube's image host, using the video id extracted from the
            // resource URL; the placeholder shows while it loads.
            final String youTubeImgUrl = "https://img.youtube.com/vi/" + Utility.
                    getYoutubeId(trendingModels.get(position).getResource_url()) + "/0.jpg";
            Picasso.get().load(youTubeImgUrl).placeholder(R.drawable.ic_video_place_holder).into(holder.iv_resource_thum);

            // A recycled holder still carries the previous row's tag views, so they are removed
            // before one tag view is inflated per entry.
            holder.root_tag.removeAllViews();
            layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < trendingModels.get(position).getArrListResource().size(); i++) {
                View view = layoutInflater.inflate(R.layout.inflate_tag_layout, holder.root_tag, false);
                final AppCompatTextView tv_tag_lebel = view.findViewById(R.id.tv_tag_lebel);
                tv_tag_lebel.setText(trendingModels.get(position).getArrListResource().get(i).getTag_name());
                holder.root_tag.addView(view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // position is captured when the row is bound, so it is the index in trendingModels at that
        // time.
        holder.rrlay_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (petItemClickListener != null)
                    petItemClickListener.onItemClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return trendingModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundishImageView iv_resource_thum;
        AppCompatTextView tv_video_duration;
        AppCompatTextView tv_video_title;
        RelativeLayout rrlay_holder;
        LinearLayout root_tag;
        CardView cv_holder_resource;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_resource_thum = itemView.findViewById(R.id.iv_resource_thum);
            tv_video_duration = itemView.findViewById(R.id.tv_video_duration);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            rrlay_holder = itemView.findViewById(R.id.rrlay_holder);
            root_tag = itemView.findViewById(R.id.root_tag);
            cv_holder_resource = itemView.findViewById(R.id.cv_holder_resource);
        }
    }

    /**
     * Lowercases with the default locale and matches as a substring. Empty text restores every
     * source row. Otherwise a row is kept if its title contains the text or, failing that, any of
     * its tags does; for example, "dog" keeps a row titled "Dog Walking" and a row tagged
     * "hotdog". Source order is preserved.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        trendingModels.clear();

        if (charText.length() == 0) {
            trendingModels.addAll(allDataList);
        } else {

            for (ResourceModel wp : allDataList) {
                if (wp.getResource_title().toLowerCase(Locale.getDefault()).contains(charText)) {
                    trendingModels.add(wp);
                } else {
                    if (!wp.getArrListResource().isEmpty()) {
                        for (ResourceTagModel tagdata : wp.getArrListResource()) {
                            if (tagdata.getTag_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                                trendingModels.add(wp);
                                // Stops at the first matching tag, so a row with several matching
                                // tags is added only once.
                                break;
                            }
                        }

                    }


                }

            }

        }
        notifyDataSetChanged();
    }

}
