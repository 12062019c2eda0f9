/*
 * Declares Room access to tbl_pet_reminder. Inserts replace a row on a key conflict. Deletion and
 * the event-id lookup are both keyed by reminder_id. A Single loads every row when it is
 * subscribed to.
 */
package com.velnorix.db.pet_reminder_info;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface PetReminderDao {
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   public void insertOrUpdatePetReminder(PetReminders petReminder);

   @Query("DELETE FROM tbl_pet_reminder WHERE reminder_id=:reminder_id")
   void deletePetReminder(int reminder_id);

   @Query("SELECT event_id from tbl_pet_reminder WHERE reminder_id=:reminder_id")
   long getPetReminderCalernderEventID(int reminder_id);

   @Query("SELECT * from tbl_pet_reminder")
   Single<List<PetReminders>> getAllReminder();
}
