/*
 * Holds one team member's name, coordinates, last location time and photo URL as immutable fields,
 * passed between screens through a Parcel. writeToParcel and the Parcel constructor must keep the
 * same order: int, String, double, double, String, String. A Parcel is read back by position, so a
 * reorder on one side would silently swap values. CREATOR lets the platform rebuild single markers
 * and arrays of them.
 */
package com.ralderio.evh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team member's last known location for the map screens; passed between them as a Parcelable
 * list. A marker prints as the user's name, which the users list filters on.
 */
public class UserMarker implements Parcelable {

    /**
     * Every field is final and there are no setters, so a changed location needs a new marker.
     */
    private final int userid;
    private final String userName;
    private final double userLat;
    private final double userLong;
    private final String lastLocationTime;
    private final String photourl;

    public UserMarker(int userid, String userName, double userLat, double userLong, String lastLocationTime, String photourl) {
        this.userid = userid;
        this.userName = userName;
        this.userLat = userLat;
        this.userLong = userLong;
        this.lastLocationTime = lastLocationTime;
        this.photourl = photourl;
    }

    protected UserMarker(Parcel in) {
        // Reads mirror the order of writeToParcel exactly. Swapping the two double reads would
        // exchange latitude and longitude without any error.
        userid = in.readInt();
        userName = in.readString();
        userLat = in.readDouble();
        userLong = in.readDouble();
        lastLocationTime = in.readString();
        photourl = in.readString();
    }

    public static final Creator<UserMarker> CREATOR = new Creator<UserMarker>() {
        @Override
        public UserMarker createFromParcel(Parcel in) {
            return new UserMarker(in);
        }

        @Override
        public UserMarker[] newArray(int size) {
            return new UserMarker[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only plain values are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userid);
        dest.writeString(userName);
        dest.writeDouble(userLat);
        dest.writeDouble(userLong);
        dest.writeString(lastLocationTime);
        dest.writeString(photourl);
    }

    @Override
    public String toString() {
        // A marker without a name prints as "", never as "null".
        return userName == null ? "" : userName;
    }

    public int getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }

    public double getUserLat() {
        return userLat;
    }

    public double getUserLong() {
        return userLong;
    }

    public String getLastLocationTime() {
        return lastLocationTime;
    }

    public String getPhotourl() {
        return photourl;
    }
}
