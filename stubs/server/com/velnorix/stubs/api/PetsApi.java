/*
 * Stand-in for the app's API server: its pet calls (ApiServices getPetDetails, breed_species_list,
 * add_pet_multipart, update_pet_multipart, deletePet), on the "species" of api-seed.json and home's "pets",
 * "reminders" and "reminder_types".
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A pet's details, the species with their breeds, adding or changing a pet of the signed-in owner, and deleting
 * one. A "species" record holds species_id, species_name and its breeds (breed_id, breed_name,
 * grooming_information, exercise_information) as SpeciesModel and BreedModel read them; weights are in kg.
 * Uploaded pet images are kept in the server's uploads and answered as URLs. Refusals answer responsecode 400
 * with the text the app shows.
 */
final class PetsApi {

    private static final int REFUSED = 400;
    /** The form's text fields kept on the pet record as they come, under the record's name for each. */
    private static final String[][] FIELDS = {{"pet_name", "pet_name"}, {"pet_dob", "pet_dob"},
            {"pet_species_id", "pet_species_id"}, {"pet_breed_id", "breed_id"}, {"pet_gender", "pet_gender"},
            {"name_of_breeder_of_pet", "name_of_breeder_of_pet"}, {"phone_no_breeder", "phone_no_breeder"},
            {"rehoming_centre_of_the_pet", "rehoming_centre_of_the_pet"},
            {"phone_no_rehoming_center", "phone_no_rehoming_center"},
            {"name_of_insurence_company", "name_of_insurence_company"}, {"policy_name", "policy_name"},
            {"total_coverd_amount", "total_covered_amount"}, {"premium_amount", "premium_amount"},
            {"item_covered_in_insurance", "item_covered_in_insurance"}, {"policy_start_date", "policy_start_date"},
            {"policy_end_date", "policy_end_date"}, {"excercise_information", "excercise_information"},
            {"grooming_information", "grooming_information"}, {"is_edited_breed", "is_edited_breed"}};
    /** The image parts and the pet record's image each one fills. */
    private static final String[][] IMAGES = {{"pet_image", "pet_profile_image"}, {"pet_image_1", "pet_image_1"},
            {"pet_image_2", "pet_image_2"}, {"pet_image_3", "pet_image_3"}, {"pet_image_4", "pet_image_4"}};
    private static final Pattern NUMBER = Pattern.compile("^\\s*\\d+(\\.\\d+)?");

    private final ApiServer server;

    PetsApi(ApiServer server) {
        this.server = server;
        server.endpoint("pet/pets-details", this::details);
        server.endpoint("breed-species/breed-species-list", this::speciesList);
        server.endpoint("pet/add-pet/{pet_id}", this::addPet);
        server.endpoint("pet/delete-pet", this::deletePet);
    }

    /** user_id, pet_id: the pet in data.pet_details, its reminders (with their types) and its health. */
    private JsonObject details(ApiServer.Request request) {
        JsonObject pet = server.ownPet(request, request.field("pet_id"));
        if (pet == null) {
            return ApiServer.failure(REFUSED, "No such pet");
        }
        JsonArray medicines = new JsonArray();
        for (JsonElement record : server.data.getAsJsonArray("reminders")) {
            JsonObject reminder = record.getAsJsonObject();
            if (reminder.get("pet_id").getAsString().equals(pet.get("pet_id").getAsString())) {
                medicines.add(HomeApi.reminderAnswer(server, pet, reminder));
            }
        }
        JsonObject data = new JsonObject();
        data.add("pet_details", HomeApi.petAnswer(server, pet, LocalDate.now().toString()));
        data.add("medicines", medicines);
        data.add("health", pet.has("health") ? pet.get("health").deepCopy() : new JsonObject());
        JsonObject body = ApiServer.success("Pet details");
        body.add("data", data);
        return body;
    }

    /** user_id: every species with its breeds in data.breed_species_list, and the weight unit in data.weight. */
    private JsonObject speciesList(ApiServer.Request request) {
        JsonObject weight = new JsonObject();
        weight.addProperty("unit", "kg");
        JsonObject data = new JsonObject();
        data.add("breed_species_list", server.data.getAsJsonArray("species").deepCopy());
        data.add("weight", weight);
        JsonObject body = ApiServer.success("Species list");
        body.add("data", data);
        return body;
    }

    /**
     * pet_id (the path's last segment; "0" adds a pet), the form's text fields and the image parts pet_image (the
     * profile image) and pet_image_1 to pet_image_4: adds the pet to the signed-in user's family, or changes that
     * family's pet. An empty image part leaves the image as it was. The weight keeps its leading number (the app
     * may send its unit after it); species and breed follow from the ids.
     */
    private JsonObject addPet(ApiServer.Request request) {
        String petId = request.field("pet_id");
        boolean adding = "0".equals(petId);
        JsonObject pet = adding ? newPet(server.family(request.userId)) : server.ownPet(request, petId);
        if (pet == null) {
            return ApiServer.failure(REFUSED, "No such pet");
        }
        String name = request.field("pet_name");
        JsonObject species = server.find("species", "species_id", request.field("pet_species_id"));
        if (name == null || name.trim().isEmpty()) {
            return ApiServer.failure(REFUSED, "Please enter the pet's name");
        }
        if (species == null) {
            return ApiServer.failure(REFUSED, "Please select the species");
        }
        for (String[] field : FIELDS) {
            String value = request.field(field[0]);
            pet.addProperty(field[1], value == null ? "" : value);
        }
        Matcher weight = NUMBER.matcher(String.valueOf(request.field("pet_weight")));
        pet.addProperty("pet_weight", weight.find() ? weight.group().trim() : "");
        pet.addProperty("pet_species", species.get("species_name").getAsString());
        String breedName = "";
        for (JsonElement breed : species.getAsJsonArray("breeds")) {
            if (breed.getAsJsonObject().get("breed_id").getAsString().equals(pet.get("breed_id").getAsString())) {
                breedName = breed.getAsJsonObject().get("breed_name").getAsString();
            }
        }
        pet.addProperty("pet_breed", breedName);
        for (String[] image : IMAGES) {
            byte[] content = request.file(image[0]);
            if (content != null && content.length > 0) {
                String path = "uploads/pets/" + pet.get("pet_id").getAsString() + "_" + image[0] + "_"
                        + server.uploads.size() + ".jpg";
                server.uploads.put(path, content);
                pet.addProperty(image[1], path);
            }
        }
        if (adding) {
            server.data.getAsJsonArray("pets").add(pet);
        }
        return ApiServer.success(adding ? "Pet added successfully" : "Pet updated successfully");
    }

    /** A pet of owner with the next free id, no images, no tracker and the usual daily target. */
    private JsonObject newPet(String owner) {
        int last = 0;
        for (JsonElement pet : server.data.getAsJsonArray("pets")) {
            last = Math.max(last, pet.getAsJsonObject().get("pet_id").getAsInt());
        }
        JsonObject pet = new JsonObject();
        pet.addProperty("pet_id", String.valueOf(last + 1));
        pet.addProperty("user_id", owner);
        for (String[] image : IMAGES) {
            pet.addProperty(image[1], "");
        }
        for (String key : new String[]{"uuid", "mac_add", "device_name", "name_of_vet"}) {
            pet.addProperty(key, "");
        }
        pet.addProperty("daily_target", "60");
        return pet;
    }

    /** "N years" or "N months" from a date of birth (yyyy-MM-dd); empty without one. */
    static String age(String dob) {
        if (dob.isEmpty()) {
            return "";
        }
        Period age = Period.between(LocalDate.parse(dob), LocalDate.now());
        return age.getYears() > 0 ? age.getYears() + " years" : age.getMonths() + " months";
    }

    /** user_id, pet_id: removes that pet of the signed-in owner. */
    private JsonObject deletePet(ApiServer.Request request) {
        JsonObject pet = server.ownPet(request, request.field("pet_id"));
        if (pet == null) {
            return ApiServer.failure(REFUSED, "No such pet");
        }
        server.data.getAsJsonArray("pets").remove(pet);
        return ApiServer.success("Pet deleted successfully");
    }
}
