/*
 * RecyclerView adapter for one category's questions that keeps at most one answer expanded.
 * CLICKED_INDEX records the open row, and onBindViewHolder draws each row from it. A row's click
 * handler toggles its own answer directly. When it opens an answer, it also rebinds every other
 * row, so a row that was open before collapses. Question and answer text is rendered from HTML.
 */
package com.velnorix.Features.faq;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.R;
import com.velnorix.network.model.Faq.FaqQuestionModel;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private int mSelectedPosition = 0;
    /**
     * -1 means no answer is open, so every row starts collapsed.
     */
    private int CLICKED_INDEX = -1;

    private Context mContext;
    private List<FaqQuestionModel> cartItemList;
    private onCartSelectedListener dateItemClickListener;


    public FaqAdapter(Context _context) {
        mContext = _context;
        cartItemList = new ArrayList<>();

    }

    /**
     * Copies the given list into the adapter's own list and redraws all rows; CLICKED_INDEX keeps
     * its value.
     */
    public void refreshAdapter(List<FaqQuestionModel> _dateList) {
        cartItemList.clear();
        cartItemList.addAll(_dateList);
        notifyDataSetChanged();
    }


    @Override
    public FaqAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_faq, parent, false);

        return new FaqAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FaqAdapter.ViewHolder holder, final int position) {
        Spanned Spanned = Html.fromHtml(cartItemList.get(position).getFaq_qtn());
        holder.tvFaqQues.setText(Spanned);

        Spanned Spanned1 = Html.fromHtml(cartItemList.get(position).getFaq_ans());
        holder.tvFaqAns.setText(Spanned1);

        // Recycled holders can still show an earlier expanded state, so every row except the open
        // one is reset to collapsed. The open row is always shown expanded.
        if (position != CLICKED_INDEX) {
            holder.tvFaqAns.setVisibility(View.GONE);
            holder.ivRowIcon.setImageResource(R.drawable.ic_expand_more_grey_24dp);
        } else {
            holder.tvFaqAns.setVisibility(View.VISIBLE);
            holder.ivRowIcon.setImageResource(R.drawable.ic_expand_less_grey_24dp);
        }

        holder.cvFaqQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: row 2 is open and row 5 is tapped. CLICKED_INDEX becomes 5, row 5
                // expands in place, and every row except 5 is notified. Row 2 rebinds with a
                // position other than 5, so it collapses. Tapping row 5 again finds its answer
                // visible, so CLICKED_INDEX goes back to -1 and the row collapses.
                CLICKED_INDEX = position;
                if (holder.tvFaqAns.getVisibility() == View.VISIBLE) {
                    CLICKED_INDEX = -1;
                    holder.tvFaqAns.setVisibility(View.GONE);
                    holder.ivRowIcon.setImageResource(R.drawable.ic_expand_more_grey_24dp);
                } else {
                    holder.tvFaqAns.setVisibility(View.VISIBLE);
                    holder.ivRowIcon.setImageResource(R.drawable.ic_expand_less_grey_24dp);
                    // Only the other rows are notified, so the tapped row keeps the state just set
                    // without being rebound.
                    for (int i = 0; i < cartItemList.size(); i++) {
                        if (position != i) {
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return cartItemList.size();
    }


    /**
     * Holds the views of one row_faq item; the whole card is the tap target, not just the icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cvFaqQuestion;
        TextView tvFaqQues,tvFaqAns;
        ImageView ivRowIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            cvFaqQuestion=(CardView)itemView.findViewById(R.id.cvFaqQuestion);
            ivRowIcon = (ImageView) itemView.findViewById(R.id.ivRowIcon);
            tvFaqQues = (TextView) itemView.findViewById(R.id.tvFaqQues);
            tvFaqAns = (TextView) itemView.findViewById(R.id.tvFaqAns);
        }
    }


    public interface onCartSelectedListener {

        void onCartItemClick(int dateGetPosition);
    }
}
