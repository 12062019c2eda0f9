/*
 * Shows game levels in a RecyclerView, with each level's name and a background that marks it as
 * locked or unlocked. The list is the caller's own ArrayList, so changes the caller makes appear
 * once it notifies the adapter. Taps go from each ViewHolder to the registered
 * OnLevelClickListener, and only for unlocked levels.
 */
package com.velnorix.Features.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.game.model.Level;
import com.velnorix.R;

import java.util.ArrayList;

public class LebelsAdapter extends RecyclerView.Adapter<LebelsAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Level> levels;
    private OnLevelClickListener onLevelClickListener;

    public LebelsAdapter(Context context, ArrayList<Level> levels) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is stored by reference, not copied, so item count and binding follow the
        // caller's current contents.
        this.levels = levels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_game_lebel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Level level = levels.get(position);
        holder.tvLebelName.setText(level.getLevelName());
        // Locked levels get the deselect background and unlocked ones the select background; the
        // same isLock flag blocks clicks in ViewHolder.onClick.
        holder.rlLebel.setBackground(ContextCompat.getDrawable(context, level.isLock() ? R.drawable.ic_button_deselect : R.drawable.ic_button_select));
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public void setOnGameClickListener(OnLevelClickListener onGameClickListener) {
        this.onLevelClickListener = onGameClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatTextView tvLebelName;
        private RelativeLayout rlLebel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLebelName = itemView.findViewById(R.id.tv_lebel_name);
            rlLebel = itemView.findViewById(R.id.rl_lebel);
            // The click listener is attached to the row's RelativeLayout, not to the whole item
            // view.
            rlLebel.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // position is unknown while the list is being refreshed
            if (onLevelClickListener != null && position != RecyclerView.NO_POSITION && !levels.get(position).isLock()) {
                // Only unlocked levels reach onLevelClick, and only when a listener has been set;
                // taps on locked tiles do nothing.
                onLevelClickListener.onLevelClick(position);
            }
        }
    }

    /**
     * Implemented by GameActivity, it receives the adapter position of a tapped, unlocked level.
     */
    public interface OnLevelClickListener {
        void onLevelClick(int position);
    }
}
