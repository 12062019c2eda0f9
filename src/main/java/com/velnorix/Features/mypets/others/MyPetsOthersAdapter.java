/*
 * Renders pet rows from its own copy of the list and picks a larger row layout on tablets. It
 * loads each photo with Picasso, falling back to a placeholder, and hides the delete icon for one
 * user role. A row tap and a delete tap are forwarded to the listener with the row position, so
 * the owner decides what to do. The health, track and start-walk buttons launch their screens
 * directly from the adapter.
 */
package com.velnorix.Features.mypets.others;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mypets.HealthActivity;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.ActivityTransactionManager;
import com.velnorix.utils.AndroidUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyPetsOthersAdapter extends RecyclerView.Adapter<MyPetsOthersAdapter.ViewHolder> {
    private Context mContext;
    private List<MypetModel> trendingModels;
    private onPetSelectedListener_pet petItemClickListener;
    private PreferenceManager preferences;
    /**
     * The context is used for the tablet check and for starting activities; the walk buttons cast
     * it to FragmentHolderActivity, so it must be that activity type or those taps throw.
     */
    public MyPetsOthersAdapter(Context context, onPetSelectedListener_pet petClickListener) {
        this.mContext = context;
        trendingModels = new ArrayList<>();
        petItemClickListener = petClickListener;
        preferences = new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    /**
     * Copies the items rather than keeping the caller's list, so later changes to the caller's
     * list show up only after the next refresh; notifyDataSetChanged rebinds every row.
     */
    public void refreshAdapter(List<MypetModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both row layouts must define every id that ViewHolder looks up.
        if (AndroidUtility.Companion.isTablet(mContext)) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pets_item_row_child_dog_large, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pets_item_row_child_dog, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // An exception while filling text, image or delete visibility is only printed, leaving the
        // row partly filled, and the click listeners below are still attached.
        try {
            holder.tv_pet_name.setText(trendingModels.get(position).getPet_name());
            holder.tv_pet_breed.setText(trendingModels.get(position).getPet_breed());
            holder.tv_age.setText(trendingModels.get(position).getPet_age());

            // A null or empty image URL loads the placeholder drawable instead; both paths resize
            // to 400 by 400.
            if (!TextUtils.isEmpty(trendingModels.get(position).getPet_profile_image())) {
                Picasso.get().load(trendingModels.get(position).getPet_profile_image()).resize(400, 400).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_pic);
            } else {
                Picasso.get().load(R.drawable.ic_placeholder_1).resize(400, 400).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_pic);
            }

            // The role id is compared with "5" ignoring case; a null role id would throw here and
            // be caught, leaving the icon's visibility as the recycled row last had it.
            if (preferences.getPrefKeyUserRollId().equalsIgnoreCase("5")) {
                holder.iv_delete_pet.setVisibility(View.GONE);
            }else {
                holder.iv_delete_pet.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each listener captures the position from bind time; it stays in step with the owner's
        // list because refreshAdapter rebinds every row.
        holder.rrlay_mypets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (petItemClickListener != null) {
                    petItemClickListener.onItemClick_pet(position);
                }

            }
        });

        holder.btn_pet_health.setOnClickListener(v -> {

            Intent healthIntent = new Intent(mContext, HealthActivity.class);
            // The whole model is passed as an extra under HealthActivity.PET_DETAILS.
            healthIntent.putExtra(HealthActivity.PET_DETAILS, trendingModels.get(position));
            mContext.startActivity(healthIntent);

        });

        // The track and start-walk buttons both open the same walk screen with the same pet.
        holder.btn_pet_track.setOnClickListener(v -> {
            ActivityTransactionManager.OpenStartWalkActivity((FragmentHolderActivity) mContext, trendingModels.get(position));

        });

        holder.btn_pet_startwalk.setOnClickListener(v -> {
            ActivityTransactionManager.OpenStartWalkActivity((FragmentHolderActivity) mContext, trendingModels.get(position));

        });
        holder.iv_delete_pet.setOnClickListener(v -> {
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
        AppCompatButton btn_pet_health, btn_pet_track, btn_pet_startwalk;
        AppCompatImageView iv_delete_pet;

        /**
         * Views are looked up once per holder and reused each time the holder is rebound.
         */
        public ViewHolder(@NonNull View itemView) {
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

    /**
     * Both callbacks receive adapter positions, which the owner uses as indexes into its own list.
     */
    public interface onPetSelectedListener_pet {
        void onItemClick_pet(int pos);

        void onDeleteItem(int pos);
    }
}
