/*
 * Holds one node of a category tree that Android can pass through a Parcel. Each node writes its
 * id, name and count, then its children, so a whole subtree is written and rebuilt recursively.
 * The Parcel constructor reads the same four values in the same order and uses CREATOR for each
 * child. Only name can change after construction.
 */
package com.talsazo.hrd.data.model.response.success.category;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A sub-category of the category tree; child_list holds the next level down (null at the last
 * level).
 */
public class SubCategory implements Parcelable {
    private final int id;
    private String name;
    private final int count;
    private final ArrayList<SubCategory> child_list;

    public SubCategory(int id, String name, int count, ArrayList<SubCategory> child_list) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.child_list = child_list;
    }

    protected SubCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        count = in.readInt();
        // createTypedArrayList reads a list written by writeTypedList. A null child_list is
        // written as a null marker and read back as null, so a last-level node stays childless
        // after the round trip.
        child_list = in.createTypedArrayList(CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<SubCategory> getChild_list() {
        return child_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(count);
        // Each child is written by its own writeToParcel, which in turn writes that child's own
        // child_list, so the whole subtree goes into the Parcel.
        dest.writeTypedList(child_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };
}
