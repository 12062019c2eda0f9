/*
 * Holds one game level as Gson reads and writes it, with each @SerializedName giving the
 * snake_case JSON key for its field. Being Serializable, an instance can be written out whole by
 * Java serialization, for example into a Bundle or Intent extra.
 */
package com.velnorix.Features.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Level implements Serializable {
    @SerializedName("level_id")
    private String levelId;
    /**
     * Starts false and changes only through setIs_completed.
     */
    @SerializedName("is_completed")
    private boolean is_completed = false;
    @SerializedName("level_name")
    private String levelName;
    @SerializedName("is_lock")
    private boolean isLock;
    /**
     * These three strings start empty for objects built with the constructor, because it sets only
     * the id, the name and the lock flag.
     */
    @SerializedName("level_batch")
    private String level_batch = "";
    @SerializedName("pet_type")
    private String pet_type = "";
    @SerializedName("pet_type_id")
    private String pet_type_id = "";

    /**
     * Leaves completion false and the batch and pet type fields as empty strings.
     */
    public Level(String levelId, String levelName, boolean isLock) {
        this.levelId = levelId;
        this.levelName = levelName;
        this.isLock = isLock;
    }

    public boolean isIs_completed() {
        return is_completed;
    }

    public void setIs_completed(boolean is_completed) {
        this.is_completed = is_completed;
    }

    public String getLevel_batch() {
        return level_batch;
    }

    public void setLevel_batch(String level_batch) {
        this.level_batch = level_batch;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getPet_type() {
        return pet_type;
    }

    public void setPet_type(String pet_type) {
        this.pet_type = pet_type;
    }

    public String getPet_type_id() {
        return pet_type_id;
    }

    public void setPet_type_id(String pet_type_id) {
        this.pet_type_id = pet_type_id;
    }
}
