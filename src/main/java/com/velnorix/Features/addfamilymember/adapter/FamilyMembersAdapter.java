/*
 * Binds a list of FamilyMember objects into RecyclerView rows inflated from item_family_member,
 * showing first name, user name, mobile number and a circular profile picture loaded by Picasso.
 * The adapter keeps the list reference passed to its constructor, so removeItem and restoreItem
 * change that same list and then notify the RecyclerView of the single changed position. Taps on a
 * row's foreground layout go to an optional OnMemberClickListener, together with that row's
 * adapter position.
 */
package com.velnorix.Features.addfamilymember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.addfamilymember.model.FamilyMember;
import com.velnorix.R;
import com.velnorix.utils.CircleTransform;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FamilyMembersAdapter extends RecyclerView.Adapter<FamilyMembersAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<FamilyMember> familyMembers;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnMemberClickListener onMemberClickListener;

    public interface OnMemberClickListener {
        void onMemberClick(int position);
    }

    public FamilyMembersAdapter(Context context, ArrayList<FamilyMember> familyMembers) {

        inflater = LayoutInflater.from(context);
        this.familyMembers = familyMembers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FamilyMember familyMember = familyMembers.get(position);
        holder.tvFirstName.setText(familyMember.getFirstName());
        holder.tvUserName.setText(familyMember.getUserName());
        holder.tvMobileNo.setText(familyMember.getMobileNo());
        // MemoryPolicy.NO_CACHE makes Picasso skip the memory cache on both lookup and store for
        // every bind, and the same placeholder drawable is shown while loading and when the load
        // fails.
        Picasso.get().load(familyMember.getProfile_image()).transform(new CircleTransform()).placeholder(R.drawable.ic_no_image_profile_icon).error(R.drawable.ic_no_image_profile_icon).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.ivMemberPic);
    }

    @Override
    public int getItemCount() {
        return familyMembers.size();
    }

    public void setOnMemberClickListener(OnMemberClickListener onMemberClickListener) {
        this.onMemberClickListener = onMemberClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvFirstName, tvUserName, tvMobileNo;
        ImageView ivMemberPic;
        public LinearLayout viewForeground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvFirstName = itemView.findViewById(R.id.tv_first_name);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvMobileNo = itemView.findViewById(R.id.tv_mobile_no);
            ivMemberPic = itemView.findViewById(R.id.iv_member_pic);

            // The click listener is set on view_foreground rather than on itemView, so taps on
            // other parts of the row are not reported.
            viewForeground = (LinearLayout) itemView.findViewById(R.id.view_foreground);
            viewForeground.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onMemberClickListener != null) {
                // Only view_foreground is matched. getAdapterPosition reflects removals and
                // insertions made after the row was bound.
                switch (v.getId()) {
                    case R.id.view_foreground:
                        onMemberClickListener.onMemberClick(getAdapterPosition());
                }
            }
        }
    }

    /**
     * The item is removed from the backing list before notifying, so the adapter's size already
     * matches the notification. The position must be in 0..size-1, or ArrayList throws.
     */
    public void removeItem(int position) {
        familyMembers.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inverse of removeItem: inserting at the position an item was removed from puts it back in
     * place. A position equal to size appends.
     */
    public void restoreItem(FamilyMember item, int position) {
        familyMembers.add(position, item);
        notifyItemInserted(position);
    }
}
