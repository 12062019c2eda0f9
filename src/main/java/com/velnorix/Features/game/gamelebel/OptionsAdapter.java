/*
 * Shows a question's answer options as a list, each labelled with a letter and styled by whether
 * it is selected. Clicks are passed out by adapter position to an OnOptionClickListener, which
 * owns the selection change; the adapter only reads isSelected when binding.
 */
package com.velnorix.Features.game.gamelebel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.game.model.AnswerOption;
import com.velnorix.R;

import java.util.ArrayList;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {

    private String[] alphabetSeries = {"A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.", "K.", "L.", "M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T.", "U.", "V.", "W.", "X.", "Y.", "Z."};
    private OnOptionClickListener onOptionClickListener;
    private Context context;
    private ArrayList<AnswerOption> answerOptions;
    private LayoutInflater inflater;

    public OptionsAdapter(Context context, ArrayList<AnswerOption> answerOptions, OnOptionClickListener onOptionClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.answerOptions = answerOptions;
        this.onOptionClickListener = onOptionClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Item views are inflated without being attached to the parent, because the RecyclerView
        // adds them itself.
        return new OptionsAdapter.ViewHolder(inflater.inflate(R.layout.item_answer_option, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        AnswerOption answerOption = answerOptions.get(position);
        // Positions past the last label reuse it: option 30 gets alphabetSeries[25], "Z.", so
        // every option after the 26th is labelled "Z.".
        viewHolder.tvAlphabet.setText(position > alphabetSeries.length - 1 ? alphabetSeries[alphabetSeries.length - 1] : alphabetSeries[position]);
        viewHolder.tvOption.setText(answerOption.getOption());
        // Both color and background follow isSelected, so redrawing an item after its flag changes
        // is enough to show the new state.
        viewHolder.tvOption.setTextColor(ContextCompat.getColor(context, answerOption.isSelected() ? R.color.game_option_selected_color : R.color.game_question_color));
        viewHolder.tvOption.setBackground(ContextCompat.getDrawable(context, answerOption.isSelected() ? R.drawable.shape_selected_answer_option : R.drawable.shape_deselected_answer_option));
    }

    @Override
    public int getItemCount() {
        return answerOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvAlphabet, tvOption;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAlphabet = itemView.findViewById(R.id.tv_alphabet);
            tvOption = itemView.findViewById(R.id.tv_option);
            // Only the option text is clickable, not the letter label.
            tvOption.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onOptionClickListener != null) {
                // The listener may be null, in which case clicks are ignored.
                onOptionClickListener.onOptionClick(getAdapterPosition());
            }
        }
    }

    /**
     * Receives the index, in the options list, of the tapped item.
     */
    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }
}
