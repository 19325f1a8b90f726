/*
 * Checklist entry holding its text, locale, id, owning checklist id and a crossed-off flag. It
 * implements Parcelable so it can be passed between Android components.
 */
package de.drasalio.meineschwangerschaft.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckboxItem implements Parcelable
{
	private final static String TAG = "CheckBoxItem";

	private String  mValue     = null;
	private String mLocale    = null;
	private int    mId        = 0;
	private int    mChecklistId = 0;
	private boolean mIsCrossed = false;

	public CheckboxItem(int id, String value, String locale, int checklistId, boolean crossed) 
	{
		super();
		mId = id;
		mValue = value;
		mLocale = locale;
		mChecklistId = checklistId;
		mIsCrossed = crossed;
	}

	public String getValue() 
	{
		return mValue;
	}

	public void setValue(String value) 
	{
		this.mValue = value;
	}

	public String getLocale() 
	{
		return mLocale;
	}

	public void setLocale(String locale) 
	{
		this.mLocale = locale;
	}

	public int getId() 
	{
		return mId;
	}

	public void setId(int id) 
	{
		this.mId = id;
	}

	public int getChecklistId() 
	{
		return mChecklistId;
	}

	public void setChecklistId(int checklistId) 
	{
		this.mChecklistId = checklistId;
	}

	public boolean isCrossed() 
	{
		return mIsCrossed;
	}

	public void setIsCrossed(boolean isCrossed) 
	{
		this.mIsCrossed = isCrossed;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The crossed flag goes out as one byte, 1 or 0. The Parcel constructor must read the
		// fields in this exact order.
		dest.writeInt(mId);
		dest.writeString(mValue);
		dest.writeString(mLocale);
		dest.writeInt(mChecklistId);
		dest.writeByte((byte) (mIsCrossed ? 1 : 0));
	}

	public CheckboxItem(Parcel source)
	{
		mId = source.readInt();
		mValue = source.readString();
		mLocale = source.readString();
		mChecklistId = source.readInt();
		// Only a byte of exactly 1 reads as crossed; any other value gives false.
		mIsCrossed = source.readByte() == 1;
	}

	/**
	 * Android finds this static CREATOR field by name to rebuild items from a Parcel and to
	 * allocate arrays of them.
	 */
	public static final Parcelable.Creator<CheckboxItem> CREATOR = new Parcelable.Creator<CheckboxItem>() 
	{

		@Override
		public CheckboxItem createFromParcel(Parcel source) 
		{
			return new CheckboxItem(source);
		}

		@Override
		public CheckboxItem[] newArray(int size) 
		{
			return new CheckboxItem[size];
		}
	};
}
