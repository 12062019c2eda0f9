/*
 * Stand-in for the app's API server: its vet calls (ApiServices getVetDetails, getVetChats), on the "vets" of
 * api-seed.json and the chat rooms' history in "chats", which the chat stand-in (ChatServer) adds to.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The owner's vet and the history of a chat room. Each "vets" record is a vet_id with the data that
 * vet/vets-details answers: vet_details, vet_opening_hours and vet_settings. Each "chats" record is one message
 * as the app's Chat reads it, plus the room_id of its room, oldest first.
 */
final class VetApi {

    private static final int REFUSED = 400;
    /** The vet's fields that hold a path on this server and go to the app as a URL. */
    private static final String[] IMAGES = {"company_logo", "profile_image"};

    private final ApiServer server;

    VetApi(ApiServer server) {
        this.server = server;
        server.endpoint("vet/vets-details", this::vetDetails);
        server.endpoint("chat/get-room-chats", this::roomChats);
    }

    /** vet_id: that vet's details, opening hours and settings. */
    private JsonObject vetDetails(ApiServer.Request request) {
        JsonObject vet = server.find("vets", "vet_id", request.field("vet_id"));
        if (vet == null) {
            return ApiServer.failure(REFUSED, "No vet found");
        }
        JsonObject data = vet.deepCopy();
        data.remove("vet_id");
        JsonObject details = data.getAsJsonObject("vet_details");
        for (String image : IMAGES) {
            details.addProperty(image, server.url(details.get(image).getAsString()));
        }
        JsonObject body = ApiServer.success("Vet details");
        body.add("data", data);
        return body;
    }

    /**
     * room_id, page_no (from 1), records_limit: that page of the room's messages, newest first, with the number
     * of pages in totalPage.
     */
    private JsonObject roomChats(ApiServer.Request request) {
        String room = request.field("room_id");
        int page = Integer.parseInt(request.field("page_no"));
        int limit = Integer.parseInt(request.field("records_limit"));
        JsonArray history = new JsonArray();
        for (JsonElement chat : server.data.getAsJsonArray("chats")) {
            if (chat.getAsJsonObject().get("room_id").getAsString().equals(room)) {
                history.add(chat);
            }
        }
        JsonArray chats = new JsonArray();
        for (int i = history.size() - 1 - (page - 1) * limit; i >= 0 && chats.size() < limit; i--) {
            chats.add(history.get(i));
        }
        JsonObject body = ApiServer.success("Room chats");
        body.add("chats", chats);
        body.addProperty("totalPage", String.valueOf((history.size() + limit - 1) / limit));
        body.addProperty("unreadMessageCount", "0");
        return body;
    }
}
