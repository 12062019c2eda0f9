/*
 * Declares batch insert, delete by id and per-pet lookup of ActiveTime records.
 */
package com.velnorix.db.pet_health_info;

import java.util.ArrayList;
import java.util.List;

public interface HealthDao {

    void insertActiveTime(ArrayList<ActiveTime> activeTime);

    void deletePetHealth(int id);

    List<ActiveTime> getActiveTimes(String petid);

}
