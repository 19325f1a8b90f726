/*
 * Holder for a video's name, picture count and date as a long. Nothing checks the values, and a
 * new object has a null name and zero for both numbers.
 */
package de.drasalio.meineschwangerschaft.model;

public class VideoInfo {
    private static final String TAG = "VideoInfo";
    private String mName;
    private int mNumberPics;
    private long mDate;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getNumberPics() {
        return mNumberPics;
    }

    public void setNumberPics(int numberPics) {
        this.mNumberPics = numberPics;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        this.mDate = date;
    }
}
