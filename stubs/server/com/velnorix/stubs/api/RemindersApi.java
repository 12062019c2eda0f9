/*
 * Stand-in for the app's API server: the reminder calls of the reminders screens (ApiServices
 * get_reminder_medicine_list, reminder_add_edit, deleteReminder), on the "reminder_medicines", "reminder_types" and
 * "reminders" of api-seed.json; HomeApi answers reminder_list.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The products of a reminder type, and adding, changing and deleting a pet's reminder. A "reminder_medicines"
 * record is a product as ReminderMediceModel reads it (id, name, dose_frequency: days) plus its reminder_type_id;
 * a reminder record is as HomeApi describes it. Refusals answer responsecode 400 with the text the app shows.
 */
final class RemindersApi {

    private static final int REFUSED = 400;
    private static final String[] FIELDS = {"reminder_type_id", "medicine_id", "medeication_name",
            "frequency_per_day_time", "no_of_days_to_run", "reminder_date", "reminder_time"};

    private final ApiServer server;

    RemindersApi(ApiServer server) {
        this.server = server;
        server.endpoint("pet-owner/reminder-medicine-list", this::medicineList);
        server.endpoint("pet-owner/addedit-reminder", this::addEdit);
        server.endpoint("pet-owner/delete-reminder/{id}", this::delete);
    }

    /** pet_id, reminder_type (the type's name): the products of that type in medicine_list. */
    private JsonObject medicineList(ApiServer.Request request) {
        JsonObject type = server.find("reminder_types", "name", request.field("reminder_type"));
        JsonArray list = new JsonArray();
        for (JsonElement medicine : server.data.getAsJsonArray("reminder_medicines")) {
            if (type != null && type.get("id").equals(medicine.getAsJsonObject().get("reminder_type_id"))) {
                list.add(medicine.deepCopy());
            }
        }
        JsonObject body = ApiServer.success(list.size() + " products");
        body.add("medicine_list", list);
        return body;
    }

    /**
     * user_pet_id (a pet of the signed-in owner), reminder_type_id, reminder_date (yyyy-MM-dd), medicine_id ("0":
     * none), duration, medeication_name, no_of_days_to_run, frequency_per_day_time, reminder_time (HH:mm:ss; empty:
     * none), time_zone, id (empty: a new reminder): adds the reminder, or changes reminder id, with the product's
     * name as medicine_name; answers its reminder_id.
     */
    private JsonObject addEdit(ApiServer.Request request) {
        JsonObject pet = server.ownPet(request, request.field("user_pet_id"));
        if (pet == null) {
            return ApiServer.failure(REFUSED, "No pet " + request.field("user_pet_id") + " of this account");
        }
        JsonArray reminders = server.data.getAsJsonArray("reminders");
        String id = request.field("id");
        boolean add = id == null || id.isEmpty();
        JsonObject reminder = add ? new JsonObject() : server.find("reminders", "id", id);
        if (!add && (reminder == null || !isOwners(request, reminder))) {
            return ApiServer.failure(REFUSED, "No such reminder");
        }
        if (add) {
            int last = reminders.size() == 0 ? 0
                    : reminders.get(reminders.size() - 1).getAsJsonObject().get("id").getAsInt();
            reminder.addProperty("id", String.valueOf(last + 1));
            reminders.add(reminder);
        }
        reminder.addProperty("pet_id", pet.get("pet_id").getAsString());
        for (String field : FIELDS) {
            reminder.addProperty(field, request.field(field) == null ? "" : request.field(field));
        }
        if (reminder.get("reminder_time").getAsString().isEmpty()) {
            reminder.addProperty("reminder_time", "00:00:00");
        }
        reminder.addProperty("duration", Integer.parseInt(request.field("duration")));
        JsonObject medicine = server.find("reminder_medicines", "id", request.field("medicine_id"));
        reminder.addProperty("medicine_name", medicine == null ? "" : medicine.get("name").getAsString());
        JsonObject body = ApiServer.success(add ? "Reminder added successfully"
                : "Reminder updated successfully");
        body.addProperty("reminder_id", reminder.get("id").getAsString());
        return body;
    }

    /** id (the path's last segment): removes that reminder of the signed-in owner's pet. */
    private JsonObject delete(ApiServer.Request request) {
        JsonObject reminder = server.find("reminders", "id", request.field("id"));
        if (reminder == null || !isOwners(request, reminder)) {
            return ApiServer.failure(REFUSED, "No such reminder");
        }
        server.data.getAsJsonArray("reminders").remove(reminder);
        return ApiServer.success("Reminder deleted successfully");
    }

    private boolean isOwners(ApiServer.Request request, JsonObject reminder) {
        return server.ownPet(request, reminder.get("pet_id").getAsString()) != null;
    }
}
