/*
 * Pairs an id with a name. writeToParcel and the Parcel constructor must stay in step, and CREATOR
 * rebuilds the object from fragment arguments.
 */
package de.drasalio.meineschwangerschaft.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the ingredients table. A spinner shows it through toString(), which gives the name.
 * It is Parcelable so it can be passed in fragment arguments.
 */
public class Ingredients implements Parcelable
{
	private int    mId   = 0;
	private String mName = null;

	public Ingredients(int id, String name)
	{
		mId = id;
		mName = name;
	}

	public int getId()
	{
		return mId;
	}

	@Override
	public String toString()
	{
		// Returns null when the object was built with a null name.
		return mName;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The field order must match Ingredients(Parcel).
		dest.writeInt(mId);
		dest.writeString(mName);
	}

	public Ingredients(Parcel source)
	{
		// Reads in writeToParcel's order: the int id first, then the name.
		mId = source.readInt();
		mName = source.readString();
	}

	public static final Parcelable.Creator<Ingredients> CREATOR = new Parcelable.Creator<Ingredients>()
	{

		@Override
		public Ingredients createFromParcel(Parcel source)
		{
			return new Ingredients(source);
		}

		@Override
		public Ingredients[] newArray(int size)
		{
			return new Ingredients[size];
		}
	};
}
