/*
 * Stand-in for the app's API server: its pet activity calls (ApiServices getPetHealth, sendRawData, updateHealth),
 * on the "activity" and "pets" of api-seed.json and its "pet_health".
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * A pet's activity history as the tracker sync leaves it: its "activity" records, one a day, count the minutes
 * the pet was active (40 steps or more), less active and at rest, and sync-device-data adds to them; the pet's
 * daily_target is its exercise target in minutes. A "pet_health" record holds, for one pet_id, the unit and
 * readings of its weight and the raw step rows raw-data-save stores; a pet without one starts with no readings,
 * in kg.
 */
final class HealthApi {

    private static final int REFUSED = 400;
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private final ApiServer server;

    HealthApi(ApiServer server) {
        this.server = server;
        server.endpoint("get-activity-history-new", this::historyNew);
        server.endpoint("get-activity-history", this::history);
        server.endpoint("raw-data-save", this::rawDataSave);
        server.endpoint("sync-device-data", this::syncDeviceData);
    }

    /**
     * pet_id, current_date (yyyy-MM-dd): the day's exercise as a percentage of the target, the exercise of the
     * week (Monday to Sunday) holding that day, the exercise and rest of each of the twelve months up to its month,
     * the targets, and the weight readings.
     */
    private JsonObject historyNew(ApiServer.Request request) {
        JsonObject pet = server.ownPet(request, request.field("pet_id"));
        if (pet == null) {
            return ApiServer.failure(REFUSED, "No such pet");
        }
        String petId = pet.get("pet_id").getAsString();
        JsonObject health = health(petId);
        LocalDate today = LocalDate.parse(request.field("current_date"));
        int target = pet.get("daily_target").getAsInt();
        int done = sum(petId, today.toString(), "activity_count");

        JsonObject body = ApiServer.success("Activity history");
        body.addProperty("daily_exercise", String.valueOf(Math.min(1000, done * 1000 / target) / 10f));
        body.addProperty("activitystatus", done + " of " + target + " minutes of exercise on " + today);
        body.addProperty("graphtitle", pet.get("pet_name").getAsString() + "'s exercise today");
        body.addProperty("daily_target", String.valueOf(target));
        body.addProperty("monthly_target", String.valueOf(target * today.lengthOfMonth()));
        JsonObject week = new JsonObject();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        for (int i = 0; i < DAYS.length; i++) {
            week.addProperty(DAYS[i], sum(petId, monday.plusDays(i).toString(), "activity_count"));
        }
        body.add("weekly_exercise", week);
        body.add("monthly_exercise", months(petId, today, "activity_count"));
        body.add("monthly_rest", months(petId, today, "rest_count"));
        JsonObject weight = new JsonObject();
        weight.addProperty("unit", health.get("weight_unit").getAsString());
        body.add("weight", weight);
        body.add("weight_trend", health.get("weight_trend").deepCopy());
        return body;
    }

    /** pet_id: the pet's "activity" records in data. */
    private JsonObject history(ApiServer.Request request) {
        String petId = request.field("pet_id");
        if (server.ownPet(request, petId) == null) {
            return ApiServer.failure(REFUSED, "No such pet");
        }
        JsonArray days = new JsonArray();
        for (JsonElement day : server.data.getAsJsonArray("activity")) {
            if (day.getAsJsonObject().get("pet_id").getAsString().equals(petId)) {
                days.add(day.deepCopy());
            }
        }
        JsonObject body = ApiServer.success("Activity history");
        body.add("data", days);
        return body;
    }

    /** JSON {user_id, pet_id, device_type, raw_data: [{steptime, stepdata, caloriedata, marktime, utctime}]}. */
    private JsonObject rawDataSave(ApiServer.Request request) {
        JsonObject raw = request.json().getAsJsonObject();
        String petId = raw.get("pet_id").getAsString();
        if (server.ownPet(request, petId) == null) {
            return ApiServer.failure(REFUSED, "No such pet");
        }
        health(petId).getAsJsonArray("raw_data").addAll(raw.getAsJsonArray("raw_data"));
        return ApiServer.success("Raw data saved");
    }

    /**
     * JSON {pet_id, pet_healths: [{sync_date, activity_count, non_activity_count, rest_count}]}: each day's counts
     * are added to those the pet has for that day.
     */
    private JsonObject syncDeviceData(ApiServer.Request request) {
        JsonObject sync = request.json().getAsJsonObject();
        String petId = sync.get("pet_id").getAsString();
        if (server.ownPet(request, petId) == null) {
            return ApiServer.failure(REFUSED, "No such pet");
        }
        for (JsonElement element : sync.getAsJsonArray("pet_healths")) {
            JsonObject counts = element.getAsJsonObject();
            JsonObject day = day(petId, counts.get("sync_date").getAsString());
            for (String key : new String[]{"activity_count", "non_activity_count", "rest_count"}) {
                day.addProperty(key, day.get(key).getAsInt() + counts.get(key).getAsInt());
            }
        }
        return ApiServer.success("Device data synced");
    }

    /** The pet's record, made on first use. */
    private JsonObject health(String petId) {
        JsonObject health = server.find("pet_health", "pet_id", petId);
        if (health == null) {
            health = new JsonObject();
            health.addProperty("pet_id", petId);
            health.addProperty("weight_unit", "kg");
            health.add("weight_trend", new JsonArray());
            health.add("raw_data", new JsonArray());
            server.data.getAsJsonArray("pet_health").add(health);
        }
        return health;
    }

    /** The pet's "activity" record of the day sync_date, added with zeros when the pet has none yet. */
    private JsonObject day(String petId, String date) {
        JsonArray days = server.data.getAsJsonArray("activity");
        for (JsonElement day : days) {
            JsonObject record = day.getAsJsonObject();
            if (record.get("pet_id").getAsString().equals(petId) && record.get("sync_date").getAsString().equals(date)) {
                return record;
            }
        }
        JsonObject day = new JsonObject();
        day.addProperty("pet_id", petId);
        day.addProperty("sync_date", date);
        day.addProperty("activity_count", 0);
        day.addProperty("non_activity_count", 0);
        day.addProperty("rest_count", 0);
        days.add(day);
        return day;
    }

    /** The sum of key over the pet's days whose sync_date starts with prefix (a day or a month). */
    private int sum(String petId, String prefix, String key) {
        int sum = 0;
        for (JsonElement day : server.data.getAsJsonArray("activity")) {
            JsonObject record = day.getAsJsonObject();
            if (record.get("pet_id").getAsString().equals(petId) && record.get("sync_date").getAsString().startsWith(prefix)) {
                sum += record.get(key).getAsInt();
            }
        }
        return sum;
    }

    /** [{month_name, month_value}] for the twelve months up to today's, oldest first. */
    private JsonArray months(String petId, LocalDate today, String key) {
        JsonArray months = new JsonArray();
        for (int i = 11; i >= 0; i--) {
            YearMonth month = YearMonth.from(today).minusMonths(i);
            JsonObject value = new JsonObject();
            value.addProperty("month_name", month.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            value.addProperty("month_value", sum(petId, month.toString(), key));
            months.add(value);
        }
        return months;
    }
}
