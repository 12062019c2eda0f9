/*
 * Carries a pet's id and server id between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the two strings in the same order, id then serverId, or the
 * values would come back swapped.
 */
package com.velnorix.Features.home.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Pet_model implements Parcelable {
    private String id;
    private String serverId;

    protected Pet_model(Parcel in) {
        id = in.readString();
        serverId = in.readString();
    }

    public static final Creator<Pet_model> CREATOR = new Creator<Pet_model>() {
        @Override
        public Pet_model createFromParcel(Parcel in) {
            return new Pet_model(in);
        }

        @Override
        public Pet_model[] newArray(int size) {
            return new Pet_model[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serverId);
    }
}
