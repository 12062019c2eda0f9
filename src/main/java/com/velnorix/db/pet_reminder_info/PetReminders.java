/*
 * A Room entity for tbl_pet_reminder, with one row per reminder. Each row links a reminder_id
 * string to a calendar event id, a pet id and a creation time. A unique index on reminder_id lets
 * the DAO's replacing insert overwrite the earlier row for the same reminder.
 */
package com.velnorix.db.pet_reminder_info;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "tbl_pet_reminder", indices = {@Index(value = {"reminder_id"}, unique = true)})
public class PetReminders {
    // An id of 0 marks a row that is not yet stored. The insert adapter turns 0 into NULL, so
    // SQLite generates a new id.
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String reminder_id;
    private long event_id;
    private String pet_id;
    private long created_timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public String getPet_id() {
        return pet_id;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public long getCreated_timestamp() {
        return created_timestamp;
    }

    public void setCreated_timestamp(long created_timestamp) {
        this.created_timestamp = created_timestamp;
    }
}
