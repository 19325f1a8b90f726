/*
 * Mutable record of one contraction: a date, duration and frequency as longs, and an int intensity
 * level. toString prints all four raw values.
 */
package de.drasalio.meineschwangerschaft.model;

public class Contraction
{
	private static final String TAG = Contraction.class.getSimpleName();
	private long mDate;
	private long mDuration;
	private long mFrequency;
	private int mIntencity;
	
	public Contraction (long date, long duration, long frequency, int intencity)
	{
		mDate = date;
		mDuration = duration;
		mFrequency = frequency;
		mIntencity = intencity;
	}

	public long getDate() 
	{
		return mDate;
	}

	public long getDuration() 
	{
		return mDuration;
	}

	public long getFrequency() 
	{
		return mFrequency;
	}

	public int getIntencity() 
	{
		return mIntencity;
	}

	public void setDate(long date) 
	{
		this.mDate = date;
	}

	public void setDuration(long duration) 
	{
		this.mDuration = duration;
	}

	public void setFrequency(long frequency) 
	{
		this.mFrequency = frequency;
	}

	public void setIntencity(int intencity) 
	{
		this.mIntencity = intencity;
	}
	
	 @Override
	    public String toString() {
		 // For example, prints Contraction [mDate=1, mDuration=2, mFrequency=3, mIntencity=4] for
		 // those values.
		 return "Contraction [mDate=" + mDate + ", mDuration=" + mDuration
				 + ", mFrequency=" + mFrequency + ", mIntencity=" + mIntencity + "]";
	 }
}
