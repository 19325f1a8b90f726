/*
 * Holds app-wide UI state in one lazily created instance: the locale, camera choice, edit-mode
 * flags, the open calendar popup, a consumer-service list and stop-motion image bytes. Screens
 * share these values by setting them through getInstance and reading them later. Nothing is
 * persisted, so every value resets when the process ends.
 */
package de.drasalio.meineschwangerschaft.helpers;

import android.widget.PopupWindow;

import de.drasalio.meineschwangerschaft.model.CID.send.ConsumerService;

import java.util.List;

public class DataManager {

	private final static String TAG = "MenuManager";

	private String mAppLocale;
	private boolean mIsFrontCamera = false;
	private boolean mIsRecipyInEditMode = false;
	private boolean mIsStopMotionGalleryInEditMode = false;
	/**
	 * Keeps the PopupWindow, and through it its Context, reachable for as long as the process
	 * lives, unless it is set back to null.
	 */
	private PopupWindow mCalendarCurrentPopup;
	private List<ConsumerService> mListOfConsumerService;
	/**
	 * Stored as the array the caller passed, not a copy, so later changes to that array are
	 * visible here.
	 */
	private byte[] mStopMotionBitmapArray;
	private boolean mIsFirstNameInEditMode = false;

	// singleton
	private DataManager() {

	}

	/**
	 * Throws so that cloning cannot produce a second instance.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Singleton is an only instance of the class
	 * 
	 * @return singleton instance
	 */
	public static DataManager getInstance() {

		return DataManagerrHolder.INSTANCE;

	}

	/**
	 * The JVM initializes this holder on the first getInstance call, and class initialization runs
	 * once, even if several threads make that first call together.
	 */
	private static class DataManagerrHolder {

		private static final DataManager INSTANCE = new DataManager();

	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// public methods
	// ///////////////////////////////////////////////////////////////////////////////////////	

	public String getAppLocale() {
		return mAppLocale;
	}

	public void setAppLocale(String appLocale) {
		this.mAppLocale = appLocale;
	}

	public boolean isIsFrontCamera() {
		return mIsFrontCamera;
	}

	public void setIsFrontCamera(boolean front) {
		this.mIsFrontCamera = front;
	}

	public boolean isIsRecipyInEditMode() {
		return mIsRecipyInEditMode;
	}

	public void setIsRecipyInEditMode(boolean edit) {
		this.mIsRecipyInEditMode = edit;
	}

	public boolean isIsFirstNameInEditMode() {
		return mIsFirstNameInEditMode;
	}

	public void setIsFirstNameInEditMode(boolean edit) {
		this.mIsFirstNameInEditMode = edit;
	}
	
	public PopupWindow getCalendarCurrentPopup() {
		return mCalendarCurrentPopup;
	}

	public void setCalendarCurrentPopup(PopupWindow popup) {
		this.mCalendarCurrentPopup = popup;
	}

	public List<ConsumerService> getListOfConsumerService() {
		return mListOfConsumerService;
	}

	public void setListOfConsumerService(
			List<ConsumerService> listOfConsumerService) {
		this.mListOfConsumerService = listOfConsumerService;
	}

	public boolean isIsStopMotionGalleryInEditMode() {
		return mIsStopMotionGalleryInEditMode;
	}

	public void setIsStopMotionGalleryInEditMode(boolean stopMotionInEditMode) {
		this.mIsStopMotionGalleryInEditMode = stopMotionInEditMode;
	}
	
	public byte[] getStopMotionBitmapArray() {
		return mStopMotionBitmapArray;
	}
	
	public void setStopMotionBitmapArray(byte[] bitMapArray) {
		mStopMotionBitmapArray = bitMapArray;
	}

}
