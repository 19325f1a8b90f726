/*
 * Holds one first name with its descriptive text fields and three boolean flags (mGender,
 * mIsFavorite, mIsCustom). It implements Parcelable so instances can travel in Bundles and
 * Intents. The accessors keep the field's m prefix in their names, e.g. getmName and
 * ismIsFavorite.
 */
package de.drasalio.meineschwangerschaft.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FirstName implements Parcelable

{

    private int mID;

    private String mName;

    private String mDate;

    private String mOrigine;

    private String mMeaning;

    private String mHistory;

    private String mCaracteristic;

    private String mAlternative;

    /**
     * Only two values fit here; nothing in this class maps them to a gender.
     */
    private boolean mGender;

    private boolean mIsFavorite;

    private boolean mIsCustom;



    public FirstName(int mID, String mName, String mDate, String mOrigine, String mMeaning, String mHistory, String mCaracteristic, String mAlternative, boolean mGender, boolean mIsFavorite, boolean mIsCustom) {

        // Parameters share the field names, so the this. prefix is required on each assignment;
        // without it the parameter would be assigned to itself and the field would stay at its
        // default.
        this.mID = mID;

        this.mName = mName;

        this.mDate = mDate;

        this.mOrigine = mOrigine;

        this.mMeaning = mMeaning;

        this.mHistory = mHistory;

        this.mCaracteristic = mCaracteristic;

        this.mAlternative = mAlternative;

        this.mGender = mGender;

        this.mIsFavorite = mIsFavorite;

        this.mIsCustom = mIsCustom;

    }



    public FirstName(Parcel source)

    {

        // Reads the id, the seven strings and then the three flags in the exact order
        // writeToParcel writes them. A flag is true only when its byte is 1.
        mID = source.readInt();

        mName = source.readString();

        mDate = source.readString();

        mOrigine = source.readString();

        mMeaning = source.readString();

        mHistory = source.readString();

        mCaracteristic = source.readString();

        mAlternative = source.readString();

        mGender = source.readByte() == 1;

        mIsFavorite = source.readByte() == 1;

        mIsCustom = source.readByte() == 1;

    }



    public boolean ismIsCustom() {

        return mIsCustom;

    }



    public void setmIsCustom(boolean mIsCustom) {

        this.mIsCustom = mIsCustom;

    }



    public int getmID() {

        return mID;

    }



    public void setmID(int mID) {

        this.mID = mID;

    }



    public String getmName() {

        return mName;

    }



    public void setmName(String mName) {

        this.mName = mName;

    }



    public String getmDate() {

        return mDate;

    }



    public void setmDate(String mDate) {

        this.mDate = mDate;

    }



    public String getmOrigine() {

        return mOrigine;

    }



    public void setmOrigine(String mOrigine) {

        this.mOrigine = mOrigine;

    }



    public String getmMeaning() {

        return mMeaning;

    }



    public void setmMeaning(String mMeaning) {

        this.mMeaning = mMeaning;

    }



    public String getmHistory() {

        return mHistory;

    }



    public void setmHistory(String mHistory) {

        this.mHistory = mHistory;

    }



    public String getmCaracteristic() {

        return mCaracteristic;

    }



    public void setmCaracteristic(String mCaracteristic) {

        this.mCaracteristic = mCaracteristic;

    }



    public String getmAlternative() {

        return mAlternative;

    }



    public void setmAlternative(String mAlternative) {

        this.mAlternative = mAlternative;

    }



    public boolean ismGender() {

        return mGender;

    }



    public void setmGender(boolean mGender) {

        this.mGender = mGender;

    }



    public boolean ismIsFavorite() {

        return mIsFavorite;

    }



    public void setmIsFavorite(boolean mIsFavorite) {

        this.mIsFavorite = mIsFavorite;

    }



    /**
     * Leaves the strings null, the id 0 and all flags false, for filling through setters.
     */
    public FirstName() {



    }



    @Override

    public int describeContents() {

        return 0;

    }



    @Override

    public void writeToParcel(Parcel dest, int flags) {

        // Writes the id, seven strings, then mGender, mIsFavorite and mIsCustom as bytes of 1 or
        // 0. Reordering requires the same change in the Parcel constructor.
        dest.writeInt(mID);

        dest.writeString(mName);

        dest.writeString(mDate);

        dest.writeString(mOrigine);

        dest.writeString(mMeaning);

        dest.writeString(mHistory);

        dest.writeString(mCaracteristic);

        dest.writeString(mAlternative);

        dest.writeByte((byte) (mGender ? 1 : 0));

        dest.writeByte((byte) (mIsFavorite ? 1 : 0));

        dest.writeByte((byte) (mIsCustom ? 1 : 0));

    }



    /**
     * Android uses this CREATOR to rebuild FirstName objects from a Parcel and to allocate arrays
     * of them.
     */
    public static final Creator<FirstName> CREATOR = new Creator<FirstName>() {



        @Override

        public FirstName createFromParcel(Parcel source) {

            return new FirstName(source);

        }



        @Override

        public FirstName[] newArray(int size) {

            return new FirstName[size];

        }

    };

}
