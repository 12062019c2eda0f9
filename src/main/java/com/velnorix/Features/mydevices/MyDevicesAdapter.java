/*
 * Turns each device pairing in a list into a row showing the pet name, MAC address, an active
 * switch and a round pet photo loaded with Picasso. The list reference comes from the constructor
 * and is read directly, so changes its owner makes show up after a notify call. Switch changes are
 * reported through onSelectedListener with the row's bind-time position. ACTIVE and INACTIVE are
 * the status strings compared on bind and written back by the activity.
 */
package com.velnorix.Features.mydevices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.R;
import com.velnorix.utils.CircleTransform;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyDevicesAdapter extends RecyclerView.Adapter<MyDevicesAdapter.ViewHolder> {

    /**
     * Status values stored in MyDeviceModel; binding treats only the exact string "active" as
     * switched on and anything else as off.
     */
    public static final String ACTIVE = "active";
    public static final String INACTIVE = "inactive";
    private ArrayList<MyDeviceModel> assignedPetsWithDevice;
    private onSelectedListener itemClickListener;
    private LayoutInflater inflater;
    private Context mContext;


    /**
     * Callbacks for the row owner; within this adapter only onItemClickForActivePet is fired, from
     * the switch.
     */
    public interface onSelectedListener {
        void onItemClick(int pos);
        void onItemClickForActivePet(int position, boolean isChecked);
    }

    public MyDevicesAdapter(Context context,
                              ArrayList<MyDeviceModel> assignedPetsWithDevice,
                              onSelectedListener ClickListener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.assignedPetsWithDevice = assignedPetsWithDevice;
        this.itemClickListener = ClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_device_list_item_row_child, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The position indexes the shared list directly; the switch listener below also captures
        // it, so a toggle reports the position from this bind.
        final MyDeviceModel data = assignedPetsWithDevice.get(position);


        // Any exception while binding, such as a null status or image path, is printed, and the
        // row fields after that point stay as they were.
        try {
            holder.tv_pet_name.setText(data.getPetName());
            holder.tv_mac_address.setText(data.getDeviceMacAddress());

            // The old listener is removed and the animation turned off for setChecked, so restoring
            // a recycled row's state doesn't report a toggle to the presenter: an animated change
            // is reported when it ends, to the listener set by then.
            holder.sw_device_connect.setOnCheckedChangeListener(null);
            holder.sw_device_connect.setEnableEffect(false);
            holder.sw_device_connect.setChecked(data.getActiveStatus().equals("active"));
            holder.sw_device_connect.setEnableEffect(true);
            holder.sw_device_connect.setOnCheckedChangeListener(
                    new SwitchButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                            if (itemClickListener != null)
                                itemClickListener.onItemClickForActivePet(position, isChecked);
                        }
                    });


            // An empty image path loads the placeholder drawable through the same circle transform
            // and size, so rows with and without photos look alike.
            if (!data.getPetImage().isEmpty()) {
                Picasso.get()
                        .load(data.getPetImage())
                        .transform(new CircleTransform())
                        .resize(150, 150)
                        .placeholder(R.drawable.ic_placeholder_1)
                        .into(holder.iv_pet);
            } else {

                Picasso.get()
                        .load(R.drawable.ic_placeholder_1)
                        .transform(new CircleTransform())
                        .resize(150, 150)
                        .placeholder(R.drawable.ic_placeholder_1)
                        .into(holder.iv_pet);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return assignedPetsWithDevice.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tv_pet_name,
                tv_mac_address;

        private CircleImageView iv_pet;
        private RelativeLayout rrlay_holder;
        private SwitchButton sw_device_connect;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_pet_name = itemView.findViewById(R.id.tv_pet_name);
            tv_mac_address = itemView.findViewById(R.id.tv_mac_address);
            rrlay_holder = itemView.findViewById(R.id.rrlay_holder);
            iv_pet = itemView.findViewById(R.id.iv_pet);
            sw_device_connect = itemView.findViewById(R.id.sw_device_connect);


        }
    }
}
