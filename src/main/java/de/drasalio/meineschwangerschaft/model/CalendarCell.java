/*
 * Mutable value for one day cell of a calendar: the day of the month and four separate flags. No
 * setter checks one flag against another, so any combination can be set, including none.
 */
package de.drasalio.meineschwangerschaft.model;

public class CalendarCell 
{
	private static final String TAG = CalendarCell.class.getSimpleName();

	/**
	 * No range check anywhere, so any int is kept as the day.
	 */
	private int dayOfMonth;
	private boolean mIsOvulationDay;
	private boolean mIsNidation;
	private boolean mIsUrineTest;
	private boolean mIsOvulationPeriod;
	
	/**
     * Instantiates a new calendar cell
     * 
     */

	public CalendarCell(int dayOfMonth, boolean isOvulationDay, boolean isNidation, boolean isUrineTest, boolean isOvulationPeriod)
	{
		this.dayOfMonth = dayOfMonth;
		mIsOvulationDay = isOvulationDay;
		mIsNidation     = isNidation;
		mIsUrineTest    = isUrineTest;
		mIsOvulationPeriod = isOvulationPeriod;
	}

	public int getDayOfMonth() 
	{
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) 
	{
		this.dayOfMonth = dayOfMonth;
	}

	public boolean isOvulationDay() 
	{
		return mIsOvulationDay;
	}

	public void setIsOvulationDay(boolean isOvulationDay) 
	{
		this.mIsOvulationDay = isOvulationDay;
	}

	public boolean isNidation() 
	{
		return mIsNidation;
	}

	public void setIsNidation(boolean isNidation) 
	{
		this.mIsNidation = isNidation;
	}

	public boolean isUrineTest() 
	{
		return mIsUrineTest;
	}

	public void setIsUrineTest(boolean isUrineTest) 
	{
		this.mIsUrineTest = isUrineTest;
	}

	public boolean isOvulationPeriod() {
		return mIsOvulationPeriod;
	}

	public void setIsOvulationPeriod(boolean isOvulationPeriod) {
		this.mIsOvulationPeriod = isOvulationPeriod;
	}
}
