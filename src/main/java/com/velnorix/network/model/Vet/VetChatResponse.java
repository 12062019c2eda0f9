/*
 * Holds one reply of chat messages plus two counters, totalPage and unreadMessageCount, both kept
 * as strings rather than numbers.
 */
package com.velnorix.network.model.Vet;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.vet.model.Chat;
import com.velnorix.network.model.BaseResponse;

import java.util.ArrayList;

public class VetChatResponse extends BaseResponse {
    /**
     * Empty by default, so a reply with no "chats" key gives zero items instead of null.
     */
    @SerializedName("chats")
    private ArrayList<Chat> chats = new ArrayList<>();

    /**
     * Kept as text like the unread count below; anyone needing a number must parse it.
     */
    @SerializedName("totalPage")
    private String totalPage = "";

    @SerializedName("unreadMessageCount")
    private String unreadMessageCount = "";

    public ArrayList<Chat> getChats() {
        return chats;
    }

    public void setChats(ArrayList<Chat> chats) {
        this.chats = chats;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(String unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
