/*
 * Renders pet rows in a RecyclerView, with a larger row layout on tablets. The adapter keeps its
 * own list, which refreshAdapter replaces wholesale. Each bind fills in name, breed, age and
 * picture, hides the delete icon for role id "5", and wires up the buttons. Row taps and delete go
 * to the listener by position. The health button opens the health screen when fine location is
 * already granted; otherwise it requests the permission through Dexter and, on grant, calls the
 * listener's onClickedHealth. The track and start-walk buttons both open the start-walk screen.
 */
package com.velnorix.Features.mypets.dogs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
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

public class MyPetsDogsAdapter extends RecyclerView.Adapter<MyPetsDogsAdapter.ViewHolder> {

    /**
     * The click handlers cast this to Activity or FragmentHolderActivity, so the adapter must be
     * built with such an activity.
     */
    private Context mContext;
    /**
     * Owned by the adapter; every bound position and every listener callback refers to an index in
     * this list.
     */
    private List<MypetModel> trendingModels;
    private onPetSelectedListener_pet petItemClickListener;
    /**
     * Read on every bind to decide whether the delete icon is shown.
     */
    private PreferenceManager preferences;

    public MyPetsDogsAdapter(Context context, onPetSelectedListener_pet onTrendingSelectedListener_pet) {
        mContext = context;
        trendingModels = new ArrayList<>();
        petItemClickListener = onTrendingSelectedListener_pet;
        preferences = new PreferenceManager(PetCareApplication.
                getGlobalContext());
    }

    /**
     * Clears and then copies, so later changes to the caller's list are not shown until this is
     * called again. notifyDataSetChanged redraws every row.
     */
    public void refreshAdapter(List<MypetModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must provide the view ids that ViewHolder looks up.
        if (AndroidUtility.Companion.isTablet(mContext)) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_pets_item_row_child_dog_large, parent, false));
        } else
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_pets_item_row_child_dog, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Exceptions from filling the row are printed and swallowed, and the click listeners below
        // are still attached.
        try {

            holder.tv_pet_name.setText(trendingModels.get(position).getPet_name());
            holder.tv_pet_breed.setText(trendingModels.get(position).getPet_breed());
            holder.tv_age.setText(trendingModels.get(position).getPet_age());
            // A null or empty image path loads the placeholder drawable directly. Both branches
            // are resized to 400 by 400.
            if (!TextUtils.isEmpty(trendingModels.get(position).getPet_profile_image())) {
                Picasso.get().load(trendingModels.get(position).getPet_profile_image()).resize(400,400).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_pic);
            } else {
                Picasso.get().load(R.drawable.ic_placeholder_1).resize(400, 400).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_pic);
            }

            // The role id is compared case-insensitively with "5"; any other value shows the
            // delete icon.
            if (preferences.getPrefKeyUserRollId().equalsIgnoreCase("5")) {
                holder.iv_delete_pet.setVisibility(View.GONE);
            } else {
                holder.iv_delete_pet.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each listener captures the position at bind time and passes it as the index into the
        // lists.
        holder.rrlay_mypets.setOnClickListener(view -> {
            if (petItemClickListener != null) petItemClickListener.onItemClick_pet(position);
        });
        holder.btn_pet_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPermissions returns true only when fine location has been granted.
                if(!checkPermissions() ) {
                   requestLocationPermission(position);
                } else {
                    ActivityTransactionManager.OpenHealthActivity((Activity) mContext,trendingModels.get(position));
                }
            }
        });
        // Track and start-walk share the same target screen and the same pet.
        holder.btn_pet_track.setOnClickListener(view -> {
            ActivityTransactionManager.OpenStartWalkActivity((FragmentHolderActivity)mContext,trendingModels.get(position));
        });
        holder.btn_pet_startwalk.setOnClickListener(view -> {
            ActivityTransactionManager.OpenStartWalkActivity((FragmentHolderActivity)mContext,trendingModels.get(position));
        });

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

    /**
     * Callbacks use the row position. onClickedHealth is reached only after a runtime permission
     * grant.
     */
    public interface onPetSelectedListener_pet {
        void onItemClick_pet(int pos);
        void onDeleteItem(int pos);
        void onClickedHealth(int position);
    }
    /**
     * Only ACCESS_FINE_LOCATION is checked.
     */
    private boolean checkPermissions() {
        int permissionState1 = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION);
        List<Integer> listPermissionsNeeded = new ArrayList<>();

        return permissionState1 == PackageManager.PERMISSION_GRANTED ;
    }
    /**
     * On grant, control passes to the listener's onClickedHealth rather than opening the health
     * screen here. A denial is logged only when it is permanent. The rationale case continues the
     * request without showing an explanation.
     */
    private void requestLocationPermission(int position) {
        Dexter.withActivity((Activity) mContext)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Log.d("permissionChk "," granted");
                        petItemClickListener.onClickedHealth(position);

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            Log.d("permissionChk "," denied");
                        }                  }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    /**
     * Looks up each row view once per holder. Binding then sets only their contents and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        PorterShapeImageView iv_pet_pic ;
        AppCompatTextView tv_pet_name;
        AppCompatTextView tv_pet_breed;
        AppCompatTextView tv_age;
        RelativeLayout rrlay_mypets;


        AppCompatButton btn_pet_health;
        AppCompatButton btn_pet_track;
        AppCompatButton btn_pet_startwalk;
        AppCompatImageView iv_delete_pet;
        ImageView iv_aleart_icon;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_pet_pic =(PorterShapeImageView) itemView.findViewById(R.id.iv_pet_pic);
            tv_pet_name =(AppCompatTextView)itemView.findViewById(R.id.tv_pet_name);
            tv_pet_breed =(AppCompatTextView) itemView.findViewById(R.id.tv_pet_breed);
            tv_age =(AppCompatTextView)itemView.findViewById(R.id.tv_age);
            rrlay_mypets =(RelativeLayout)itemView.findViewById(R.id.rrlay_mypets);

            iv_aleart_icon =(ImageView)itemView.findViewById(R.id.iv_aleart_icon);
            btn_pet_health =(AppCompatButton)itemView.findViewById(R.id.btn_pet_health);
            btn_pet_track =(AppCompatButton)itemView.findViewById(R.id.btn_pet_track);
            btn_pet_startwalk =(AppCompatButton)itemView.findViewById(R.id.btn_pet_startwalk);
            iv_delete_pet  =(AppCompatImageView) itemView.findViewById(R.id.iv_delete_pet);



        }
    }
}
