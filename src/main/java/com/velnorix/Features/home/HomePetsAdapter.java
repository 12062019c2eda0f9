/*
 * Binds a user's pets into home-screen list rows and reports a tapped row's pet to a listener. The
 * caller fills the adapter through refreshAdapter, which replaces the held list and redraws every
 * row. RecyclerView then inflates rows through onCreateViewHolder and fills them in
 * onBindViewHolder. Each row shows the pet's photo, name, species, gender and breed, plus an
 * activity bar and percentage that are hidden for cats. Taps go to the listener given by
 * setOnPetClickListener, which stays null until that is called.
 */
package com.velnorix.Features.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomePetsAdapter extends RecyclerView.Adapter<HomePetsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Owned list the rows are drawn from; refreshAdapter copies entries into it rather than
     * keeping the caller's list.
     */
    private List<MypetModel> trendingModels;
    private onPetSelectedListener_pet petItemClickListener;
    private OnPetClickListener onPetClickListener;

    public HomePetsAdapter(Context mContext, onPetSelectedListener_pet _petItemClickListener) {
        this.mContext = mContext;
        this.trendingModels = new ArrayList<>();
        this.petItemClickListener = _petItemClickListener;
    }

    /**
     * Clears and refills the owned list, so the old rows vanish even when _petList is empty.
     * notifyDataSetChanged then rebinds all visible rows, since no per-item change is reported.
     */
    public void refreshAdapter(List<MypetModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so the row's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_row_child_pets1, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomePetsAdapter.ViewHolder holder, final int position) {
        // PET PROFILE IMAGE
        if (!trendingModels.get(position).getPet_profile_image().isEmpty()) {

            // Remote images are scaled to 400 by 400 pixels and show the placeholder while
            // loading. An empty URL loads the placeholder drawable itself, so a reused row never
            // keeps the previous pet's photo.
            Picasso.get().load(trendingModels.get(position).getPet_profile_image()).resize(400, 400).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_pic);
        } else {
            Picasso.get().load(R.drawable.ic_placeholder_1).resize(400, 400).placeholder(R.drawable.ic_placeholder_1).into(holder.iv_pet_pic);
        }

        // The same activity value drives the bar and the label, so a value of 75 shows a bar at 75
        // and the text "75%".
        holder.activityProgress.setProgress(trendingModels.get(position).getPet_pet_activity());
        holder.tv_health_score.setText(trendingModels.get(position).getPet_pet_activity() + "%");

        //SHOW PET PROFILE
        if (!trendingModels.isEmpty()) {
            holder.tv_petname.setText(trendingModels.get(position).getPet_name());

            // Each detail dot is hidden when its text is null or only spaces, so " " counts as
            // missing while "Dog" shows the dot.
            if (trendingModels.get(position).getPet_species() == null || trendingModels.get(position).getPet_species().trim().equalsIgnoreCase("")) {
                holder.iv_type_dot.setVisibility(View.GONE);
            } else {
                holder.iv_type_dot.setVisibility(View.VISIBLE);
            }
            if (trendingModels.get(position).getPet_gender() == null || trendingModels.get(position).getPet_gender().trim().equalsIgnoreCase("")) {
                holder.iv_gender_dot.setVisibility(View.GONE);
            } else {
                holder.iv_gender_dot.setVisibility(View.VISIBLE);
            }
            if (trendingModels.get(position).getPet_breed() == null || trendingModels.get(position).getPet_breed().trim().equalsIgnoreCase("")) {
                holder.iv_breed_dot.setVisibility(View.GONE);
            } else {
                holder.iv_breed_dot.setVisibility(View.VISIBLE);
            }

            holder.tv_pet_type.setText(trendingModels.get(position).getPet_species());
            holder.tv_pet_gender.setText(trendingModels.get(position).getPet_gender());
            holder.tv_pet_breed.setText(trendingModels.get(position).getPet_breed());

        }

        //CHANGES IN DAILY TASK TITLE AND HEALTH SCORE
        if ((trendingModels.get(position).getPet_species() == null || !trendingModels.get(position).getPet_species().trim().equalsIgnoreCase("Cat")) && !trendingModels.get(position).getPet_species_id().trim().equalsIgnoreCase("2")) {
            holder.dailyTask_tv.setVisibility(View.VISIBLE);
            holder.activityProgress.setVisibility(View.VISIBLE);
            holder.tv_health_score.setVisibility(View.VISIBLE);
        }else {
            holder.dailyTask_tv.setVisibility(View.GONE);
            holder.activityProgress.setVisibility(View.GONE);
            holder.tv_health_score.setVisibility(View.GONE);
        }

        // position is captured when the row is bound, so the tap reports the pet at that index of
        // the current list.
        holder.rl_main.setOnClickListener(view -> {
            if (onPetClickListener!=null){
                onPetClickListener.onClickPet(trendingModels.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return trendingModels.size();
    }

    public interface onPetSelectedListener_pet {
        void onItemClick_pet(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pet_pic, iv_type_dot, iv_gender_dot, iv_breed_dot;
        CircleImageView cv_trasnparent;
        AppCompatTextView tv_petname, tv_pet_type, tv_pet_gender, tv_pet_breed,tv_health_score,dailyTask_tv;
        RelativeLayout rl_main;
        RoundedHorizontalProgressBar activityProgress;

        /**
         * Views are looked up once per inflated row and reused on each rebind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rl_main = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            iv_pet_pic = (ImageView) itemView.findViewById(R.id.iv_pet_pic);
            cv_trasnparent = (CircleImageView) itemView.findViewById(R.id.cv_trasnparent);
            tv_petname = (AppCompatTextView) itemView.findViewById(R.id.tv_petname);
            tv_pet_type = (AppCompatTextView) itemView.findViewById(R.id.tv_pet_type);
            tv_pet_gender = (AppCompatTextView) itemView.findViewById(R.id.tv_pet_gender);
            tv_pet_breed = (AppCompatTextView) itemView.findViewById(R.id.tv_pet_breed);
            tv_health_score = (AppCompatTextView) itemView.findViewById(R.id.tv_health_score);
            dailyTask_tv = (AppCompatTextView) itemView.findViewById(R.id.dailyTask_tv);

            iv_type_dot = (ImageView) itemView.findViewById(R.id.iv_type_dot);
            iv_gender_dot = (ImageView) itemView.findViewById(R.id.iv_gender_dot);
            iv_breed_dot = (ImageView) itemView.findViewById(R.id.iv_breed_dot);

            activityProgress = itemView.findViewById(R.id.progress_bar_1);

        }
    }

    public interface OnPetClickListener{
        void onClickPet(MypetModel _petDetails);
    }
    public void setOnPetClickListener(OnPetClickListener onPetClickListener){
        this.onPetClickListener = onPetClickListener;
    }

}
