/*
 * Mutable holder for one recorded location point. Its six fields match the columns of
 * tbl_pet_location one for one. The DAO fills it through the setters when reading and reads it
 * through the getters when inserting.
 */
package com.velnorix.db.pet_location_info;

public class PetLocation {

    /**
     * Left at 0 for a new point; the insert turns 0 into NULL instead of storing it.
     */
    private int _id;
    private int key_id;
    private String pet_id;
    /**
     * Coordinates are kept as text, written with bindString and read with getString, not as
     * numbers.
     */
    private String pet_latitude;
    private String pet_longitude;
    /**
     * Written with bindLong and used to order points newest first when fetching the latest one.
     */
    private long recorded_timestamp;

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getPet_id() {
        return pet_id;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public String getPet_latitude() {
        return pet_latitude;
    }

    public void setPet_latitude(String pet_latitude) {
        this.pet_latitude = pet_latitude;
    }

    public String getPet_longitude() {
        return pet_longitude;
    }

    public void setPet_longitude(String pet_longitude) {
        this.pet_longitude = pet_longitude;
    }

    public long getRecorded_timestamp() {
        return recorded_timestamp;
    }

    public void setRecorded_timestamp(long recorded_timestamp) {
        this.recorded_timestamp = recorded_timestamp;
    }
}
