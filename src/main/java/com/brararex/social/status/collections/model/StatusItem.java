/*
 * Carries one status entry (id, category name, text and favourite flag) so Android can pass it
 * between components as a Parcelable. The parcel constructor reads the four values in exactly the
 * order writeToParcel writes them, with the flag stored as the int 1 or 0. The setters normalize
 * their input: status text is trimmed, and "Quotes" in a category name becomes "Status".
 */
package com.brararex.social.status.collections.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusItem implements Parcelable {
    private String _Id;
    private String _CategoryName, _Status;
    private boolean _IsFavourite;

    public static Creator<StatusItem> getCreator() {
        return CREATOR;
    }

    public static final Creator<StatusItem> CREATOR = new Creator<StatusItem>() {
        @Override
        public StatusItem createFromParcel(Parcel in) {
            return new StatusItem(in);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };

    public StatusItem() {}

    /**
     * The read order must match writeToParcel field for field. Reordering either side would load
     * values into the wrong fields.
     */
    public StatusItem(Parcel in) {
        _Id         = in.readString();
        _CategoryName   = in.readString();
        _Status   = in.readString();
        _IsFavourite    = in.readInt() == 1;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_Id);
        dest.writeString(_CategoryName);
        dest.writeString(_Status);
        dest.writeInt(_IsFavourite ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String id) {
        this._Id = id;
    }

    public String getStatus() {
        return _Status;
    }

    public void setStatus(String status) {
        // The status must not be null, because trim is called on it directly.
        this._Status = status.trim();
    }

    public String getCategoryName() {
        return _CategoryName;
    }

    public void setCategoryName(String categoryName) {
        // The category name must not be null. Every "Quotes" in it is replaced, not only the
        // first.
        this._CategoryName  = categoryName.replaceAll("Quotes", "Status");
    }

    public boolean isFavourite() {
        return _IsFavourite;
    }

    public void setFavourite(boolean favourite) {
        this._IsFavourite = favourite;
    }
}
