/*
 * A process-wide singleton that holds the latest location list and pushes each new list to
 * registered java.util.Observer instances. updateValue stores the list, marks the object changed
 * and notifies observers synchronously on the caller's thread.
 */
package com.velnorix.locationUtils;

import android.location.Location;

import java.util.List;
import java.util.Observable;

public class ObservableLocationObject extends Observable {
    private static ObservableLocationObject instance = new ObservableLocationObject();

    public static ObservableLocationObject getInstance() {
        return instance;
    }

    private ObservableLocationObject() {
    }

    private List<Location> locationList;

    public void updateValue(List<Location> data) {
        // The field is assigned outside the synchronized block, so getValue can return the new
        // list before observers are notified.
        this.locationList = data;
        synchronized (this) {
            setChanged();
            notifyObservers(data);
        }
    }

    public List<Location> getValue() {
        return this.locationList;
    }
}
