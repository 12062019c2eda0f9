/*
 * Renders pet cards for the cat list and routes taps on them. refreshAdapter copies the given list
 * into the adapter's own list, so later changes to the caller's list appear only after another
 * refresh. Each bound card shows name, breed, age and photo, hides the start-walk button, and
 * hides the delete icon when the stored role id is "5". Taps on the card body and on the delete
 * icon go to the listener with the position. The health and track buttons open activities
 * directly, casting the Context to FragmentHolderActivity on each tap.
 */
package com.velnorix.Features.mypets.cats;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.ActivityTransactionManager;
import com.velnorix.utils.AndroidUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyPetsCatsAdapter extends RecyclerView.Adapter<MyPetsCatsAdapter.ViewHolder> {

    /**
     * The adapter's own list, filled only through refreshAdapter.
     */
    private List<MypetModel> trendingModels;
    private Context mContext;
    private onPetSelectedListener_pet petItemClickListener;
    /**
     * The role id is read from preferences on every bind, so a changed role shows on the next
     * bind.
     */
    private PreferenceManager preferences;


    /**
     * The context decides the tablet layout and is cast to FragmentHolderActivity by the button
     * handlers, so it must be that activity.
     */
    public MyPetsCatsAdapter(Context context, onPetSelectedListener_pet _petItemClickListener) {
        mContext = context;
        trendingModels = new ArrayList<>();
        petItemClickListener = _petItemClickListener;
        preferences=new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    /**
     * Clears and refills the list in place. A null argument makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public void refreshAdapter(List<MypetModel> _petList) {

        trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Tablets get the larger row layout; both layouts must contain every id the ViewHolder
        // looks up.
        if(AndroidUtility.Companion.isTablet(mContext))
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pets_item_row_child_dog_large, parent, false));
        else
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pets_item_row_child_dog, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A failure while filling a card is only printed; the click listeners below are still
        // attached.
        try {
            // Hidden on every bind, though its click listener is still set below.
            holder.btn_pet_startwalk.setVisibility(View.GONE);

            holder.tv_pet_name.setText(trendingModels.get(position).getPet_name());
            holder.tv_pet_breed.setText(trendingModels.get(position).getPet_breed());
            holder.tv_age.setText(trendingModels.get(position).getPet_age());

            if (!TextUtils.isEmpty(trendingModels.get(position).getPet_profile_image())) {
                // Picasso rejects an empty path, so a null or empty URL falls back to loading the
                // placeholder drawable itself. Either image is resized to 400 by 400 pixels.
                Picasso.get().load(trendingModels.get(position).getPet_profile_image()).resize(400, 400).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_pic);
            } else
                Picasso.get().load(R.drawable.ic_placeholder_1).resize(400, 400).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_pic);

            // The role id is compared ignoring case against "5".
            if(preferences.getPrefKeyUserRollId().equalsIgnoreCase("5")){
                holder.iv_delete_pet.setVisibility(View.GONE);

            }else
                holder.iv_delete_pet.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position captured at bind time is what the listener receives.
        holder.rrlay_mypets.setOnClickListener(view -> {
            if (petItemClickListener != null) {
                petItemClickListener.onItemClick_pet(position);
            }
        });

        // Passes the whole pet model to the health screen; the cast fails if the context is not a
        // FragmentHolderActivity.
        holder.btn_pet_health.setOnClickListener(view -> ActivityTransactionManager.
                OpenHealthActivity((FragmentHolderActivity) mContext,trendingModels.get(position)));

        // The track button and the hidden start-walk button both open the same start-walk
        // activity.
        holder.btn_pet_track.setOnClickListener(view -> ActivityTransactionManager.
                OpenStartWalkActivity((FragmentHolderActivity) mContext,trendingModels.get(position)));

        holder.btn_pet_startwalk.setOnClickListener(view -> ActivityTransactionManager.
                OpenStartWalkActivity((FragmentHolderActivity) mContext,trendingModels.get(position)));

        // Deletion is left to the listener, which confirms with the user before calling the
        // server.
        holder.iv_delete_pet.setOnClickListener(view -> {
            if (petItemClickListener != null) {
                petItemClickListener.onDeleteItem(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return trendingModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        PorterShapeImageView iv_pet_pic;
        AppCompatTextView tv_pet_name, tv_pet_breed, tv_age;
        RelativeLayout rrlay_mypets;
        ImageView iv_aleart_icon;
        AppCompatButton btn_pet_health, btn_pet_track,btn_pet_startwalk;
        AppCompatImageView iv_delete_pet;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pet_pic = itemView.findViewById(R.id.iv_pet_pic);
            tv_pet_name = itemView.findViewById(R.id.tv_pet_name);
            tv_pet_breed = itemView.findViewById(R.id.tv_pet_breed);
            tv_age = itemView.findViewById(R.id.tv_age);
            rrlay_mypets = itemView.findViewById(R.id.rrlay_mypets);
            iv_aleart_icon = itemView.findViewById(R.id.iv_aleart_icon);
            btn_pet_health = itemView.findViewById(R.id.btn_pet_health);
            btn_pet_track = itemView.findViewById(R.id.btn_pet_track);
            btn_pet_startwalk = itemView.findViewById(R.id.btn_pet_startwalk);
            iv_delete_pet = itemView.findViewById(R.id.iv_delete_pet);

        }
    }

    public interface onPetSelectedListener_pet {

        void onItemClick_pet(int pos);

        void onDeleteItem(int pos);

    }


}
