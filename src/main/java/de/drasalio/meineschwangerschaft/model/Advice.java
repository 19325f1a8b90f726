/*
 * Holds one advice entry with its week, texts and locale, plus a mum-or-baby flag, and implements
 * Parcelable so it can be passed between Android components. The flag is changed only through
 * setIsMum and setIsBaby, which set it to 1 or 2.
 */
package de.drasalio.meineschwangerschaft.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Advice implements Parcelable
{
	private static final String TAG = Advice.class.getSimpleName();
	
	private int    mId;
	private int    mWeek;
	private String mTextTop;
	private String mTextBottom;
	private String mDetail;
	private String mLocale;
		
	private int  mIsMumAndNotBaby = 1; // 1 for future mum, 2 for baby

	/**
     * Instantiates a new advice
     * 
     */

	public Advice (int id, int week, String textTop, String textBottom, String detail, String locale)
	{
		// The mum/baby flag keeps its default of 1, so advice built here counts as mum until
		// setIsBaby is called.
		mId = id;
		mWeek = week;
		mTextTop = textTop;
		mTextBottom = textBottom;
		mDetail = detail;
		mLocale = locale;
	}

	 public int getId() 
	 {
	         return mId;
	 }

	 public void setId(int id) {
	         this.mId = id;
	 }

	 public int getWeek() 
	 {
	         return mWeek;
	 }

	 public void setWeek(int week) 
	 {
	         this.mWeek = week;
	 }

	 public String getTextTop() 
	 {
	         return mTextTop;
	 }

	 public void setTextTop(String textTop) 
	 {
	         this.mTextTop = textTop;
	 }

	 public String getTextBottom() 
	 {
	         return mTextBottom;
	 }

	 public void setTextBottom(String textBottom) 
	 {
	         this.mTextBottom = textBottom;
	 }

	 public String getDetail() 
	 {
	         return mDetail;
	 }

	 public void setDetail(String detail) 
	 {
	         this.mDetail = detail;
	 }

	 /**
	  * Android looks up this static CREATOR field to rebuild Advice objects from a Parcel; it
	  * delegates to the Parcel constructor.
	  */
	 public static final Creator<Advice> CREATOR = new Creator<Advice>() 
	 {

	         @Override
	         public Advice createFromParcel(Parcel source) 
	         {
	                 return new Advice(source);
	         }

	         @Override
	         public Advice[] newArray(int size) 
	         {
	                 return new Advice[size];
	         }
	 };

	 @Override
	 public int describeContents() 
	 {
	         return 0;
	 }

	 @Override
	 public void writeToParcel(Parcel dest, int flags) 
	 {
	         // Field order here is id, week, textTop, textBottom, detail, flag; the Parcel
	         // constructor reads in the same order, and changing one order without the other
	         // shifts every later field.
	         dest.writeInt(mId);
	         dest.writeInt(mWeek);
	         dest.writeString(mTextTop);
	         dest.writeString(mTextBottom);
	         dest.writeString(mDetail);
	         dest.writeInt(mIsMumAndNotBaby);
	 }

	 public Advice(Parcel source) 
	 {
	         mId = source.readInt();
	         mWeek = source.readInt();
	         mTextTop = source.readString();
	         mTextBottom = source.readString();
	         mDetail = source.readString();
	         mIsMumAndNotBaby = source.readInt();
	 }

	public String getLocale() 
	{
		return mLocale;
	}
	
	public void setLocale(String locale)
	{
		mLocale = locale;
	}
	
	/**
	 * Any value other than 1, including 2, counts as not mum.
	 */
	public boolean isMum ()
	{
		return mIsMumAndNotBaby == 1;
	}
	
	public void setIsMum  ()
	{
		mIsMumAndNotBaby = 1;
	}
	
	public void setIsBaby ()
	{
		mIsMumAndNotBaby = 2;
	}
	
}
