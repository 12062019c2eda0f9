package com.velnorix.db.pet_location_info;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One walk: its pets, the encoded path so far, start and end time in seconds, distance in metres
 * as text, and the first and last point. The row is uploaded and deleted once the server has it.
 */
@Entity(tableName = "tbl_pet_location_polyline", indices = {@Index(value = {"_id"}, unique = true)})
public class PetLocationPolyline {

    // An _id of 0 means not yet stored. The insert turns 0 into NULL so SQLite picks the next id.
    @PrimaryKey(autoGenerate = true)
    private int _id;

    @NonNull
    private String pet_id = "";
    private String pet_polyline;
    private long start_timestamp;
    private long end_timestamp;
    private boolean is_uploaded;
    private String distance_covered;
    private String start_lat;
    private String start_long;
    private String end_lat;
    private String end_long;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @NonNull
    public String getPet_id() {
        return pet_id;
    }

    public void setPet_id(@NonNull String pet_id) {
        this.pet_id = pet_id;
    }

    public String getPet_polyline() {
        return pet_polyline;
    }

    public void setPet_polyline(String pet_polyline) {
        this.pet_polyline = pet_polyline;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public boolean isIs_uploaded() {
        return is_uploaded;
    }

    public void setIs_uploaded(boolean is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    public String getDistance_covered() {
        return distance_covered;
    }

    public void setDistance_covered(String distance_covered) {
        this.distance_covered = distance_covered;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public String getStart_long() {
        return start_long;
    }

    public void setStart_long(String start_long) {
        this.start_long = start_long;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public String getEnd_long() {
        return end_long;
    }

    public void setEnd_long(String end_long) {
        this.end_long = end_long;
    }
}
