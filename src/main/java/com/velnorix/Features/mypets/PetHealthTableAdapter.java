/*
 * Shows a pet's weight history as table rows in a RecyclerView, one row per WeightTrend entry.
 * Each row holds the reformatted update time and the weight. The constructor stores the list it is
 * given, not a copy. Changes the owner makes to that list appear only after the owner notifies the
 * adapter.
 */
package com.velnorix.Features.mypets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.R;
import com.velnorix.network.model.pethealth.WeightTrend;
import com.velnorix.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class PetHealthTableAdapter extends RecyclerView.Adapter<PetHealthTableAdapter.ViewHolder> {

    private List<WeightTrend> weight_trend;
    private Context mContext;
    private onPetSelectedListener_pet petItemClickListener;


    public PetHealthTableAdapter(Context context, ArrayList<WeightTrend> _weight_trend) {
        mContext = context;
        weight_trend = _weight_trend;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weight_table_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Turns the stored year-first 24-hour timestamp into day-first 12-hour form with an AM/PM
        // marker, so a time of 14:30:00 shows as 02:30 PM; parsing is left to
        // Utility.getFormatedTime.
        String formatedDate = Utility.getFormatedTime(weight_trend.get(position).getWeight_updated_date(),
                "yyyy-MM-dd HH:mm:ss",
                "dd-MM-yyyy hh:mm a");
        holder.updated_date_tv.setText(formatedDate);
        // Concatenating with an empty string makes the weight text, so setText always receives a
        // string.
        holder.weight_tv.setText(weight_trend.get(position).getPet_weight()+"");
    }


    @Override
    public int getItemCount() {
        return weight_trend.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView weight_tv,updated_date_tv;


        public ViewHolder(View itemView) {
            super(itemView);
            updated_date_tv=itemView.findViewById(R.id.updated_date_tv);
            weight_tv=itemView.findViewById(R.id.weight_tv);
        }
    }

    public interface onPetSelectedListener_pet {

        void onItemClick_pet(int pos);

    }


}
