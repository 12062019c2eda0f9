/*
 * Shows device records in a RecyclerView, one row per entry in the caller's list. A row whose MAC
 * address is in the active-address list shows an "active" label and cannot be picked; every other
 * row shows a tick that reflects its selected flag. Tapping a pickable row marks it selected,
 * clears the row picked before it and passes the position to the registered listener, so taps
 * leave at most one pickable row marked. Both lists are held by reference and changed in place,
 * and changing the active list does not by itself redraw any rows.
 */
package com.velnorix.Features.mydevices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.R;

import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Caller's list, not copied; taps write selection flags straight into its models.
     */
    private List<MyDeviceModel> bluetoothBeenList;
    private OnDeviceItemClickListener onDeviceItemClickListener;
    /**
     * Index of the row last picked by a tap, or -1 before any tap; it is used to clear that row's
     * flag when another row is picked.
     */
    public int previousSelectedDevicePosition;
    /**
     * MAC addresses treated as active, matched with List.contains, so strings must be equal to
     * match.
     */
    private List<String> activeBluetoothDevAddrList;

    public DevicesAdapter(Context context, List<MyDeviceModel> list, List<String> activeBluetoothDevAddrList) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.bluetoothBeenList = list;
        previousSelectedDevicePosition = -1;
        this.activeBluetoothDevAddrList = activeBluetoothDevAddrList;
    }

    /**
     * Replaces the contents of the stored list rather than swapping the reference, so that list
     * must be mutable; if the caller passes that same list object, clear empties it first and
     * nothing is added back.
     */
    public void setActiveBluetoothDevice(List<String> activeBluetoothDevAddrList) {
        this.activeBluetoothDevAddrList.clear();
        this.activeBluetoothDevAddrList.addAll(activeBluetoothDevAddrList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyDeviceModel myDeviceModel = bluetoothBeenList.get(position);
        // A null name shows "Unknown", but an empty name shows as blank.
        holder.tvDeviceName.setText(myDeviceModel.getDeviceName() != null ? myDeviceModel.getDeviceName() : "Unknown");

        // Active devices hide the tick and show the label instead; the click handler below also
        // ignores them.
        if (activeBluetoothDevAddrList.contains(myDeviceModel.getDeviceMacAddress())) {
            holder.ivTick.setVisibility(View.GONE);
            holder.tvConnectStatus.setVisibility(View.VISIBLE);
            holder.tvConnectStatus.setText(context.getString(R.string.active));

        } else {
            holder.ivTick.setVisibility(View.VISIBLE);
            holder.tvConnectStatus.setVisibility(View.GONE);
            holder.ivTick.setBackgroundResource(myDeviceModel.isSelected() ? R.drawable.ic_select_check_circle : R.drawable.ic_deselect_check_circle);
        }

        holder.tvDeviceAddress.setText(myDeviceModel.getDeviceMacAddress());

        // RSSI is in dBm, and values nearer zero are stronger: -90 and -50 give the middle icon,
        // and -30 gives the strongest. Bounds are exclusive, so exactly -100, -80, -60 or -40 shows
        // no icon here. Nor does anything at or below -120, or at or above -20, including the
        // model default of -1.
        int rssi = myDeviceModel.getDeviceRssi();
        // Clearing first stops a recycled row from keeping the previous device's icon when this
        // RSSI matches none of the ranges.
        holder.ivWifiImg.setImageDrawable(null);
        if (-120 < rssi && rssi < -100) {
            holder.ivWifiImg.setImageResource(R.drawable.ic_wifi_icon_deselect);
        }

        if (-100 < rssi && rssi < -80) {
            holder.ivWifiImg.setImageResource(R.drawable.ic_wifi_icon_select_2);
        }

        if (-80 < rssi && rssi < -60) {
            holder.ivWifiImg.setImageResource(R.drawable.ic_wifi_icon_select_2);
        }

        if (-60 < rssi && rssi < -40) {
            holder.ivWifiImg.setImageResource(R.drawable.ic_wifi_icon_select_2);
        }


        if (-40 < rssi && rssi < -20) {
            holder.ivWifiImg.setImageResource(R.drawable.ic_wifi_icon_select);
        }

        // The listener is set again on each bind and captures this bind's position and model.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is registered, and they do nothing on active
                // devices.
                if (onDeviceItemClickListener != null && !activeBluetoothDevAddrList.contains(myDeviceModel.getDeviceMacAddress())) {
                    bluetoothBeenList.get(position).setSelected(true);
                    notifyItemChanged(position);

                    // Example: row 2 was picked and row 5 is tapped, so row 2 is cleared and both
                    // rows are redrawn; tapping row 5 again only redraws row 5.
                    if (previousSelectedDevicePosition != -1 && previousSelectedDevicePosition != position) {
                        bluetoothBeenList.get(previousSelectedDevicePosition).setSelected(false);
                        notifyItemChanged(previousSelectedDevicePosition);
                    }
                    previousSelectedDevicePosition = position;
                    // The listener gets the holder's current adapter position, while the flag
                    // updates above use the position captured at bind time.
                    onDeviceItemClickListener.onDeviceItemClick((holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bluetoothBeenList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvDeviceName;
        private AppCompatTextView tvDeviceAddress;
        private AppCompatTextView tvConnectStatus;
        private AppCompatImageView ivWifiImg;
        private RelativeLayout rlItem;
        private AppCompatImageView ivTick;

        public ViewHolder(View view) {
            super(view);
            tvDeviceName = (AppCompatTextView) view.findViewById(R.id.tv_device_name);
            tvConnectStatus = (AppCompatTextView) view.findViewById(R.id.tv_device_connecting_status);
            tvDeviceAddress = (AppCompatTextView) view.findViewById(R.id.tv_device_address);
            ivWifiImg = (AppCompatImageView) view.findViewById(R.id.iv_wifi_img);
            ivTick = (AppCompatImageView) view.findViewById(R.id.iv_tick);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }


    /**
     * Setting null turns every tap into a no-op.
     */
    public void setOnDeviceItemClickListener(OnDeviceItemClickListener onDeviceItemClickListener) {
        this.onDeviceItemClickListener = onDeviceItemClickListener;
    }

    public interface OnDeviceItemClickListener {
        void onDeviceItemClick(int position);
    }
}
