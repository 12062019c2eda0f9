/*
 * Lists pets in a RecyclerView so one can be picked. Each pet's photo is drawn as a circle, with a
 * highlight ring when that pet is marked selected, and the chosen pet's id is passed to a
 * listener. The adapter owns its pet list: refreshAdapter replaces the contents, defaultSelected
 * marks one entry and notifies the listener, and tapping a photo flips that entry's selected flag.
 * Selection is stored on each MypetModel, so the rows only show whatever flags the models carry.
 */
package com.velnorix.Features.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StartWalkDialogAdapter extends RecyclerView.Adapter<StartWalkDialogAdapter.ViewHolder> {

    private List<MypetModel> trendingModels;
    private Context mContext;
    private onPetSelectedListener tripItemClickListener;
    /**
     * Set to the position last chosen by defaultSelected or by a tap, and -1 until either happens.
     */
    private int mSelectedPosition = -1;

    public StartWalkDialogAdapter(Context context, onPetSelectedListener _tripItemClickListener) {
        this.mContext = context;
        this.trendingModels = new ArrayList<>();
        this.tripItemClickListener = _tripItemClickListener;
    }

    /**
     * Copies the given pets into the adapter's own list instead of keeping the caller's list, then
     * redraws every row. A null argument makes addAll throw.
     */
    public void refreshAdapter(List<MypetModel> _petList) {
        this.trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();
    }

    /**
     * Clears every pet's flag, marks the pet at pos, passes its id to the listener and then
     * redraws all rows. pos must be a valid index into the current list, so calling this on an
     * empty list throws.
     */
    public void defaultSelected(int pos){
        for (MypetModel petModel : trendingModels) {
            petModel.setPetSelected(false);
        }
        mSelectedPosition = pos;
        trendingModels.get(mSelectedPosition).setPetSelected(true);
        if (tripItemClickListener != null) {
            tripItemClickListener.onItemClick(trendingModels.get(mSelectedPosition).getPet_id());
        }
        notifyDataSetChanged();
    }

    @Override
    public StartWalkDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View gamesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_walkdialogadapter, parent, false);
        return new StartWalkDialogAdapter.ViewHolder(gamesView);
    }

    @Override
    public void onBindViewHolder(StartWalkDialogAdapter.ViewHolder holder, final int position) {
        MypetModel mypetModel = trendingModels.get(position);

        // Rows are recycled, so both branches must set the background, or a reused view would keep
        // the previous pet's highlight.
        if (mypetModel.isPetSelected()) {
            holder.ivPetImg.setBackgroundResource(R.drawable.shape_pet_selected_circle);
        } else {
            holder.ivPetImg.setBackgroundColor(Color.TRANSPARENT);
        }

        // An empty path loads the placeholder drawable itself, so both branches produce the same
        // 150 by 150 circular image. The path must not be null, because isEmpty is called on it.
        if (!mypetModel.getPet_profile_image().isEmpty()) {
            Picasso.get().load(mypetModel.getPet_profile_image()).transform(new CircleTransform()).resize(150, 150).placeholder(R.drawable.ic_placeholder_1).into(holder.ivPetImg);
        } else {
            Picasso.get().load(R.drawable.ic_placeholder_1).transform(new CircleTransform()).resize(150, 150).placeholder(R.drawable.ic_placeholder_1).into(holder.ivPetImg);
        }

        holder.tv_pet_name.setText(mypetModel.getPet_name());

        holder.ivPetImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap toggles only this pet's flag and redraws only this row, so other pets keep
                // their flags. The listener gets the id whether the pet was just selected or just
                // deselected.
                mSelectedPosition = position;
                trendingModels.get(position).setPetSelected(!trendingModels.get(position).isPetSelected());
                notifyItemChanged(position);
                if (tripItemClickListener != null) {
                    tripItemClickListener.onItemClick(mypetModel.getPet_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return trendingModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPetImg;
        AppCompatTextView tv_pet_name;

        public ViewHolder(View itemView) {
            super(itemView);

            ivPetImg = itemView.findViewById(R.id.ivPetImg);
            tv_pet_name = itemView.findViewById(R.id.tv_pet_name);
        }
    }

    /**
     * Receives the pet_id of the pet chosen by defaultSelected or by a tap.
     */
    public interface onPetSelectedListener {
        void onItemClick(String petId);
    }
}
