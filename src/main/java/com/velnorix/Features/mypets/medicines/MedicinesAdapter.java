/*
 * Shows reminders as swipeable cards in a RecyclerView, each with an icon, title, type label and
 * time text chosen from the reminder's type string. The adapter owns its list, which
 * refreshAdapter replaces wholesale and deleteItem shrinks one row at a time. Taps on a card and
 * on the swipe-revealed delete area are forwarded to onMedicineSelectedListener. The delete area
 * is hidden for users whose stored role id is 5.
 */
package com.velnorix.Features.mypets.medicines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.SwipeRevealLayout;
import com.velnorix.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MedicinesAdapter extends RecyclerView.Adapter<MedicinesAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter's own list; refreshAdapter copies items into it, so later changes to a caller's
     * list do not appear until refreshAdapter runs again.
     */
    private List<MedicineModel> trendingModels;
    private int mSelectedPosition = -1;
    private MedicinesAdapter.onMedicineSelectedListener tripItemClickListener;
    private PreferenceManager preferences;

    /**
     * onItemDelete receives the holder's current adapter position, while onItemClick receives the
     * position captured at bind time.
     */
    public interface onMedicineSelectedListener {
        void onItemClick(int position);
        void onItemDelete(int position);
    }

    public MedicinesAdapter(Context context, onMedicineSelectedListener _tripItemClickListener) {
        mContext = context;
        trendingModels = new ArrayList<>();
        tripItemClickListener = _tripItemClickListener;
        preferences= new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    /**
     * Replaces all rows with the items of _petList; notifyDataSetChanged redraws every row without
     * per-item animation.
     */
    public void refreshAdapter(List<MedicineModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();
    }

    /**
     * pos must be within 0..size-1 or remove throws. notifyItemRemoved animates only that row and
     * shifts later rows up, which is why the delete callback reads getAdapterPosition.
     */
    public void deleteItem(int pos) {
        trendingModels.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public MedicinesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_petdetails_medicine_swipable, parent, false);
        return new MedicinesAdapter.ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MedicinesAdapter.ViewHolder holder, final int position) {


        // A String switch compares with equals, so matching here is case-sensitive, unlike the
        // equalsIgnoreCase checks below. A null reminder type throws, and unknown types get the
        // generic medicines icon.
        switch (trendingModels.get(position).getReminder_type()){

            case "Flea and/or Tick Control reminder":
                // Set the image resource
                holder.ivMedicineImg.setImageResource(R.drawable.ic_icon_parasite_svg);
                break;
            case "Worm Control reminder":
                holder.ivMedicineImg.setImageResource(R.drawable.ic_icon_parasite_svg);
                break;
            case "Vaccination reminder":
                holder.ivMedicineImg.setImageResource(R.drawable.ic_injection_icon_svg);
                break;
            case "Repeat treatment reminder":
                holder.ivMedicineImg.setImageResource(R.drawable.ic_medicines_box_svg);
                break;
            case "General reminder":
                holder.ivMedicineImg.setImageResource(R.drawable.ic_medicines_box_svg);
                break;
            default:
                holder.ivMedicineImg.setImageResource(R.drawable.ic_medicines_icon_svg);
                break;
        }

        // Role id "5" hides the delete area; the comparison ignores case.
        if (preferences.getPrefKeyUserRollId().equalsIgnoreCase("5"))
            holder.llay_delete.setVisibility(View.GONE);
        else
            holder.llay_delete.setVisibility(View.VISIBLE);

        // Flea and tick, worm and vaccination reminders take their title from medicine_name; every
        // other type uses medeication_name.
        if (trendingModels.get(position).getReminder_type().equalsIgnoreCase("Flea and/or Tick Control reminder")
                || trendingModels.get(position).getReminder_type().equalsIgnoreCase("Worm Control reminder")
                || trendingModels.get(position).getReminder_type().equalsIgnoreCase("Vaccination reminder")) {
            holder.tvMedicineTitle.setText(trendingModels.get(position).getMedicine_name());
        } else {
            holder.tvMedicineTitle.setText(trendingModels.get(position).getMedeication_name());
        }

        holder.tvMedicineTitleDesc.setText(trendingModels.get(position).getReminder_type());

        // Repeat treatments store comma-separated HH:mm:ss times, each shown as hh:mm a. For
        // example, "08:00:00,20:30:00" becomes "08:00 AM,08:30 PM". An empty value shows an empty
        // string.
        if (trendingModels.get(position).getReminder_type().equalsIgnoreCase("Repeat treatment reminder")) {

            if (!trendingModels.get(position).getFrequency_per_day_time().equalsIgnoreCase("")) {
                String[] strarray = trendingModels.get(position).getFrequency_per_day_time().split(",");
                String str = "";
                for (int i = 0; i < strarray.length; i++) {
                    if (i == 0) {
                        str = Utility.getFormatedTime(strarray[i], "HH:mm:ss", "hh:mm a");
                    } else {
                        str = str + "," + Utility.getFormatedTime(strarray[i], "HH:mm:ss", "hh:mm a");
                    }

                }
                holder.tvMedicineDesc1.setText(str);
            } else {
                holder.tvMedicineDesc1.setText("");
            }
        } else {

            // Other types show a single reminder_time, for example 14:05:00 shown as 02:05 PM.
            // Exactly 00:00:00 shows an empty string, so a reminder set for midnight also appears
            // blank.
            if (trendingModels.get(position).getReminder_time().equalsIgnoreCase("00:00:00")) {
                holder.tvMedicineDesc1.setText("");
            } else {
                holder.tvMedicineDesc1.setText(Utility.getFormatedTime(String.valueOf(trendingModels.get(position).getReminder_time()), "HH:mm:ss", "hh:mm a"));

            }
        }
        // Closes the swipe layout before notifying and reads the position at click time, so a row
        // already being removed reports NO_POSITION and is ignored.
        holder.llay_delete.setOnClickListener(view -> {
            if (tripItemClickListener != null) {
                holder.sw_root.close(true);
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    tripItemClickListener.onItemDelete(currentPosition);
                }
            }
        });

        // Listeners are set again on every bind, replacing those left on a recycled holder.
        holder.cv_root.setOnClickListener(view -> {
            if (tripItemClickListener != null) {
                tripItemClickListener.onItemClick(position);
            }
        });




    }


    @Override
    public int getItemCount() {
        return trendingModels.size();
    }

    /**
     * Caches the views of row_petdetails_medicine_swipable once per inflated row so binding does
     * not search the hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMedicineImg;
        TextView tvMedicineTitle, tvMedicineDesc, tvMedicineDesc1, tvMedicineTitleDesc;
        LinearLayout llay_delete;
        SwipeRevealLayout sw_root;
        CardView cv_root;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMedicineImg = (ImageView) itemView.findViewById(R.id.ivMedicineImg);
            tvMedicineTitle = (TextView) itemView.findViewById(R.id.tvMedicineTitle);
            tvMedicineTitleDesc = (TextView) itemView.findViewById(R.id.tvMedicineTitleDesc);
            tvMedicineDesc = (TextView) itemView.findViewById(R.id.tvMedicineDesc);
            tvMedicineDesc1 = (TextView) itemView.findViewById(R.id.tvMedicineDesc1);
            llay_delete = (LinearLayout) itemView.findViewById(R.id.llay_delete);
            cv_root = (CardView) itemView.findViewById(R.id.cv_root);
            sw_root = (SwipeRevealLayout) itemView.findViewById(R.id.sw_root);


        }
    }

}
