/*
 * Stand-in for the app's API server: the calls of the home screen (ApiServices getPetcareContactDetails,
 * getPetList, getBadgeList, reminder_list), on the "contact", "pets", "activity", "badges", "reminder_types" and
 * "reminders" of api-seed.json.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The support contact, the owner's pets with a day's activity, the earned quiz badges and the pets' reminders.
 * <p>
 * A pet record holds the fields MypetModel reads (its images as paths on this server, answered as URLs), plus
 * "user_id" (its owner), "daily_target" (active minutes a day) and "health" (HealthModel's fields). An "activity"
 * record is one pet's day as the app syncs it (pet_id, sync_date, activity_count, non_activity_count,
 * rest_count). A reminder record holds MedicineModel's own fields; its pet_name, reminder_type and color_code are
 * joined in from its pet and its "reminder_types" record (id, name, color_code). Seeded dates written "today",
 * "today+N" or "today-N" (reminder_date, sync_date) become dates counted from the day the server starts.
 */
final class HomeApi {

    private static final String[] PET_IMAGES = {"pet_profile_image", "pet_image_1", "pet_image_2", "pet_image_3",
            "pet_image_4"};

    private final ApiServer server;

    HomeApi(ApiServer server) {
        this.server = server;
        resolveDates("reminders", "reminder_date");
        resolveDates("activity", "sync_date");
        server.endpoint("contact-details", this::contactDetails);
        server.endpoint("pet/pets-list", this::petsList);
        server.endpoint("game/get-user-game-badges", this::badges);
        server.endpoint("pet-owner/reminder-list", this::reminderList);
    }

    private void resolveDates(String collection, String key) {
        LocalDate today = LocalDate.now();
        for (JsonElement record : server.data.getAsJsonArray(collection)) {
            String date = record.getAsJsonObject().get(key).getAsString();
            if (date.startsWith("today")) {
                long days = date.length() > 5 ? Long.parseLong(date.substring(date.charAt(5) == '+' ? 6 : 5)) : 0;
                record.getAsJsonObject().addProperty(key, today.plusDays(days).toString());
            }
        }
    }

    /** user_id: the support contact the contact-us screen shows, in data. */
    private JsonObject contactDetails(ApiServer.Request request) {
        JsonObject body = ApiServer.success("Contact details");
        body.add("data", server.data.getAsJsonArray("contact").get(0).deepCopy());
        return body;
    }

    /**
     * user_id, excersize_date (yyyy-MM-dd; empty: today): the pets of the user's family in allpetslist, each with
     * pet_activity, that day's active minutes as a percentage of its daily_target (at most 100).
     */
    private JsonObject petsList(ApiServer.Request request) {
        String date = request.field("excersize_date");
        if (date == null || date.isEmpty()) {
            date = LocalDate.now().toString();
        }
        JsonArray list = new JsonArray();
        for (JsonObject pet : records("pets", "user_id", server.family(request.field("user_id")))) {
            list.add(petAnswer(server, pet, date));
        }
        JsonObject body = ApiServer.success(list.size() + " pets");
        body.add("allpetslist", list);
        return body;
    }

    /**
     * A pet record as MypetModel reads it: image paths as URLs, its age today (from pet_dob), its activity on date
     * (yyyy-MM-dd).
     */
    static JsonObject petAnswer(ApiServer server, JsonObject pet, String date) {
        JsonObject answer = pet.deepCopy();
        answer.remove("health");
        answer.addProperty("pet_age", PetsApi.age(pet.get("pet_dob").getAsString()));
        for (String image : PET_IMAGES) {
            String path = pet.get(image).getAsString();
            answer.addProperty(image, path.isEmpty() ? "" : server.url(path));
        }
        int active = 0;
        for (JsonElement day : server.data.getAsJsonArray("activity")) {
            JsonObject record = day.getAsJsonObject();
            if (record.get("pet_id").getAsString().equals(pet.get("pet_id").getAsString())
                    && record.get("sync_date").getAsString().equals(date)) {
                active += record.get("activity_count").getAsInt();
            }
        }
        int target = pet.get("daily_target").getAsInt();
        answer.addProperty("pet_activity", target > 0 ? Math.min(100, active * 100 / target) : 0);
        return answer;
    }

    /** user_id: the quiz badges the user has earned, in badge_list. */
    private JsonObject badges(ApiServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject badge : records("badges", "user_id", request.field("user_id"))) {
            JsonObject answer = badge.deepCopy();
            answer.addProperty("badge_image_url", server.url(badge.get("badge_image_url").getAsString()));
            list.add(answer);
        }
        JsonObject body = ApiServer.success(list.size() + " badges");
        body.add("badge_list", list);
        return body;
    }

    /**
     * pet_owner_id, pet_id ("0": all the owner's pets), reminder_date (yyyy-MM-dd; empty: every date), for_month
     * ("1": the whole month of reminder_date): the owner's pets' reminders in items_list, by date and time, and
     * every reminder type in reminder_types.
     */
    private JsonObject reminderList(ApiServer.Request request) {
        String petId = request.field("pet_id");
        String date = request.field("reminder_date");
        boolean month = "1".equals(request.field("for_month"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject pet : records("pets", "user_id", server.family(request.field("pet_owner_id")))) {
            String id = pet.get("pet_id").getAsString();
            if (!"0".equals(petId) && !id.equals(petId)) {
                continue;
            }
            for (JsonObject reminder : records("reminders", "pet_id", id)) {
                String day = reminder.get("reminder_date").getAsString();
                if (date == null || date.isEmpty() || day.equals(date)
                        || month && date.length() >= 7 && day.startsWith(date.substring(0, 7))) {
                    items.add(reminderAnswer(server, pet, reminder));
                }
            }
        }
        items.sort(Comparator.comparing((JsonObject item) -> item.get("reminder_date").getAsString())
                .thenComparing(item -> item.get("reminder_time").getAsString()));
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonObject body = ApiServer.success(list.size() + " reminders");
        body.add("items_list", list);
        body.add("reminder_types", server.data.getAsJsonArray("reminder_types").deepCopy());
        return body;
    }

    /** The reminder of pet as the app reads it, with the pet's name and its type's name and colour. */
    static JsonObject reminderAnswer(ApiServer server, JsonObject pet, JsonObject reminder) {
        JsonObject type = server.find("reminder_types", "id", reminder.get("reminder_type_id").getAsString());
        JsonObject item = reminder.deepCopy();
        item.addProperty("pet_name", pet.get("pet_name").getAsString());
        item.addProperty("reminder_type", type.get("name").getAsString());
        item.addProperty("color_code", type.get("color_code").getAsString());
        return item;
    }

    /** Every record of the collection whose key equals value. */
    private List<JsonObject> records(String collection, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement record : server.data.getAsJsonArray(collection)) {
            JsonElement field = record.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                found.add(record.getAsJsonObject());
            }
        }
        return found;
    }
}
