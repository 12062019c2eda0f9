/*
 * Shows pet records in a RecyclerView with a round 150 by 150 image loaded by Picasso, the pet
 * name, and a tick or state label. Pets whose id appears in the active-id list show a "selected"
 * label and cannot be picked. Tapping any other pet marks it selected, clears the previously
 * tapped pet and reports the position to the registered listener. Selection lives in the models of
 * the caller's list, which the adapter mutates in place, and only a private index remembers which
 * row to clear.
 */
package com.velnorix.Features.mydevices.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyPetsAdapter extends RecyclerView.Adapter<MyPetsAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<MypetModel> myPets;
    private OnPetClickListener onPetClickListener;
    /**
     * Row last picked by a tap, or -1 before any tap.
     */
    private int previousSelectedPetPosition;
    /**
     * Pet ids treated as active, held by reference and compared with contains.
     */
    private ArrayList<String> activePets;

    public MyPetsAdapter(Context context, List<MypetModel> list, ArrayList<String> activePets) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        previousSelectedPetPosition = -1;
        this.myPets = list;
        this.activePets = activePets;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_pet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MypetModel mypetModel = myPets.get(position);

        // A selected pet gets a ring drawable behind its image, and any other pet gets a
        // transparent background so that recycled rows lose the ring.
        if (mypetModel.isPetSelected())
            holder.ivPet.setBackgroundResource(R.drawable.shape_pet_selected_circle);
        else
            holder.ivPet.setBackgroundColor(Color.TRANSPARENT);

        // The image string must be non-null because isEmpty is called on it; an empty string loads
        // the placeholder drawable itself through the same circle transform.
        if (!myPets.get(position).getPet_profile_image().isEmpty()) {
            // The placeholder shows while the remote image loads; each bind starts a fresh request
            // into the same view.
            Picasso.get()
                    .load(mypetModel.getPet_profile_image())
                    .transform(new CircleTransform())
                    .resize(150, 150)
                    .placeholder(R.drawable.ic_placeholder_1)
                    .into(holder.ivPet);
        } else {
            Picasso.get()
                    .load(R.drawable.ic_placeholder_1)
                    .transform(new CircleTransform())
                    .resize(150, 150)
                    .placeholder(R.drawable.ic_placeholder_1)
                    .into(holder.ivPet);
        }

        holder.tvPetName.setText(mypetModel.getPet_name());

        // Active pets hide the tick and show the "selected" label; the tick drawable otherwise
        // mirrors the model's selected flag.
        if (activePets.contains(mypetModel.getPet_id())) {
            holder.ivTick.setVisibility(View.GONE);
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(context.getString(R.string.selected));
        } else {
            holder.ivTick.setVisibility(View.VISIBLE);
            holder.tvState.setVisibility(View.GONE);
            holder.ivTick.setBackgroundResource(mypetModel.isPetSelected() ? R.drawable.ic_select_check_circle : R.drawable.ic_deselect_check_circle);
        }

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener is set or when the pet is active.
                if (onPetClickListener != null && !activePets.contains(mypetModel.getPet_id())) {
                    myPets.get(position).setPetSelected(true);
                    notifyItemChanged(position);
                    // Example: pet 1 was picked and pet 3 is tapped, so pet 1 is cleared and both
                    // rows are redrawn; tapping pet 3 again only redraws it.
                    if (previousSelectedPetPosition != -1 && previousSelectedPetPosition != position) {
                        myPets.get(previousSelectedPetPosition).setPetSelected(false);
                        notifyItemChanged(previousSelectedPetPosition);
                    }
                    previousSelectedPetPosition = position;
                    // Passes the position captured at bind time.
                    onPetClickListener.onPetClick(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return myPets.size();
    }

    /**
     * Views are looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivPet;
        private AppCompatTextView tvPetName;
        private RelativeLayout rlItem;
        private AppCompatTextView tvState;
        private AppCompatImageView ivTick;

        public ViewHolder(View view) {
            super(view);
            ivPet = (CircleImageView) view.findViewById(R.id.iv_pet);
            tvPetName = (AppCompatTextView) view.findViewById(R.id.tv_pet_name);
            tvState = (AppCompatTextView) view.findViewById(R.id.tv_state);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            ivTick = (AppCompatImageView) view.findViewById(R.id.iv_tick);
        }
    }


    public void setOnPetClickListener(OnPetClickListener onPetClickListener) {
        this.onPetClickListener = onPetClickListener;
    }

    public interface OnPetClickListener {
        void onPetClick(int position);
    }
}
