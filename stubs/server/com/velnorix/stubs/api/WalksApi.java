/*
 * Stand-in for the app's API server: its walk calls (ApiServices uploadPetWalkLog, pet_walk_list, deleteWalk), on
 * the "walks" of api-seed.json and home's "pets".
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Logs a walk, lists the owner's walks and deletes one. A walk record is one pet's walk: "walk_id", "user_id",
 * "pet_id", "start" and "end" (epoch seconds), "polyline_string" (encoded polyline), "distance_covered" (metres),
 * "start_lat", "start_long", "end_lat", "end_long". Refusals answer responsecode 400 with the text the app shows.
 */
final class WalksApi {

    private static final int REFUSED = 400;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    private final ApiServer server;

    WalksApi(ApiServer server) {
        this.server = server;
        server.endpoint("pet/walk", this::logWalk);
        server.endpoint("pet/my-walks", this::myWalks);
        server.endpoint("pet/delete-walk", this::deleteWalk);
    }

    /**
     * user_id, pet_id[], start, end, polyline_string, distance_covered, distance_unit ("M"), start_lat, start_long,
     * end_lat, end_long: one walk record for each listed pet, which must all be the signed-in owner's.
     */
    private JsonObject logWalk(ApiServer.Request request) {
        List<String> petIds = request.fields("pet_id[]");
        if (!request.userId.equals(request.field("user_id"))) {
            return ApiServer.failure(REFUSED, "The user_id is not the signed-in account");
        }
        if (petIds.isEmpty()) {
            return ApiServer.failure(REFUSED, "Please select pet to start walk");
        }
        for (String petId : petIds) {
            if (server.ownPet(request, petId) == null) {
                return ApiServer.failure(REFUSED, "No pet " + petId + " of this account");
            }
        }
        String polyline = request.field("polyline_string");
        if (polyline == null || polyline.isEmpty()) {
            return ApiServer.failure(REFUSED, "The walk has no path");
        }
        JsonArray walks = server.data.getAsJsonArray("walks");
        for (String petId : petIds) {
            JsonObject walk = new JsonObject();
            int last = walks.size() == 0 ? 0
                    : walks.get(walks.size() - 1).getAsJsonObject().get("walk_id").getAsInt();
            walk.addProperty("walk_id", String.valueOf(last + 1));
            walk.addProperty("user_id", server.family(request.userId));
            walk.addProperty("pet_id", petId);
            for (String key : new String[]{"start", "end", "start_lat", "start_long", "end_lat", "end_long"}) {
                walk.addProperty(key, request.field(key));
            }
            walk.addProperty("polyline_string", polyline);
            walk.addProperty("distance_covered", request.field("distance_covered"));
            walks.add(walk);
        }
        return ApiServer.success("Walk saved successfully");
    }

    /** user_id: the walks of the user's family in walk_list, newest first, as MyWalksModel reads them. */
    private JsonObject myWalks(ApiServer.Request request) {
        List<JsonObject> walks = new ArrayList<>();
        String family = server.family(request.field("user_id"));
        for (JsonElement record : server.data.getAsJsonArray("walks")) {
            if (record.getAsJsonObject().get("user_id").getAsString().equals(family)) {
                walks.add(record.getAsJsonObject());
            }
        }
        walks.sort((a, b) -> Long.compare(b.get("start").getAsLong(), a.get("start").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject walk : walks) {
            JsonObject pet = server.find("pets", "pet_id", walk.get("pet_id").getAsString());
            long start = walk.get("start").getAsLong();
            long seconds = walk.get("end").getAsLong() - start;
            JsonObject answer = new JsonObject();
            answer.addProperty("mywalkID", walk.get("walk_id").getAsString());
            answer.addProperty("petID", walk.get("pet_id").getAsString());
            answer.addProperty("pet_name", pet == null ? "" : pet.get("pet_name").getAsString());
            answer.addProperty("pet_img", pet == null ? "" : server.url(pet.get("pet_profile_image").getAsString()));
            answer.addProperty("travel_distance", walk.get("distance_covered").getAsString());
            answer.addProperty("travel_time",
                    String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
            // no map renderer here: every walk's path image is one plain placeholder
            answer.addProperty("travel_path_img", server.fileUrl("walk-path.png"));
            answer.addProperty("travel_date", DAY.format(Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault())));
            answer.addProperty("start_time", String.valueOf(start));
            answer.addProperty("end_time", walk.get("end").getAsString());
            answer.addProperty("poly_string", walk.get("polyline_string").getAsString());
            list.add(answer);
        }
        JsonObject body = ApiServer.success(list.size() + " walks");
        body.add("walk_list", list);
        return body;
    }

    /** pet_walk_id: removes that walk of the signed-in owner. */
    private JsonObject deleteWalk(ApiServer.Request request) {
        JsonObject walk = server.find("walks", "walk_id", request.field("pet_walk_id"));
        if (walk == null || !server.family(request.userId).equals(walk.get("user_id").getAsString())) {
            return ApiServer.failure(REFUSED, "No such walk");
        }
        server.data.getAsJsonArray("walks").remove(walk);
        return ApiServer.success("Walk deleted successfully");
    }
}
