/*
 * Gson model of one chat message. The ids, texts and time fields are all kept as strings. Every
 * field has a setter, but only text, senderId, senderLocalTime and senderTimestamp have getters.
 * The other fields are written and never read back by this class.
 */
package com.velnorix.Features.vet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message, from the room history or from the socket. Times and ids arrive as strings;
 * senderTimestamp is in milliseconds.
 */
public class Chat {

    /**
     * There is no getter for type, so it matters only when the object is serialized.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;
    @SerializedName("messageId")
    private String messageId;
    @SerializedName("senderId")
    private String senderId;
    @SerializedName("receiverId")
    private String receiverId;
    @SerializedName("senderLocalTime")
    private String senderLocalTime;
    @SerializedName("timeZone")
    private String timeZone;
    /**
     * The timestamp is kept as a string of milliseconds, so it must be parsed, for example with
     * Long.parseLong, before any arithmetic. A value of "90000" is 90 seconds.
     */
    @SerializedName("senderTimestamp")
    private String senderTimestamp;
    @SerializedName("senderTimeOffset")
    private String senderTimeOffset;

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSenderLocalTime() {
        return senderLocalTime;
    }

    public void setSenderLocalTime(String senderLocalTime) {
        this.senderLocalTime = senderLocalTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getSenderTimestamp() {
        return senderTimestamp;
    }

    public void setSenderTimestamp(String senderTimestamp) {
        this.senderTimestamp = senderTimestamp;
    }

    public void setSenderTimeOffset(String senderTimeOffset) {
        this.senderTimeOffset = senderTimeOffset;
    }
}
