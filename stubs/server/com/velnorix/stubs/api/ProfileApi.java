/*
 * Stand-in for the app's API server: its profile calls (ApiServices updateProfile, deleteProfilePic,
 * changePasswordRequest, getCountryList, getStateList, getCityList), on the "owners", "countries", "states" and
 * "cities" of api-seed.json.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * The signed-in user's profile, picture and password, and the countries, states and cities the profile names.
 * A "countries" record is country_id and country_name; a "states" record state_id, country_id, state_name; a
 * "cities" record city_id, state_id, city_name. Refusals answer responsecode 400 with the text the app shows.
 */
final class ProfileApi {

    private static final int REFUSED = 400;

    private final ApiServer server;

    ProfileApi(ApiServer server) {
        this.server = server;
        server.endpoint("update-profile", this::updateProfile);
        server.endpoint("delete-profile-image", this::deleteImage);
        server.endpoint("pet-owner/change-password", this::changePassword);
        server.endpoint("country-list", request -> list("countries", "country_list", null, null));
        server.endpoint("state-list", request -> list("states", "state_list", "country_id", request.field("country_id")));
        server.endpoint("city-list", request -> list("cities", "city_list", "state_id", request.field("state_id")));
    }

    /**
     * A picture sent in the file part profile_image becomes the user's profile_image and profile_image_small (a
     * path on this server, kept in its uploads); isDeleteProfileImage "true" with no picture clears them.
     */
    static void storeImage(ApiServer server, ApiServer.Request request, JsonObject user) {
        byte[] image = request.file("profile_image");
        String path = image == null || image.length == 0 ? null : "uploads/profile/" + user.get("user_id").getAsString()
                + "_" + Integer.toHexString(Arrays.hashCode(image)) + ".jpg";
        if (path != null) {
            server.uploads.put(path, image);
        }
        if (path != null || "true".equals(request.field("isDeleteProfileImage"))) {
            user.addProperty("profile_image", path == null ? "" : path);
            user.addProperty("profile_image_small", path == null ? "" : path);
        }
    }

    /**
     * user_id, first_name, last_name, address_1, address_2, country_id, city_id and state_id (the city's and
     * state's names, as the app sends them), city_name and state_name (when sent without a picture), postcode,
     * phone_no, profile_image (file part, optional): stores them in the signed-in user's record and answers it in
     * data as log in does, with ids for the names the seed knows.
     */
    private JsonObject updateProfile(ApiServer.Request request) {
        if (!request.userId.equals(request.field("user_id"))) {
            return ApiServer.failure(REFUSED, "The user_id is not the signed-in account");
        }
        JsonObject user = server.find("owners", "user_id", request.userId);
        for (String[] key : new String[][]{{"first_name", "first_name"}, {"last_name", "last_name"},
                {"address_1", "address_1"}, {"address_2", "address_2"}, {"country_id", "country_id"},
                {"post_code", "postcode"}, {"mobile_number", "phone_no"}}) {
            user.addProperty(key[0], request.field(key[1]));
        }
        String city = request.field("city_name") != null ? request.field("city_name") : request.field("city_id");
        String state = request.field("state_name") != null ? request.field("state_name") : request.field("state_id");
        JsonObject cityRecord = server.find("cities", "city_name", city);
        JsonObject stateRecord = server.find("states", "state_name", state);
        user.addProperty("city_name", city);
        user.addProperty("city_id", cityRecord == null ? city : cityRecord.get("city_id").getAsString());
        user.addProperty("state_name", state);
        user.addProperty("state_id", stateRecord == null ? state : stateRecord.get("state_id").getAsString());
        storeImage(server, request, user);

        JsonObject data = PetOwnerApi.data(server, user);
        JsonObject body = ApiServer.success("Profile updated successfully");
        body.add("data", data);
        return body;
    }

    /** The signed-in user's picture is removed. */
    private JsonObject deleteImage(ApiServer.Request request) {
        JsonObject user = server.find("owners", "user_id", request.userId);
        user.addProperty("profile_image", "");
        user.addProperty("profile_image_small", "");
        return ApiServer.success("Profile image deleted successfully");
    }

    /** user_id, old_password, new_password: the signed-in user's password becomes new_password. */
    private JsonObject changePassword(ApiServer.Request request) {
        JsonObject user = server.find("owners", "user_id", request.userId);
        if (!request.userId.equals(request.field("user_id"))) {
            return ApiServer.failure(REFUSED, "The user_id is not the signed-in account");
        }
        if (!user.get("password").getAsString().equals(request.field("old_password"))) {
            return ApiServer.failure(REFUSED, "The old password is not correct");
        }
        user.addProperty("password", request.field("new_password"));
        return ApiServer.success("Password changed successfully");
    }

    /** The records of collection whose key equals value (all for a null key), in name. */
    private JsonObject list(String collection, String name, String key, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement record : server.data.getAsJsonArray(collection)) {
            if (key == null || record.getAsJsonObject().get(key).getAsString().equals(value)) {
                list.add(record.deepCopy());
            }
        }
        JsonObject body = ApiServer.success(list.size() + " " + collection);
        body.add(name, list);
        return body;
    }
}
