/*
 * Holds five values set once, either by the plain constructor or from a Parcel. writeToParcel and
 * the Parcel constructor must agree on the order and type of the fields, and CREATOR lets Android
 * rebuild the object from a Bundle.
 */
package de.drasalio.meineschwangerschaft.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One checklist of a tab ("onglet"). The name is also the name of its illustration drawable. It is
 * Parcelable so it can be passed in fragment arguments.
 */
public class Checklist implements Parcelable
{
	private int    mId     = 0;
	private String mValue  = null;
	/**
	 * The locale and the onglet travel through parcels, but no getter exposes them.
	 */
	private String mLocale = null;
	private String mOnglet = null;
	private String mName   = null;

	public Checklist(int id, String value, String locale, String onglet, String name)
	{
		mId = id;
		mValue = value;
		mLocale = locale;
		mOnglet = onglet;
		mName = name;
	}

	public int getId()
	{
		return mId;
	}

	public String getValue()
	{
		return mValue;
	}

	public String getName()
	{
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
		// The field order must match Checklist(Parcel).
		dest.writeInt(mId);
		// Strings may be null; writeString and readString carry the null across.
		dest.writeString(mValue);
		dest.writeString(mLocale);
		dest.writeString(mOnglet);
		dest.writeString(mName);
	}

	public Checklist(Parcel source)
	{
		mId = source.readInt();
		mValue = source.readString();
		mLocale = source.readString();
		mOnglet = source.readString();
		mName = source.readString();
	}

	/**
	 * Android looks up a static field with exactly this name when unparcelling, so renaming it
	 * breaks the restoring of fragment arguments.
	 */
	public static final Parcelable.Creator<Checklist> CREATOR = new Parcelable.Creator<Checklist>()
	{

		@Override
		public Checklist createFromParcel(Parcel source)
		{
			return new Checklist(source);
		}

		@Override
		public Checklist[] newArray(int size)
		{
			return new Checklist[size];
		}
	};
}
