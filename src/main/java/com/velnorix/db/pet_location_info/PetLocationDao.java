/*
 * Declares the location store's operations: three insertPetLocation overloads for one point,
 * several or a list, polyline insert-or-replace and reads, deletes by key, a full clear, an
 * end-time update and a per-pet count.
 */
package com.velnorix.db.pet_location_info;

import java.util.List;

public interface PetLocationDao {

    void insertPetLocation(PetLocation... Pet_location);

    void insertPetLocation(PetLocation Pet_location);

    void insertPetLocation(List<PetLocation> petlocationlist);

    void insertOrUpdatePetPolyline(PetLocationPolyline petLocationPolyline);

    List<PetLocationPolyline> getALLPetLocationPolyLineData();

    List<PetLocationPolyline> getPetNotEmptyLocationPolyLineData();

    PetLocation getLastPetLocationPolyLineData();

    void deletePetlocation(int index);

    void deletePetlocation();

    void updateEndTime(long timeStamp,int unique_id);

    void deletePetlocationPolyLine(int index);

    void deleteEmptyPetlocationPolyLine();

    int countPetLocationData(String petid);

}
