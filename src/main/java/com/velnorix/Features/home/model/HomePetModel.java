/*
 * Holds one pet's display data as plain fields with getters and setters: name, id, health score
 * and its level, picture URL, age, pet_bread and an isclicked flag. The health score and its level
 * are stored as strings, not numbers. Every string starts empty, so a new model returns empty text
 * from its getters unless a setter stored null.
 */
package com.velnorix.Features.home.model;

public class HomePetModel {
    String pet_name ="";
    String pet_id = "";
    String pet_health_score = "";
    String pet_health_score_level = "";
    String pet_pic_img_url = "";
    String pet_age = "";
    String pet_bread = "";
    /**
     * Starts false, and only setIsclicked changes it within this class.
     */
    boolean isclicked = false;

    public String getPet_age() {
        return pet_age;
    }

    public void setPet_age(String pet_age) {
        this.pet_age = pet_age;
    }

    public String getPet_bread() {
        return pet_bread;
    }

    public void setPet_bread(String pet_bread) {
        this.pet_bread = pet_bread;
    }

    public boolean isIsclicked() {
        return isclicked;
    }

    public void setIsclicked(boolean isclicked) {
        this.isclicked = isclicked;
    }

    public String getPet_pic_img_url() {
        return pet_pic_img_url;
    }

    public void setPet_pic_img_url(String pet_pic_img_url) {
        this.pet_pic_img_url = pet_pic_img_url;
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
}
