/*
 * Stand-in for the app's API server: its tracker device calls (ApiServices getAssignedPetsWithDevice,
 * activePetWithDevice, inActivePetWithDevice), on the "devices" of api-seed.json and the pets' mac_add.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The owner's trackers, one "devices" record a pet: id, user_id, pet_id, mac_add, device_name and status
 * ("active" or "inactive"). An active device's MAC and name are also the pet's mac_add and device_name, which
 * pets-list and pets-details answer and the health screen syncs from. One MAC is active on one pet at a time.
 */
final class DevicesApi {

    private static final int REFUSED = 400;

    private final ApiServer server;

    DevicesApi(ApiServer server) {
        this.server = server;
        server.endpoint("assigned-device-list", this::assignedDeviceList);
        server.endpoint("assign-device-with-pet", this::assign);
        server.endpoint("change-device-status", this::changeStatus);
    }

    /** user_id: the devices of the user's family in device_list, each with its pet's name and image. */
    private JsonObject assignedDeviceList(ApiServer.Request request) {
        JsonArray list = new JsonArray();
        String family = server.family(request.userId);
        for (JsonElement element : server.data.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            JsonObject pet = server.find("pets", "pet_id", device.get("pet_id").getAsString());
            if (family.equals(device.get("user_id").getAsString()) && pet != null) {
                JsonObject row = device.deepCopy();
                row.addProperty("pet_name", pet.get("pet_name").getAsString());
                String image = pet.get("pet_profile_image").getAsString();
                row.addProperty("pet_image", image.isEmpty() ? "" : server.url(image));
                list.add(row);
            }
        }
        JsonObject body = ApiServer.success("Assigned devices");
        body.add("device_list", list);
        return body;
    }

    /**
     * user_id, pet_id, mac_add, device_name: the device becomes the pet's active tracker, unless its MAC is active
     * on another pet.
     */
    private JsonObject assign(ApiServer.Request request) {
        JsonObject pet = server.ownPet(request, request.field("pet_id"));
        String mac = request.field("mac_add");
        if (pet == null) {
            return ApiServer.failure(REFUSED, "No such pet");
        }
        if (mac == null || mac.isEmpty()) {
            return ApiServer.failure(REFUSED, "Please select a device");
        }
        for (JsonElement element : server.data.getAsJsonArray("devices")) {
            JsonObject other = element.getAsJsonObject();
            if (mac.equalsIgnoreCase(other.get("mac_add").getAsString()) && "active".equals(other.get("status").getAsString())
                    && !other.get("pet_id").getAsString().equals(pet.get("pet_id").getAsString())) {
                JsonObject owner = server.find("pets", "pet_id", other.get("pet_id").getAsString());
                return ApiServer.failure(REFUSED, "This device is already active on " + owner.get("pet_name").getAsString());
            }
        }
        JsonObject device = server.find("devices", "pet_id", pet.get("pet_id").getAsString());
        if (device == null) {
            JsonArray devices = server.data.getAsJsonArray("devices");
            device = new JsonObject();
            device.addProperty("id", String.valueOf(devices.size() + 1));
            device.addProperty("user_id", server.family(request.userId));
            device.addProperty("pet_id", pet.get("pet_id").getAsString());
            devices.add(device);
        }
        device.addProperty("mac_add", mac);
        device.addProperty("device_name", request.field("device_name"));
        device.addProperty("status", "active");
        pet.addProperty("mac_add", mac);
        pet.addProperty("device_name", request.field("device_name"));
        return ApiServer.success("The device is active on " + pet.get("pet_name").getAsString());
    }

    /** user_id, pet_id, mac_add, device_name: the pet's device with that MAC becomes inactive; the pet has none. */
    private JsonObject changeStatus(ApiServer.Request request) {
        JsonObject pet = server.ownPet(request, request.field("pet_id"));
        JsonObject device = pet == null ? null : server.find("devices", "pet_id", pet.get("pet_id").getAsString());
        if (device == null || !device.get("mac_add").getAsString().equalsIgnoreCase(request.field("mac_add"))) {
            return ApiServer.failure(REFUSED, "No such device on this pet");
        }
        device.addProperty("status", "inactive");
        pet.addProperty("mac_add", "");
        return ApiServer.success("The device is switched off");
    }
}
