/*
 * Carries one pet's profile as Gson maps it from JSON and as a Serializable object. It holds
 * identity, health score, weight, a profile image plus four more, age and birth date, breed and
 * species with their ids, and gender. It also holds vet, breeder and rehoming contacts, insurance
 * policy details, care notes, and uuid, mac_add and device_name. Every String starts empty and
 * pet_activity starts at 0, so keys missing from the JSON leave those defaults. Two booleans,
 * isclicked and isPetSelected, carry no annotation and start false, and the accessors read and
 * overwrite fields with no checks.
 */
package com.velnorix.Features.mypets.mypetmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MypetModel implements Serializable {

    /**
     * Fields are package-private, so code in this package can read or change them without going
     * through the setters.
     */
    @SerializedName("pet_name")
    String pet_name = "";
    @SerializedName("pet_id")
    String pet_id = "";
    /**
     * The health score, its level and its progress are three separate Strings, and no link between
     * them is kept here.
     */
    @SerializedName("pet_health_score")
    String pet_health_score = "";
    @SerializedName("pet_health_score_level")
    String pet_health_score_level = "";
    @SerializedName("pet_health_score_progress")
    String pet_health_score_progress = "";
    @SerializedName("pet_weight")
    String pet_weight = "";
    @SerializedName("pet_profile_image")
    String pet_profile_image = "";
    @SerializedName("pet_image_1")
    String pet_image_1 = "";
    @SerializedName("pet_image_2")
    String pet_image_2 = "";
    @SerializedName("pet_image_3")
    String pet_image_3 = "";
    @SerializedName("pet_image_4")
    String pet_image_4 = "";
    /**
     * pet_age and pet_dob are independent Strings: nothing here derives the age from the birth
     * date, so setting one leaves the other as it was.
     */
    @SerializedName("pet_age")
    String pet_age = "";
    @SerializedName("pet_dob")
    String pet_dob = "";
    @SerializedName("pet_breed")
    String pet_breed = "";
    /**
     * The JSON key breed_id fills pet_breed_id; because the key and the Java name differ, renaming
     * either side alone breaks the match.
     */
    @SerializedName("breed_id")
    String pet_breed_id = "";
    /**
     * pet_species and pet_species_id are stored apart and never checked against each other, so a
     * setter call on one leaves the other unchanged.
     */
    @SerializedName("pet_species")
    String pet_species = "";
    @SerializedName("pet_species_id")
    String pet_species_id = "";
    @SerializedName("pet_gender")
    String pet_gender = "";
    @SerializedName("name_of_vet")
    String name_of_vet = "";
    @SerializedName("name_of_breeder_of_pet")
    String name_of_breeder_of_pet = "";
    /**
     * The key phone_no_breeder fills phone_no_of_breeder_of_pet; the annotation, not the field
     * name, decides which JSON value lands here.
     */
    @SerializedName("phone_no_breeder")
    String phone_no_of_breeder_of_pet = "";
    @SerializedName("rehoming_centre_of_the_pet")
    String rehoming_centre_of_the_pet = "";
    /**
     * The key is spelled center while the field is spelled centre, so a search for one spelling
     * misses the other.
     */
    @SerializedName("phone_no_rehoming_center")
    String phone_no_of_rehoming_centre_of_the_pet = "";
    @SerializedName("name_of_insurence_company")
    String name_of_insurence_company = "";
    @SerializedName("policy_name")
    String policy_name = "";
    /**
     * The key total_covered_amount fills total_coverd_amount. Amounts here are Strings, so the
     * empty default must be handled before parsing; for example, new BigDecimal("") throws
     * NumberFormatException.
     */
    @SerializedName("total_covered_amount")
    String total_coverd_amount = "";
    @SerializedName("premium_amount")
    String premium_amount = "";
    @SerializedName("item_covered_in_insurance")
    String item_covered_in_insurance = "";
    /**
     * Policy dates are raw Strings that this class never parses, so callers must work out any
     * ordering of start and end themselves.
     */
    @SerializedName("policy_start_date")
    String policy_start_date = "";
    @SerializedName("policy_end_date")
    String policy_end_date = "";
    @SerializedName("grooming_information")
    String grooming_information = "";
    @SerializedName("excercise_information")
    String excercise_information = "";
    /**
     * Held as a String despite the is_ prefix; nothing here turns it into a boolean, so callers
     * compare the text themselves.
     */
    @SerializedName("is_edited_breed")
    String is_edited_breed = "";
    /**
     * uuid, mac_add and device_name arrive as plain Strings and are only stored and returned here.
     */
    @SerializedName("uuid")
    String uuid = "";
    @SerializedName("mac_add")
    String mac_add = "";
    @SerializedName("device_name")
    String device_name = "";

    /**
     * A primitive int, so a missing key leaves 0, and Gson skips a JSON null here and keeps the 0.
     */
    @SerializedName("pet_activity")
    int pet_activity = 0;
    boolean isclicked = false;
    boolean isPetSelected = false;

    public String getPet_breed_id() {
        return pet_breed_id;
    }

    /**
     * Returns pet_activity, which is the only field in this class that has a getter but no setter.
     */
    public int getPet_pet_activity() {
        return pet_activity;
    }

    public void setPet_breed_id(String pet_breed_id) {
        this.pet_breed_id = pet_breed_id;
    }

    public String getPet_species_id() {
        return pet_species_id;
    }

    public void setPet_species_id(String pet_species_id) {
        this.pet_species_id = pet_species_id;
    }

    public String getPet_weight() {
        return pet_weight;
    }

    public void setPet_weight(String pet_weight) {
        this.pet_weight = pet_weight;
    }

    /**
     * Mapped from the same key, pet_health_score_progress, as in HealthModel, and like every
     * String here it is stored as text.
     */
    public String getPet_health_score_progress() {
        return pet_health_score_progress;
    }

    public void setPet_health_score_progress(String pet_health_score_progress) {
        this.pet_health_score_progress = pet_health_score_progress;
    }

    /**
     * The profile image and pet_image_1 to pet_image_4 are five separate Strings; an unused slot
     * stays empty rather than null unless the JSON sends null.
     */
    public String getPet_profile_image() {
        return pet_profile_image;
    }

    public void setPet_profile_image(String pet_profile_image) {
        this.pet_profile_image = pet_profile_image;
    }

    public String getPet_image_1() {
        return pet_image_1;
    }

    public void setPet_image_1(String pet_image_1) {
        this.pet_image_1 = pet_image_1;
    }

    public String getPet_image_2() {
        return pet_image_2;
    }

    public void setPet_image_2(String pet_image_2) {
        this.pet_image_2 = pet_image_2;
    }

    public String getPet_image_3() {
        return pet_image_3;
    }

    public void setPet_image_3(String pet_image_3) {
        this.pet_image_3 = pet_image_3;
    }

    public String getPet_image_4() {
        return pet_image_4;
    }

    public void setPet_image_4(String pet_image_4) {
        this.pet_image_4 = pet_image_4;
    }

    public String getPet_dob() {
        return pet_dob;
    }

    public void setPet_dob(String pet_dob) {
        this.pet_dob = pet_dob;
    }

    public String getPet_species() {
        return pet_species;
    }

    public void setPet_species(String pet_species) {
        this.pet_species = pet_species;
    }

    public String getPet_gender() {
        return pet_gender;
    }

    public void setPet_gender(String pet_gender) {
        this.pet_gender = pet_gender;
    }

    public String getPet_age() {
        return pet_age;
    }

    public void setPet_age(String pet_age) {
        this.pet_age = pet_age;
    }

    public String getPet_breed() {
        return pet_breed;
    }

    public void setPet_breed(String pet_breed) {
        this.pet_breed = pet_breed;
    }

    /**
     * isclicked and isPetSelected are separate flags, and no accessor here ties them together.
     */
    public boolean isIsclicked() {
        return isclicked;
    }

    public void setIsclicked(boolean isclicked) {
        this.isclicked = isclicked;
    }

    public String getPet_name() {
        return pet_name;
    }

    public void setPet_name(String pet_name) {
        this.pet_name = pet_name;
    }

    public String getPet_id() {
        return pet_id;
    }


    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public String getPet_health_score() {
        return pet_health_score;
    }

    public void setPet_health_score(String pet_health_score) {
        this.pet_health_score = pet_health_score;
    }

    public String getPet_health_score_level() {
        return pet_health_score_level;
    }

    public void setPet_health_score_level(String pet_health_score_level) {
        this.pet_health_score_level = pet_health_score_level;
    }

    public String getName_of_vet() {
        return name_of_vet;
    }

    public void setName_of_vet(String name_of_vet) {
        this.name_of_vet = name_of_vet;
    }

    public String getName_of_breeder_of_pet() {
        return name_of_breeder_of_pet;
    }

    public void setName_of_breeder_of_pet(String name_of_breeder_of_pet) {
        this.name_of_breeder_of_pet = name_of_breeder_of_pet;
    }

    public String getRehoming_centre_of_the_pet() {
        return rehoming_centre_of_the_pet;
    }

    public void setRehoming_centre_of_the_pet(String rehoming_centre_of_the_pet) {
        this.rehoming_centre_of_the_pet = rehoming_centre_of_the_pet;
    }

    public String getName_of_insurence_company() {
        return name_of_insurence_company;
    }

    public void setName_of_insurence_company(String name_of_insurence_company) {
        this.name_of_insurence_company = name_of_insurence_company;
    }

    public String getPolicy_name() {
        return policy_name;
    }

    public void setPolicy_name(String policy_name) {
        this.policy_name = policy_name;
    }

    public String getTotal_coverd_amount() {
        return total_coverd_amount;
    }

    public void setTotal_coverd_amount(String total_coverd_amount) {
        this.total_coverd_amount = total_coverd_amount;
    }

    public String getPremium_amount() {
        return premium_amount;
    }

    public void setPremium_amount(String premium_amount) {
        this.premium_amount = premium_amount;
    }

    public String getItem_covered_in_insurance() {
        return item_covered_in_insurance;
    }

    public void setItem_covered_in_insurance(String item_covered_in_insurance) {
        this.item_covered_in_insurance = item_covered_in_insurance;
    }

    public String getPolicy_start_date() {
        return policy_start_date;
    }

    public void setPolicy_start_date(String policy_start_date) {
        this.policy_start_date = policy_start_date;
    }

    public String getPolicy_end_date() {
        return policy_end_date;
    }

    public void setPolicy_end_date(String policy_end_date) {
        this.policy_end_date = policy_end_date;
    }

    public String getPhone_no_of_breeder_of_pet() {
        return phone_no_of_breeder_of_pet;
    }

    public void setPhone_no_of_breeder_of_pet(String phone_no_of_breeder_of_pet) {
        this.phone_no_of_breeder_of_pet = phone_no_of_breeder_of_pet;
    }

    public String getPhone_no_of_rehoming_centre_of_the_pet() {
        return phone_no_of_rehoming_centre_of_the_pet;
    }

    public void setPhone_no_of_rehoming_centre_of_the_pet(String phone_no_of_rehoming_centre_of_the_pet) {
        this.phone_no_of_rehoming_centre_of_the_pet = phone_no_of_rehoming_centre_of_the_pet;
    }

    /**
     * Setting isPetSelected through setPetSelected leaves isclicked as it was.
     */
    public boolean isPetSelected() {
        return isPetSelected;
    }

    public void setPetSelected(boolean petSelected) {
        isPetSelected = petSelected;
    }

    public String getGrooming_information() {
        return grooming_information;
    }

    public void setGrooming_information(String grooming_information) {
        this.grooming_information = grooming_information;
    }

    public String getExcercise_information() {
        return excercise_information;
    }

    public void setExcercise_information(String excercise_information) {
        this.excercise_information = excercise_information;
    }

    public String getIs_edited_breed() {
        return is_edited_breed;
    }

    public void setIs_edited_breed(String is_edited_breed) {
        this.is_edited_breed = is_edited_breed;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac_add() {
        return mac_add;
    }

    public void setMac_add(String mac_add) {
        this.mac_add = mac_add;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
