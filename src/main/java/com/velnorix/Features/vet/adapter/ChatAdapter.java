/*
 * Renders a chat conversation in a RecyclerView with two row layouts: messages whose sender id
 * equals the given user id use the user layout, and all others use the vet layout. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching layout into a holder, and
 * onBindViewHolder fills in the text, a circular avatar, a day header and a time. The day header
 * depends on the next message in the list, so binding reads the neighbour at position + 1 as well
 * as the current message.
 */
package com.velnorix.Features.vet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.vet.model.Chat;
import com.velnorix.R;
import com.velnorix.utils.CircleTransform;
import com.velnorix.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private static final int CHAT_USER = 0;
    private static final int CHAT_VET = 1;
    private LayoutInflater inflater;
    private String userId, userPic, vetPic, date;
    private ArrayList<Chat> chats;

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to it appear once the
     * adapter is notified; userPic and vetPic are the avatar sources for every row on each side.
     */
    public ChatAdapter(Context context, ArrayList<Chat> chats, String userId, String userPic, String vetPic) {
        inflater = LayoutInflater.from(context);
        this.userId = userId;
        this.chats = chats;
        this.userPic = userPic;
        this.vetPic = vetPic;
        date = "";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than CHAT_USER gets the vet layout.
        if (viewType == CHAT_USER)
            return new ChatUserViewHolder(inflater.inflate(R.layout.item_chat_user, parent, false));
        else
            return new ChatVetViewHolder(inflater.inflate(R.layout.item_chat_vet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Chat chat = chats.get(position);

        // Formatted day of this message, compared with the next message's day to decide whether
        // the date header shows.
        String newDate = DateUtil.dateWithFormatOne(chats.get(position).getSenderLocalTime());

        switch (holder.getItemViewType()) {
            case CHAT_USER:
                ChatUserViewHolder chatUserViewHolder = (ChatUserViewHolder) holder;
                chatUserViewHolder.tvUserChat.setText(chat.getText());


                // The avatar is cropped to a circle at 150x150, with the placeholder shown until
                // the load finishes.
                Picasso.get().load(userPic)
                        .transform(new CircleTransform())
                        .resize(150, 150)
                        .placeholder(R.drawable.ic_placeholder_1)
                        .into(chatUserViewHolder.ivUser);

                // Show the date header on the last message and where the next message falls on another day
                if (position == chats.size() - 1) {
                    chatUserViewHolder.tvDate.setVisibility(View.VISIBLE);
                    chatUserViewHolder.tvDate.setText(newDate);
                } else
                    if (!newDate.equals(DateUtil.dateWithFormatOne(chats.get(position + 1).getSenderLocalTime()))) {
                        chatUserViewHolder.tvDate.setVisibility(View.VISIBLE);
                        chatUserViewHolder.tvDate.setText(newDate);
                    } else
                        chatUserViewHolder.tvDate.setVisibility(View.GONE);


                // Long.parseLong throws on a null or non-numeric timestamp, and the catch then
                // blanks the time so a recycled row does not keep the previous message's time.
                try {
                    chatUserViewHolder.tvTime.setText(getTime(Long.parseLong(chat.getSenderTimestamp())));
                } catch (Exception e) {
                    chatUserViewHolder.tvTime.setText("");
                }

                break;
            case CHAT_VET:
                ChatVetViewHolder chatVetViewHolder = (ChatVetViewHolder) holder;
                chatVetViewHolder.tvVetChat.setText(chat.getText());


                Picasso.get().load(vetPic)
                        .transform(new CircleTransform())
                        .resize(150, 150)
                        .placeholder(R.drawable.ic_placeholder_1)
                        .into(chatVetViewHolder.ivVet);

                // Same header rule as the user branch, comparing against the next message's local
                // time.
                if (position == chats.size() - 1) {
                    chatVetViewHolder.tvDate.setVisibility(View.VISIBLE);
                    chatVetViewHolder.tvDate.setText(newDate);
                } else
                    if (!newDate.equals(DateUtil.dateWithFormatOne(chats.get(position + 1).getSenderLocalTime()))) {
                        chatVetViewHolder.tvDate.setVisibility(View.VISIBLE);
                        chatVetViewHolder.tvDate.setText(newDate);
                    } else
                        chatVetViewHolder.tvDate.setVisibility(View.GONE);

                try {
                    chatVetViewHolder.tvTime.setText(getTime(Long.parseLong(chat.getSenderTimestamp())));
                } catch (Exception e) {
                    chatVetViewHolder.tvTime.setText("");
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any sender id not equal to userId maps to CHAT_VET.
        return !chats.get(position).getSenderId().equals(userId) ? CHAT_VET : CHAT_USER;
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binding can reuse them; item_chat_user
     * must contain all four ids.
     */
    class ChatUserViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserChat, tvDate, tvTime;
        ImageView ivUser;

        public ChatUserViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUserChat = itemView.findViewById(R.id.tv_user_chat);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivUser = itemView.findViewById(R.id.iv_user);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Same lookup for item_chat_vet, which must contain tv_vet_chat, tv_date, iv_vet and tv_time.
     */
    class ChatVetViewHolder extends RecyclerView.ViewHolder {
        TextView tvVetChat, tvDate, tvTime;
        ImageView ivVet;

        public ChatVetViewHolder(@NonNull View itemView) {
            super(itemView);
            tvVetChat = itemView.findViewById(R.id.tv_vet_chat);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivVet = itemView.findViewById(R.id.iv_vet);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Delegates formatting to DateUtil; the parsed long is boxed on the way in.
     */
    private String getTime(Long timeStamp) {
        return DateUtil.getTimeFromTimeStamp(timeStamp);
    }
}
