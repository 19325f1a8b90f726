/*
 * Records one weight entry with its id, weight, date, and the pregnancy month and week it belongs
 * to. The date is stored as a string but returned as a long, so the string must hold a plain
 * integer for getDate to succeed.
 */
package de.drasalio.meineschwangerschaft.model;

public class WeightPoint {
    private static final String TAG = "WeightPoint";

    private int mId;
    private double mWeight;
    private String mDate;
    private int mCurrentMonthInPregnancy;
    private int mCurrentWeekInPregnancy;

    public WeightPoint(int id, double weight, String date, int currentMonth, int currentWeek) {
        this.mId = id;
        this.mWeight = weight;
        this.mDate = date;
        this.mCurrentMonthInPregnancy = currentMonth;
        this.mCurrentWeekInPregnancy = currentWeek;

    }


    public int getId() {
        return mId;
    }


    public void setId(int id) {
        this.mId = id;
    }


    public double getWeight() {
        return mWeight;
    }


    public void setWeight(double weight) {
        this.mWeight = weight;
    }


    /**
     * Parses on each call. A null or non-numeric string such as "12abc" throws
     * NumberFormatException, while "1500" returns 1500.
     */
    public long getDate() {
        return Long.parseLong(mDate);
    }


    public void setDate(String date) {
        this.mDate = date;
    }


    public int getCurrentMonthInPregnancy() {
        return mCurrentMonthInPregnancy;
    }


    public void setCurrentMonthInPregnancy(int currentMonthInPregnancy) {
        this.mCurrentMonthInPregnancy = currentMonthInPregnancy;
    }


    public int getCurrentWeekInPregnancy() {
        return mCurrentWeekInPregnancy;
    }


    public void setCurrentWeekInPregnancy(int currentWeekInPregnancy) {
        this.mCurrentWeekInPregnancy = currentWeekInPregnancy;
    }

}
