/*
 * Stand-in for the app's API server: its family member calls (ApiServices getfamilyDetails,
 * add_update_family_member, CheckUsernameEmailValidation, deletefamilyDetails), on the "owners" of api-seed.json.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Lists, adds, edits and deletes an owner's family members. A member is a log in of its own under the owner: an
 * "owners" record with role_id "5", "owner_id" (the owner's user_id) and "username", which gets the owner's vet
 * and address when added. Refusals answer responsecode 400 with the text the app shows.
 */
final class FamilyApi {

    private static final int REFUSED = 400;

    private final ApiServer server;

    FamilyApi(ApiServer server) {
        this.server = server;
        server.endpoint("family-member-list", this::list);
        server.endpoint("add-update-family-member/{member_id}", this::addOrUpdate);
        server.endpoint("is-exist-unique-key", this::isExist);
        server.endpoint("family-member-delete", this::delete);
    }

    /** The member record of owner ownerId with user_id id; null when there is none. */
    private JsonObject member(String id, String ownerId) {
        JsonObject member = server.find("owners", "user_id", id);
        return member != null && ownerId.equals(member.has("owner_id") ? member.get("owner_id").getAsString() : null)
                ? member : null;
    }

    /** user_id: the members of the signed-in user's family in family_member_list, as FamilyMember reads them. */
    private JsonObject list(ApiServer.Request request) {
        JsonArray list = new JsonArray();
        String family = server.family(request.userId);
        for (JsonElement record : server.data.getAsJsonArray("owners")) {
            JsonObject user = record.getAsJsonObject();
            if (user.has("owner_id") && user.get("owner_id").getAsString().equals(family)) {
                JsonObject member = new JsonObject();
                member.addProperty("id", user.get("user_id").getAsString());
                member.addProperty("first_name", user.get("first_name").getAsString());
                member.addProperty("last_name", user.get("last_name").getAsString());
                member.addProperty("email", user.get("e_mail").getAsString());
                member.addProperty("mobile_no", user.get("mobile_number").getAsString());
                member.addProperty("username", user.get("username").getAsString());
                member.addProperty("profile_image", server.url(user.get("profile_image").getAsString()));
                list.add(member);
            }
        }
        JsonObject body = ApiServer.success(list.size() + " family members");
        body.add("family_member_list", list);
        return body;
    }

    /**
     * member_id (path: "0" adds), first_name, last_name, relation, email, mobile_no, username and password (add
     * only), isDeleteProfileImage ("true" clears the picture), profile_image (file part; empty: none): adds a
     * member log in under the signed-in owner, or updates that owner's member.
     */
    private JsonObject addOrUpdate(ApiServer.Request request) {
        String memberId = request.field("member_id");
        String email = request.field("email");
        JsonObject taken = server.find("owners", "e_mail", email);
        JsonObject member;
        if ("0".equals(memberId)) {
            String password = request.field("password");
            if (taken != null || server.find("owners", "username", request.field("username")) != null) {
                return ApiServer.failure(REFUSED, "The email or username is already in use");
            }
            if (password == null || password.length() < 6) {
                return ApiServer.failure(REFUSED, "The password must have at least 6 characters");
            }
            JsonArray owners = server.data.getAsJsonArray("owners");
            member = server.find("owners", "user_id", request.userId).deepCopy();
            member.addProperty("user_id",
                    String.valueOf(owners.get(owners.size() - 1).getAsJsonObject().get("user_id").getAsInt() + 1));
            member.addProperty("owner_id", request.userId);
            member.addProperty("username", request.field("username"));
            member.addProperty("password", password);
            member.addProperty("temp_password", "0");
            member.addProperty("role_id", "5");
            member.addProperty("profile_image", "");
            member.addProperty("profile_image_small", "");
            owners.add(member);
        } else {
            member = member(memberId, request.userId);
            if (member == null) {
                return ApiServer.failure(REFUSED, "No such family member");
            }
            if (taken != null && taken != member) {
                return ApiServer.failure(REFUSED, "The email is already in use");
            }
        }
        member.addProperty("first_name", request.field("first_name"));
        member.addProperty("last_name", request.field("last_name"));
        member.addProperty("e_mail", email);
        member.addProperty("mobile_number", request.field("mobile_no"));
        ProfileApi.storeImage(server, request, member);
        return ApiServer.success("0".equals(memberId) ? "Family member added successfully"
                : "Family member updated successfully");
    }

    /** data, data_type ("email" or "username"): is_exist "1" when any account already uses it, else "0". */
    private JsonObject isExist(ApiServer.Request request) {
        String key = "email".equals(request.field("data_type")) ? "e_mail" : "username";
        JsonObject body = ApiServer.success("Checked");
        body.addProperty("is_exist", server.find("owners", key, request.field("data")) == null ? "0" : "1");
        return body;
    }

    /**
     * member_id (a JSON array of {"id": ...}): removes those members of the signed-in owner; an id that no longer
     * exists (deleted before) is passed over, any other user's is refused.
     */
    private JsonObject delete(ApiServer.Request request) {
        for (JsonElement item : JsonParser.parseString(request.field("member_id")).getAsJsonArray()) {
            String id = item.getAsJsonObject().get("id").getAsString();
            JsonObject member = member(id, request.userId);
            if (member == null && server.find("owners", "user_id", id) != null) {
                return ApiServer.failure(REFUSED, "No such family member");
            }
            server.data.getAsJsonArray("owners").remove(member);
        }
        return ApiServer.success("Family member deleted successfully");
    }
}
