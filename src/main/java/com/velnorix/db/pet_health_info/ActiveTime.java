package com.velnorix.db.pet_health_info;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Steps the tracker counted for a pet in one time slot of a day, kept until the day's counts are
 * synced to the server.
 */
@Entity(tableName = "tbl_health_history", indices = {@Index(value = {"_id"}, unique = true)})
public class ActiveTime {

    // An _id of 0 means not yet stored. The insert turns 0 into NULL so SQLite picks the next id.
    @PrimaryKey(autoGenerate = true)
    private int _id;

    @ColumnInfo(name = "pet_id")
    private String petId;

    @ColumnInfo(name = "date")
    private String date;

    @ColumnInfo(name = "active_time")
    private int activeTime;

    public ActiveTime(String petId, String date, int activeTime) {
        this.petId = petId;
        this.date = date;
        this.activeTime = activeTime;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPetId() {
        return petId;
    }

    public String getDate() {
        return date;
    }

    public int getActiveTime() {
        return activeTime;
    }
}
