/*
 * Mutable holder for a birth card's layout settings, texts and image URLs. The card type is stored
 * as a string and converted to and from the BirthCardType enum only in getType and setType. The
 * no-argument constructor leaves every field at its default (null, false or 0) for filling through
 * setters.
 */
package de.drasalio.meineschwangerschaft.model;

import de.drasalio.meineschwangerschaft.enums.BirthCardType;

public class BirthCard 
{
	private static final String TAG = BirthCard.class.getSimpleName();

	private String  mId;
	private String  mTimestamp;
	private boolean mIsTwoCards;
	private String  mBackground; 
	private String  mCentralTextLeft; 
	private String  mCentralTextRight;
	private String  mGoodies;
	private String  mPictureUrl; 
	private String  mScreenshotUrl; 
	/**
	 * Kept as the enum's text, the same form the full constructor takes, so no conversion happens
	 * until getType is called.
	 */
	private String  mType;
	private int     mIndex;

	/**
	 * The argument order differs from the field order: timestamp comes after screenshotUrl, near
	 * the end.
	 */
	public BirthCard(String id, boolean isTwoCards, String background, String centralTextLeft, String centralTextRight, String goodies, String pictureUrl, String screenshotUrl, String timestamp, String type, int index) 
	{
		mId              = id;
		mIsTwoCards      =  isTwoCards;
		mBackground      = background; 
		mCentralTextLeft = centralTextLeft; 
		mCentralTextRight= centralTextRight;
		mGoodies		 = goodies;
		mPictureUrl      = pictureUrl;
		mScreenshotUrl   = screenshotUrl;
		mTimestamp       = timestamp;
		mType			 = type;
		mIndex           = index;
	}
	
	public BirthCard() 
	{
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public boolean isTwoCards() {
		return mIsTwoCards;
	}

	public void setIsTwoCards(boolean isTwoCards) {
		this.mIsTwoCards = isTwoCards;
	}

	public String getBackground() {
		return mBackground;
	}

	public void setBackground(String background) {
		this.mBackground = background;
	}

	public String getCentralTextLeft() 
	{
		return mCentralTextLeft;
	}

	public void setCentralTextLeft(String centralTextLeft) 
	{
		this.mCentralTextLeft = centralTextLeft;
	}

	public String getCentralTextRight() 
	{
		return mCentralTextRight;
	}

	public void setCentralTextRight(String centralTextRight) 
	{
		this.mCentralTextRight = centralTextRight;
	}

	public String getGoodies() 
	{
		return mGoodies;
	}

	public void setGoodies(String goodies) 
	{
		this.mGoodies = goodies;
	}

	public String getPictureUrl() { return mPictureUrl; }

	public void setPictureUrl(String pictureUrl) { this.mPictureUrl = pictureUrl; }

	public String getScreenshotUrl() {
		return mScreenshotUrl;
	}

	public void setScreenshotUrl(String screenshotUrl) {
		this.mScreenshotUrl = screenshotUrl;
	}

	public String getTimestamp() { return mTimestamp; }

	public void setTimestamp(String timestamp) { this.mTimestamp = timestamp; }

	public BirthCardType getType()
	{
		// Converts on each call through BirthCardType.fromString, so the result for a null or
		// unknown string is whatever that method returns.
		return BirthCardType.fromString(mType);
	}

	public void setType(BirthCardType type)
	{
		// A null type throws NullPointerException here, before the field is touched.
		mType = type.getText();
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		this.mIndex = index;
	}
}
