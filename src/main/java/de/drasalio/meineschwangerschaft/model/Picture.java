/*
 * Parcelable description of a picture by URL, with an optional date and photo and click flags.
 */
package de.drasalio.meineschwangerschaft.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Picture implements Parcelable
{

	private final static String TAG = "Picture";

	private String  mUrl     = null;
	private String  mDate    = null;
	private boolean mIsPhoto = false;
	private boolean mIsClick = false;

	/**
	 * Always marks the picture as a photo and not clicked.
	 */
	public Picture(String url, String date) 
	{
		super();
		mUrl = url;
		mIsPhoto = true;
		mDate = date;
		mIsClick = false;
	}

	/**
	 * Leaves the date null; only the other constructor or setDate fills it.
	 */
	public Picture(String url, boolean isPhoto, boolean isClick) 
	{
		super();
		mUrl = url;
		mIsPhoto = isPhoto;
		mIsClick = isClick;
		mDate = null;
	}

	public String getUrl() 
	{
		return mUrl;
	}

	public void setUrl(String url) 
	{
		this.mUrl = url;
	}

	public boolean isPhoto() 
	{
		return mIsPhoto;
	}

	public void setIsPhoto(boolean isPhoto) 
	{
		this.mIsPhoto = isPhoto;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public boolean isClick() {
		return mIsClick;
	}

	public void setIsClick(boolean isClick) {
		this.mIsClick = isClick;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// Parcel order is url, photo flag, date, click flag, mixing strings and bytes; the Parcel
		// constructor reads in this order, so any change must be made in both.
		dest.writeString(mUrl);
		dest.writeByte((byte) (mIsPhoto ? 1 : 0));
		dest.writeString(mDate);
		dest.writeByte((byte) (mIsClick ? 1 : 0));
	}

	public Picture(Parcel source)
	{
		mUrl = source.readString();
		// Only a byte of exactly 1 reads as true, for both flags.
		mIsPhoto = source.readByte() == 1;
		mDate = source.readString();
		mIsClick = source.readByte() == 1;
	}

	public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() 
	{

		@Override
		public Picture createFromParcel(Parcel source) 
		{
			return new Picture(source);
		}

		@Override
		public Picture[] newArray(int size) 
		{
			return new Picture[size];
		}
	};
}
