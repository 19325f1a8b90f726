/*
 * Holds one recipe and passes it between Android components as a Parcelable. The recipe includes
 * ids, type, title, steps, ingredients, photo and link data, serving count, favorite flag and
 * language. writeToParcel and the Parcel constructor handle all twelve instance fields in one
 * fixed order, with ints and strings interleaved. The creator calls that constructor, so adding or
 * moving a field means changing both in step.
 */
package de.drasalio.meineschwangerschaft.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recipy implements Parcelable {

    private static final String TAG = "Recipy";

    /**
     * mId and mRecipyId are separate values; both travel in the Parcel and neither is derived from
     * the other.
     */
    private int mId;
    private int mRecipyId;
    private int mRecipeType;
    private String mTitle;
    private String mSteps;
    private String mPhotoName;
    private int mPersonsNumber;
    private String mIngredients;
    private String mRecipeUrl;
    private String mPhotoUrl;
    private boolean mIsFavorite;
    private String mLanguage;


    public Recipy(int id, int recipyId, int recipeType, String title, String steps, String photoName, int personsNumber, String ingredients, String recipeUrl, String photoUrl, boolean isFavorite, String language) {
        mId = id;
        mRecipyId = recipyId;
        mRecipeType = recipeType;
        mTitle = title;
        mSteps = steps;
        mPhotoName = photoName;
        mPersonsNumber = personsNumber;
        mIngredients = ingredients;
        mRecipeUrl = recipeUrl;
        mPhotoUrl = photoUrl;
        mIsFavorite = isFavorite;
        mLanguage = language;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch shifts every later
     * read onto the wrong field and type.
     */
    public Recipy(Parcel source) {
        mId = source.readInt();
        mRecipyId = source.readInt();
        mRecipeType = source.readInt();
        mTitle = source.readString();
        mSteps = source.readString();
        mPhotoName = source.readString();
        mPersonsNumber = source.readInt();
        mIngredients = source.readString();
        mRecipeUrl = source.readString();
        mPhotoUrl = source.readString();
        // The favorite flag travels as one byte. Only the value 1 reads back as true; any other
        // byte reads as false.
        mIsFavorite = (source.readByte() == 1) ? true : false;
        mLanguage = source.readString();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getRecipyId() {
        return mRecipyId;
    }

    public void setRecipyId(int recipyId) {
        this.mRecipyId = recipyId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSteps() {
        return mSteps;
    }

    public void setSteps(String steps) {
        this.mSteps = steps;
    }

    public String getPhotoName() {
        return mPhotoName;
    }

    public void setPhotoName(String photoName) {
        this.mPhotoName = photoName;
    }

    public int getPersonsNumber() {
        return mPersonsNumber;
    }

    public void setPersonsNumber(int personsNumber) {
        this.mPersonsNumber = personsNumber;
    }

    public String getIngredients() {
        return mIngredients;
    }

    public void setIngredients(String ingredients) {
        this.mIngredients = ingredients;
    }

    public String getRecipeUrl() {
        return mRecipeUrl;
    }

    public void setRecipeUrl(String recipeUrl) {
        this.mRecipeUrl = recipeUrl;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.mPhotoUrl = photoUrl;
    }

    public boolean isIsFavorite() {
        return mIsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.mIsFavorite = isFavorite;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }


    public int getRecipeType() {
        return mRecipeType;
    }

    public void setRecipeType(int recipeType) {
        this.mRecipeType = recipeType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mRecipyId);
        dest.writeInt(mRecipeType);
        // Strings may be null; Parcel.writeString accepts null and readString returns it as null.
        dest.writeString(mTitle);
        dest.writeString(mSteps);
        dest.writeString(mPhotoName);
        dest.writeInt(mPersonsNumber);
        dest.writeString(mIngredients);
        dest.writeString(mRecipeUrl);
        dest.writeString(mPhotoUrl);
        // Writes 1 for true and 0 for false, matching the read in the Parcel constructor.
        dest.writeByte((byte) ((mIsFavorite) ? 1 : 0));
        dest.writeString(mLanguage);
    }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns an array of nulls of
     * the requested size, so size 3 gives three null slots.
     */
    public static final Creator<Recipy> CREATOR = new Creator<Recipy>() {
        @Override
        public Recipy createFromParcel(Parcel source) {
            return new Recipy(source);

        }

        @Override
        public Recipy[] newArray(int size) {
            return new Recipy[size];
        }
    };
}
