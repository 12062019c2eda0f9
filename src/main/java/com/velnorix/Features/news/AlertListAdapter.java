/*
 * Shows alert rows in a RecyclerView, each with title, details, sender, reformatted time and a
 * logo, inside a swipe layout that reveals a delete control. The adapter keeps its own copy of the
 * rows: refreshAdapter replaces that copy wholesale, and deleteView drops one index from it. Taps
 * on a row body or on the delete control close the swipe and report the row's current adapter
 * position to the CallbackListener, which decides what to do. The adapter itself never deletes
 * anything on a tap.
 */
package com.velnorix.Features.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.news.model.AlertModel;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.SwipeRevealLayout;
import com.velnorix.utils.Utility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AlertListAdapter extends RecyclerView.Adapter<AlertListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Adapter-owned list, filled by copying in refreshAdapter, so changes to the caller's list
     * after that call do not reach the rows.
     */
    private List<AlertModel> trendingModels;
    private CallbackListener callbackListener;
    private PreferenceManager preferences;

    public AlertListAdapter(final Context ctx, final CallbackListener _callbackListener) {
        this.mContext = ctx;
        trendingModels = new ArrayList<>();
        callbackListener = _callbackListener;
        // Consulted while binding to decide whether the delete control is shown.
        preferences = new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    /**
     * Clears before adding, so the rows become exactly the passed list, and an empty list empties
     * the view.
     */
    public void refreshAdapter(final List<AlertModel> _petList) {
        trendingModels.clear();
        trendingModels.addAll(_petList);
        notifyDataSetChanged();

    }

    /**
     * Removes the index from this adapter's list only, so a caller holding a parallel list must
     * remove the same index there. pos must be in 0..size-1, or List.remove throws.
     */
    public void deleteView(int pos) {
        trendingModels.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_alert_list_item, parent, false));
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A failure while filling any field, such as a null logo string reaching trim, is printed
        // and leaves the rest of the row unfilled. The click listeners below are still attached.
        try {
            holder.notification_list_headermsg_txt.setText(trendingModels.get(position).getAlert_title());
            holder.notification_list_desc_txt.setText(trendingModels.get(position).getAlert_details());
            holder.tv_alert_sent_by.setText(trendingModels.get(position).getAlert_by());

            // Utility.getFormatedTime parses the stored date-time string with the first pattern
            // and renders it with the second, month-name pattern.
            holder.tv_alert_time.setText(Utility.getFormatedTime(trendingModels.get(position).getAlert_date_time(),
                    "yyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a"));

            // A blank logo URL loads the placeholder drawable itself, so a recycled holder is
            // always given a new image instead of keeping the previous row's logo.
            if (!trendingModels.get(position).getAlert_logo().trim().isEmpty()) {
                Picasso.get()
                        .load(trendingModels.get(position).getAlert_logo())
                        .resize(200, 200)
                        .placeholder(R.drawable.ic_placeholder_1)
                        .into(holder.notification_list_status_ic);
            } else {
                Picasso.get()
                        .load(R.drawable.ic_placeholder_1)
                        .resize(200, 200)
                        .placeholder(R.drawable.ic_placeholder_1)
                        .into(holder.notification_list_status_ic);
            }



            // When the stored role id equals "5", compared ignoring case, the delete container is
            // hidden; for every other value it is shown.
            if (preferences.getPrefKeyUserRollId().equalsIgnoreCase("5")) {
                holder.llay_root_delete.setVisibility(View.GONE);
            } else {
                holder.llay_root_delete.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing the swipe first returns the row to its resting state before the callback acts on
        // it.
        holder.rl_notification_bdy_main.setOnClickListener(view -> {
            holder.sw_root.close(true);
            // current position, as earlier rows may have been removed since binding
            int pos = holder.getAdapterPosition();
            if (callbackListener != null && pos != RecyclerView.NO_POSITION)
                callbackListener.onItemClick(pos);
        });
        holder.llay_delete.setOnClickListener(view -> {
            holder.sw_root.close(true);
            int pos = holder.getAdapterPosition();
            if(callbackListener!=null && pos != RecyclerView.NO_POSITION)
                callbackListener.onItemDelete(pos);
        });

    }


    @Override
    public int getItemCount() {
        return trendingModels.size();
    }

    /**
     * Implemented by the hosting screen. Both methods receive adapter positions, and the code
     * below never passes NO_POSITION.
     */
    public interface CallbackListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }

    /**
     * Looks up every child view once at creation, so binding only has to set content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView notification_list_status_ic;
        AppCompatTextView notification_list_headermsg_txt;
        AppCompatTextView notification_list_desc_txt;
        AppCompatTextView tv_alert_sent_by;
        AppCompatTextView tv_alert_time;
        RelativeLayout rl_notification_bdy_main;
        LinearLayout llay_delete,llay_root_delete;
        SwipeRevealLayout sw_root;

        public ViewHolder(final View itemView) {
            super(itemView);
            notification_list_status_ic = itemView.findViewById(R.id.notification_list_status_ic);
            notification_list_headermsg_txt = itemView.findViewById(R.id.notification_list_headermsg_txt);
            notification_list_desc_txt = itemView.findViewById(R.id.notification_list_desc_txt);
            tv_alert_sent_by = itemView.findViewById(R.id.tv_alert_sent_by);
            tv_alert_time = itemView.findViewById(R.id.tv_alert_time);
            rl_notification_bdy_main = itemView.findViewById(R.id.rl_notification_bdy_main);
            llay_delete = itemView.findViewById(R.id.llay_delete);
            sw_root = itemView.findViewById(R.id.sw_root);
            llay_root_delete = itemView.findViewById(R.id.llay_root_delete);
        }
    }

}
