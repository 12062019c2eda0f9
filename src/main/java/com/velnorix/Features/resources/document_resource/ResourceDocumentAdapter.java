/*
 * Shows resource rows, each with a title and one inflated tag label per tag, and filters them by
 * title or tag text. It keeps two lists. trendingModels is what is displayed and what
 * getItemCount, getItem and click positions index. allDataList is the source that filter reads.
 * refreshAdapter replaces the displayed list but appends to the source list. For example,
 * refreshing with [A,B] and then with [C] displays [C] but leaves [A,B,C] in the source, so an
 * empty query then shows all three. Every filter or refresh triggers a full notifyDataSetChanged.
 */
package com.velnorix.Features.resources.document_resource;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResourceDocumentAdapter extends RecyclerView.Adapter<ResourceDocumentAdapter.ViewHolder> {

    /**
     * Displayed rows; click positions and getItem index this list, so after filtering they refer
     * to filtered rows.
     */
    private List<ResourceModel> trendingModels;
    /**
     * Accumulates every list passed to refreshAdapter; only filter reads it.
     */
    private List<ResourceModel> allDataList;
    private Context mContext;
    private onPetSelectedListener petItemClickListener;
    private LayoutInflater layoutInflater;

    public ResourceDocumentAdapter(Context context, onPetSelectedListener listener) {
        mContext = context;
        trendingModels = new ArrayList<>();
        allDataList = new ArrayList<>();
        petItemClickListener = listener;
    }

    public void refreshAdapter(List<ResourceModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        allDataList.addAll(_petList);
        // Full rebind, because both lists may have changed.
        notifyDataSetChanged();
    }

    public ResourceModel getItem(int position) {
        return trendingModels.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_document_row_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{
            holder.tv_video_title.setText(trendingModels.get(position).getResource_title());
            // Rows are recycled, so tag views from the previous binding are removed before new
            // ones are added.
            holder.root_tag.removeAllViews();

            layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for(int i=0;i<trendingModels.get(position).getArrListResource().size();i++) {
                View tag_layout = layoutInflater.inflate(R.layout.inflate_tag_layout, holder.root_tag, false);
                AppCompatTextView tv_tag_lebel = (AppCompatTextView) tag_layout.findViewById(R.id.tv_tag_lebel);
                tv_tag_lebel.setText(trendingModels.get(position).getArrListResource().get(i).getTag_name());
                holder.root_tag.addView(tag_layout);
            }

        }catch (Exception e){
            // Any failure while binding the title or tags is only printed, and the click listener
            // below is still attached.
            e.printStackTrace();
        }


        holder.rrlay_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (petItemClickListener != null) {
                    // The position is captured at bind time and indexes trendingModels as it was
                    // then.
                    petItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return trendingModels.size();
    }

    // Provide a reference to the type of views that you are using
    // (custom viewholder)
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tv_video_title;
        RelativeLayout rrlay_holder;
        CardView cv_holder_resource;
        LinearLayout root_tag;

        public ViewHolder(View v) {
            super(v);
            tv_video_title = v.findViewById(R.id.tv_video_title);
            rrlay_holder = v.findViewById(R.id.rrlay_holder);
            cv_holder_resource= v.findViewById(R.id.cv_holder_resource);
            root_tag = v.findViewById(R.id.root_tag);

        }
    }

    /**
     * Receives the displayed position, not the index in the full list.
     */
    public interface onPetSelectedListener {
        void onItemClick(int pos);
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        trendingModels.clear();
        // An empty query restores every row from the source list.
        if (charText.length() == 0) {
            trendingModels.addAll(allDataList);
        } else {
            for (ResourceModel wp : allDataList) {
                // The title is checked first. Otherwise tags are scanned, and the break adds a row
                // at most once. For example, the query "cat" against the title "Dog care" with
                // tags ["cats","kitten"] adds the row once, through "cats".
                if (wp.getResource_title().toLowerCase(Locale.getDefault()).contains(charText)) {
                    trendingModels.add(wp);
                }else {
                    if(!wp.getArrListResource().isEmpty()){
                        for(ResourceTagModel resourceTagModel : wp.getArrListResource()){
                            if(resourceTagModel.getTag_name().toLowerCase(Locale.getDefault()).contains(charText)){
                                trendingModels.add(wp);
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
