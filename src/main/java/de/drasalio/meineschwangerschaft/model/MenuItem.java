/*
 * A plain holder filled once through the constructor. Only the id, rank, name and translated name
 * can be read back.
 */
package de.drasalio.meineschwangerschaft.model;

/**
 * One row of the tab table: a module of the sliding menu. The name is the module's Tabs text and
 * the stem of its drawable names; the rank is its place in the menu.
 */
public class MenuItem
{
	private int     mId;
	private int     mRank;
	private String  mName;
	/**
	 * The locale and the lock flag are stored, but no getter exposes them.
	 */
	private String  mLocale;
	private String  mTranslatedName;
	private boolean mIsLocked;

	public MenuItem(int id, int rank, String name, String locale, String translatedName, boolean isLocked)
	{
		mId = id;
		mRank = rank;
		mName = name;
		mLocale = locale;
		mTranslatedName = translatedName;
		mIsLocked = isLocked;
	}

	public int getId()
	{
		return mId;
	}

	public int getRank()
	{
		return mRank;
	}

	public String getName()
	{
		return mName;
	}

	public String getTranslatedName()
	{
		return mTranslatedName;
	}
}
