/*
 * Hosts a screen's content beside a sliding tab menu. Subclasses put their layout into the content
 * frame with setContent, and the menu is rebuilt from MenuManager on every resume. Tab images, the
 * summary and legal buttons, and horizontal swipes all go through one MenuState field: a tap or
 * swipe while CLOSED starts expandMenu, and a tap on an open menu navigates through
 * launchProperActivity, which starts the chosen activity and slides the menu shut. expandMenu and
 * closeMenu animate content and background together, and onAnimationEnd moves OPENING to OPEN and
 * CLOSING to CLOSED. It also wraps A4S lifecycle and event calls, Google Analytics screen views
 * and a lazily initialised database helper.
 */
package de.drasalio.meineschwangerschaft.activities.abstracts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ad4screen.sdk.A4S;
import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;
import de.drasalio.meineschwangerschaft.activities.account.MainAccountActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.BirthAnnouncementHomeActivity;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.CalendarActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.activities.contractor.ContractorIntroActivity;
import de.drasalio.meineschwangerschaft.activities.dueDateCalendar.BirthDateActivity;
import de.drasalio.meineschwangerschaft.activities.dueDateCalendar.HomeDueDateCalendarActivity;
import de.drasalio.meineschwangerschaft.activities.firstNames.FirstNameActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodAvoidSumUp;
import de.drasalio.meineschwangerschaft.activities.food.FoodFicheAliment;
import de.drasalio.meineschwangerschaft.activities.legal.LegalActivity;
import de.drasalio.meineschwangerschaft.activities.moodSharing.MoodSharingActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.CalendarViewActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.HomeOvulationCalendarActivity;
import de.drasalio.meineschwangerschaft.activities.pregnancyVideo.HomePregnancyVideos;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.activities.tabsActivities.SortSummaryActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;
import de.drasalio.meineschwangerschaft.dialogs.AccessWeightTrackerDialog;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.MenuManager;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.MenuItem;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.utils.ViewUtils;

import java.util.List;

/**
 * Subclasses get the menu and swipe handling by calling setContent instead of setContentView. The
 * class registers itself as listener on each content animator, so the menu state advances only
 * when that animation ends.
 */
public class AbstractSlidingActivity extends FragmentActivity implements Animator.AnimatorListener {
	private static final String TAG = AbstractSlidingActivity.class.getSimpleName();

	// Global fields
	
	private FrameLayout mContentLayout;
	/**
	 * Holds the tab images built by generateMenu. Its width minus the slidingMenu dimension is the
	 * distance both panels slide.
	 */
	private LinearLayout mMenuLayout;
	/**
	 * Created in onCreate but initialised only on the first getDataBaseHelper call. It is closed
	 * in onDestroy.
	 */
	private DataBaseHelper mDataBaseHelper;
	/**
	 * Background container, translated by the same amount as the content so the two move together.
	 */
	private ViewGroup mFondContainer;
	/**
	 * Every touch and click handler reads this field. It goes CLOSED, OPENING, OPEN, CLOSING,
	 * CLOSED: expandMenu and closeMenu set OPENING and CLOSING, and onAnimationEnd sets OPEN and
	 * CLOSED.
	 */
	private MenuState mMenuState;
	/**
	 * Created in onCreate, so the dismissals posted by setUpAutoCancel run on the thread that
	 * created the activity.
	 */
	private Handler mHandler;
	
	/**
	 * Set after the first getDataBaseHelper call, so DataBaseUtils.initDataBase runs once per
	 * activity instance.
	 */
	private boolean mIsDatabaseInit = false;
	
	/** Items shown in the menu */
	private List<MenuItem> mMenuItems;

	/** The tab of the current module */
	private Tabs mCurrentModuleName;

	/** The dispatch touch event value. */
	private boolean mDoDispatchTouchEvent = true;

	/** X position of the last touch down */
	private float mPointedX;

	/** The width of the content to memorizing width */
	private int mWidth = -1;

	// Predefined values
	private static final int AUTO_CANCEL = 2000; // milliseconds
	public enum AlertState { OPENED, CLOSED, CLOSING };
	/**
	 * The handlers test only for CLOSED, so a tap while the menu is still OPENING already counts
	 * as a tap on an open menu and navigates.
	 */
	public enum MenuState {OPEN, CLOSED, OPENING, CLOSING};
	
	/**
	 * Values for the custom dimensions that sendView sets on both trackers. The index for each
	 * value is fixed in sendView.
	 */
	private static final String GA_CUSTOM_BRAND 	= "Multibrand";
	private static final String GA_CUSTOM_TYPE 		= "Application";
	private static final String GA_CUSTOM_PROPERTIES= "Mobile";
	private static final String GA_CUSTOM_ZONE 		= "EUR";
	private static final String GA_CUSTOM_SITE		= "Germany - Meine Schwangerschaft";
	private static final String GA_CUSTOM_BUSINESS	= "Maternal and Infant Nutrition";
	private static final String GA_CUSTOM_COUNTRY	= "Germany";
	private static final String GA_CUSTOM_LANGUAGE	= "German";

	
	/**
	 * Obtained once in onCreate. sendView looks up the two trackers from it on every call.
	 */
	private GoogleAnalytics mGaInstance;
	/**
	 * Assigned in onCreate before onResume and onPause call startActivity and stopActivity on it.
	 */
	private A4S mA4S;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// Runs before the layout is set, because window features can't be requested once content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mA4S = A4S.get(this);
	
		// Get views
		setContentView(R.layout.root_abstract_slinding_activities);
		mDataBaseHelper = new DataBaseHelper(this);
		// The three lookups below need the content, menu and background ids to exist in
		// root_abstract_slinding_activities.
		mContentLayout = (FrameLayout) findViewById(R.id.content_container);
		mMenuLayout = (LinearLayout) findViewById(R.id.menu_container);
		mFondContainer = (ViewGroup) findViewById(R.id.fond_container);
		
		// Init
		mHandler = new Handler();
		// Starts CLOSED, so the first tap or left swipe opens the menu rather than navigating.
		mMenuState = MenuState.CLOSED;
		// The tab name comes from the extra that launchProperActivity and the legal button put on
		// their intents. It is read only here, and generateMenu checks it for null before
		// comparing it with each item's name.
		mCurrentModuleName = Tabs.fromString(getIntent().getStringExtra("com.nestle.devenirmaman.activ_tab"));
		
		mGaInstance = GoogleAnalytics.getInstance(this);
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        // Zero for both resources turns off the transition animation when this activity comes back
        // to the front.
        overridePendingTransition(0, 0);
		// Paired with stopActivity in onPause.
		mA4S.startActivity(this);
		
		// Rebuilt on every resume, so the items and the highlighted tab follow MenuManager's
		// current list and this activity's tab.
		generateMenu();
		
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Changes what getIntent returns later. mCurrentModuleName was read in onCreate and keeps
		// its earlier value.
		setIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mA4S.stopActivity(this);
	}
	
	/**
	 * Forwards the event id and parameters to A4S unchanged.
	 */
	public void trackEvent(long ID, String... params) {
		mA4S.trackEvent(ID, params);
	}
	
	public void setInAppDisplayLocked(boolean locked) {
		mA4S.setInAppDisplayLocked(locked);
	}
	
	public A4S getA4S() {
		return mA4S;
	}

	/**
	 * Clears the menu column and rebuilds it: the first max_tabs items from MenuManager, then the
	 * summary button, then the legal button, in that order.
	 */
	public void generateMenu() {
		
			// [1] - Get the items to display
			final String menuItems = getString(R.string.max_tabs);
			// max_tabs is a string resource, so a non-numeric value throws NumberFormatException
			// here.
			final int maxTabs = Integer.parseInt(menuItems);
			final List<MenuItem> allTab = MenuManager.getInstance().getMenuItems(this);
			// subList throws IndexOutOfBoundsException if MenuManager returns fewer items than
			// maxTabs; for example, maxTabs 5 with 4 items fails.
			mMenuItems = allTab.subList(0, maxTabs);
			
			// [2] - Clean view
			mMenuLayout.removeAllViews();
			
			// [3] - Generate each tab
			for (int i = 0; i < mMenuItems.size(); i++) {
				final ImageView image = new ImageView(this);
				// Copy of the loop counter, so the anonymous listeners capture a final value.
				final int index = i;
				
				// Add drawable manually because we have to do manipulation
				if (mCurrentModuleName != null && mCurrentModuleName.getText().equals(mMenuItems.get(i).getName())) {
					// The active drawable is found by name through reflection.
					// getTabActiveRessource supplies the fallback when no matching drawable
					// exists.
					image.setImageDrawable(getResources().getDrawable(getTabActiveRessource(mMenuItems.get(i).getName())));
				} else {
					image.setImageDrawable(getResources().getDrawable(getTabNonActiveRessource(mMenuItems.get(i).getName())));
				}
				
				// Launch the proper activity when user click
				image.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean result = false;

						// Fires on any touch action, including down. While CLOSED it consumes the
						// event and calls launchProperActivity, which then only expands the menu.
						// Otherwise it returns false, so the click listener below can run and
						// navigate.
						if (!mMenuState.equals(MenuState.CLOSED)) {
							result = false;
						} else {
							result = true;
							launchProperActivity(index);
						}

						return result;
					}
				});

				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reached only when the touch listener didn't consume the event, that is
						// when the menu isn't CLOSED, so launchProperActivity takes its navigation
						// branch.
						launchProperActivity(index);
					}
				});
				
				mMenuLayout.addView(image);
			}

			// Summary button: a touch on a closed menu opens it. Once the menu is open, a click
			// starts SortSummaryActivity without the clear flags the tabs use.
			ImageView imageAccessSummary = new ImageView(this);
			imageAccessSummary.setImageDrawable(getResources().getDrawable(R.drawable.tab_access_summary_selector));
			imageAccessSummary.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = false;
					
					if(!mMenuState.equals(MenuState.CLOSED)) {
						result = false;
					}
					else {
						result = true;
						expandMenu();
					}
					
					return result;
				}
			});

			imageAccessSummary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mMenuState.equals(MenuState.CLOSED)) {
						startActivity(new Intent(AbstractSlidingActivity.this, SortSummaryActivity.class));
					} else {
						expandMenu();
					}
				}
			});
			
			// Access legal

			ImageView imageAccessLegal = new ImageView(this);
			// The legal button is highlighted like a tab when this activity's tab is LEGAL;
			// otherwise it uses a fixed selector.
			if(mCurrentModuleName != null && mCurrentModuleName.equals(Tabs.LEGAL)) {
				imageAccessLegal.setImageDrawable(getResources().getDrawable(getTabActiveRessource(Tabs.LEGAL.getText())));
			}
			else {
				imageAccessLegal.setImageDrawable(getResources().getDrawable(R.drawable.tab_legal_selector));
			}
			
			imageAccessLegal.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = false;
					
					if(!mMenuState.equals(MenuState.CLOSED)) {
						result = false;
					}
					else {
						result = true;
						expandMenu();
					}
					
					return result;
				}
			});

			imageAccessLegal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mMenuState.equals(MenuState.CLOSED)) {
						Intent i = new Intent(AbstractSlidingActivity.this, LegalActivity.class);
						// Same extra as the tab entries, so LegalActivity highlights its own
						// button when it builds its menu.
						i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.LEGAL.getText());
						i.setFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
								Intent.FLAG_ACTIVITY_CLEAR_TASK );
						startActivity(i);
					} else {
						expandMenu();
					}
				}
			});
			
			// Summary and legal always follow the tab images in the column.
			mMenuLayout.addView(imageAccessSummary);
			mMenuLayout.addView(imageAccessLegal);
	}
	
	public void setUpAutoCancel(final PopupWindow popup) {
		// Dismisses the popup after AUTO_CANCEL, which is 2000 ms.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				popup.dismiss();
			}
		}, AUTO_CANCEL);
	}

	/**
	 * Compares the item's name with each Tabs text in turn to pick a destination. While CLOSED it
	 * only expands the menu. If this activity already belongs to the chosen tab, including
	 * sub-screens such as BirthDateActivity under DUE_DATE, it only closes the menu. Otherwise it
	 * starts the target with CLEAR_TOP and CLEAR_TASK plus the tab extra, then closes the menu. A
	 * name matching no Tabs text does nothing.
	 */
	public void launchProperActivity(final int index) {
		
		if(!mMenuState.equals(MenuState.CLOSED)) {
			
			// The index comes from generateMenu's loop, so it lies within the mMenuItems built
			// there.
			MenuItem menuItem = mMenuItems.get(index);
			final String menuName = menuItem.getName();
			
			if(menuName.equals(Tabs.CALENDAR.getText())) {
				if(this instanceof CalendarActivity) { // already shown: just close the menu
					closeMenu();
				}
				else { // otherwise open it
					Intent i = new Intent(this, CalendarActivity.class);
					i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CALENDAR.getText());
					
					i.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
							Intent.FLAG_ACTIVITY_CLEAR_TASK );
					startActivity(i);
					closeMenu();
				}
			}
			else if(menuName.equals(Tabs.DUE_DATE.getText())) {
				if(this instanceof HomeDueDateCalendarActivity ||
						this instanceof BirthDateActivity) {
					closeMenu();
				}
				else {
					
					Intent i = new Intent(this, HomeDueDateCalendarActivity.class);
							i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.DUE_DATE.getText());
							
							i.setFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
									Intent.FLAG_ACTIVITY_CLEAR_TASK );
							startActivity(i);
							closeMenu();
					
						
				}
			}
			else if(menuName.equals(Tabs.OVULATION_CALENDAR.getText())) {
				if(this instanceof HomeOvulationCalendarActivity ||
						this instanceof CalendarViewActivity) {
					closeMenu();
				}
				else {
			
					Intent i = new Intent(this, HomeOvulationCalendarActivity.class);
					i.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
							Intent.FLAG_ACTIVITY_CLEAR_TASK );
					i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.OVULATION_CALENDAR.getText());
					startActivity(i);
					closeMenu();
				}
			}
			else if(menuName.equals(Tabs.MY_ACCOUNT.getText())) {
				Intent i = new Intent(this, MainAccountActivity.class);
				i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.DUE_DATE.getText());
				i.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
						Intent.FLAG_ACTIVITY_CLEAR_TASK );
				startActivity(i);
				closeMenu();
			}
			else if(menuName.equals(Tabs.MOOD_SHARING.getText())) {
				if(this instanceof MoodSharingActivity) {
					closeMenu();
				}
				else {
					
					Intent i = new Intent(this, MoodSharingActivity.class);
							i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.MOOD_SHARING.getText());
							i.setFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
									Intent.FLAG_ACTIVITY_CLEAR_TASK );
							startActivity(i);
							closeMenu();
					
					
				}
			}
			else if(menuName.equals(Tabs.CHECKLIST.getText())) {
				if(this instanceof ChecklistActivity) {
					closeMenu();
				}
				else {
					
					Intent i = new Intent(this, ChecklistActivity.class);
							i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CHECKLIST.getText());
							i.setFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
									Intent.FLAG_ACTIVITY_CLEAR_TASK );
							startActivity(i);
							closeMenu();
					
					
				}
			}
			else if(menuName.equals(Tabs.WEIGHT_TRACKER.getText())) {
				if(this instanceof HomeWeightTrackerActivity) {
					closeMenu();
				}
				else {
					
					// The weight tracker needs a stored birth date. Without one, a dialog is shown
					// and the menu stays open.
					if(checkBirthDateExistance()) {
						Intent i = new Intent(this, HomeWeightTrackerActivity.class);
								i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.WEIGHT_TRACKER.getText());
								i.setFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
										Intent.FLAG_ACTIVITY_CLEAR_TASK );
								startActivity(i);
								closeMenu();
					}
					else {
						AccessWeightTrackerDialog dialog = new AccessWeightTrackerDialog(this);
						dialog.show();
					}
					
				}
			}
			else if(menuName.equals(Tabs.LEGAL.getText())) {
				Intent i = new Intent(this, LegalActivity.class);
				i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.LEGAL.getText());
				i.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
						Intent.FLAG_ACTIVITY_CLEAR_TASK );
				startActivity(i);
				closeMenu();
			}
			else if(menuName.equals(Tabs.RECIPE_PREGNANCY.getText())) {
				if(this instanceof RecipiesActivity) { // already shown: just close the menu
					closeMenu();
				}
				else { // otherwise open it
					Intent i = new Intent(this, RecipiesActivity.class);
					i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.RECIPE_PREGNANCY.getText());
					i.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
							Intent.FLAG_ACTIVITY_CLEAR_TASK );
					startActivity(i);
					closeMenu();
				}
			}
			else if(menuName.equals(Tabs.NUTRITION.getText())) {
				// Three food screens all count as the nutrition tab, so tapping that tab from any
				// of them only closes the menu.
				if(this instanceof FoodActivity || this instanceof FoodAvoidSumUp || this instanceof FoodFicheAliment) {
					closeMenu();
				}
				else {
					Intent i = new Intent(this, FoodActivity.class);
					i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.NUTRITION.getText());
					i.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
							Intent.FLAG_ACTIVITY_CLEAR_TASK );
					
					startActivity(i);
					
					closeMenu();
					
				}
			}
			else if(menuName.equals(Tabs.BIRTH_ANNOUNCEMENT.getText())) {
				Intent i = new Intent(this, BirthAnnouncementHomeActivity.class);
				i.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
						Intent.FLAG_ACTIVITY_CLEAR_TASK );
				i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.BIRTH_ANNOUNCEMENT.getText());
				startActivity(i);
				
			}
			else if(menuName.equals(Tabs.CONTRACTIONS.getText())) {
				
				if(this instanceof ContractorIntroActivity) {
					closeMenu();
				}
				else {
					Intent i = new Intent(this, ContractorIntroActivity.class);
					i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CONTRACTIONS.getText());
					i.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
							Intent.FLAG_ACTIVITY_CLEAR_TASK );
					
					startActivity(i);
					
					closeMenu();
				}
				
			}
			else if(menuName.equals(Tabs.FIRST_NAME.getText())) {
				if(this instanceof FirstNameActivity) {
					closeMenu();
				}
				else {
					Intent i = new Intent(this, FirstNameActivity.class);
					i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.FIRST_NAME.getText());
					i.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
							Intent.FLAG_ACTIVITY_CLEAR_TASK );
					
					startActivity(i);
					
					closeMenu();
				}
				
			}
			else if(menuName.equals(Tabs.VIDEOS.getText())) {
				
				if(this instanceof HomePregnancyVideos) {
					closeMenu();
				}
				else {
					Intent i = new Intent(this, HomePregnancyVideos.class);
					i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.VIDEOS.getText());
					i.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
							Intent.FLAG_ACTIVITY_CLEAR_TASK );
					
					startActivity(i);
					
					closeMenu();
				}
				
			}
			else if(menuName.equals(Tabs.STOP_MOTION.getText())) {
				
				if(this instanceof StopMotionActivity) {
					closeMenu();
				}
				else {
					Intent i = new Intent(this, StopMotionActivity.class);
					i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.STOP_MOTION.getText());
					i.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP					| 
							Intent.FLAG_ACTIVITY_CLEAR_TASK );
					startActivity(i);
					closeMenu();
				}
				
			}
			
		}
		else { // menu closed: open it first
			// This tap only opens the menu; a second tap is needed to navigate.
			expandMenu();
		}
		
			
	}

	/**
	 * A stored value of 0 means no date. Any other value, positive or negative, counts as set.
	 */
	public boolean checkBirthDateExistance() {
		long dueDate = PrefsManager.getBirthDate();
		return dueDate != 0;
	}

	/**
	 * Replaces the content frame's children with the inflated layout. It is inflated without a
	 * parent, so match-parent params are set explicitly to fill the frame.
	 */
	protected void setContent(int layoutId) {
		mContentLayout.removeAllViews();
		
		View v = LayoutInflater.from(this).inflate(layoutId, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mContentLayout.addView(v);
	}
	
	protected void expandMenu() {
		
		// Records the content width the first time the menu expands; later calls leave it
		// unchanged.
		if (mWidth == -1)
			mWidth = mContentLayout.getWidth();
		
		// Define content animator
	
		ObjectAnimator mContentAnimator = ObjectAnimator.ofFloat(mContentLayout, "translationX", 1.0F,
				1.0F - ((float) mMenuLayout.getWidth() - getResources().getDimension(R.dimen.slidingMenu)));
	
		
		// Both animators run from 1 to 1 − (menu width − slidingMenu). For example, a 480 px menu
		// with slidingMenu 120 px gives 1 − 360 = −359, so content and background slide 359 px
		// left to reveal the menu.
		ObjectAnimator mFondAnimator = ObjectAnimator.ofFloat(mFondContainer, "translationX", 1.0F,
				1.0F - ((float) mMenuLayout.getWidth() - getResources().getDimension(R.dimen.slidingMenu)));
		
		// Initialization of state
		mMenuState = MenuState.OPENING;
		
		// Start animation
		mContentAnimator.addListener(AbstractSlidingActivity.this);
		// Only the content animator has the listener, so onAnimationEnd fires once per open and
		// the background animator's end is not observed.
		mContentAnimator.start();
		mFondAnimator.start();
	}

	protected void closeMenu() {
		
		// Define content animator
	
		ObjectAnimator mContentAnimator = ObjectAnimator.ofFloat(mContentLayout, "translationX", 1.0F - ((float) mMenuLayout.getWidth() - getResources().getDimension(R.dimen.slidingMenu)), 1.0F);
	
		// Runs expandMenu's values in reverse, back to translation 1. It reads the menu width
		// again, so a width change while the menu is open changes the start offset.
		ObjectAnimator mFondAnimator = ObjectAnimator.ofFloat(mFondContainer, "translationX", 1.0F - ((float) mMenuLayout.getWidth() - getResources().getDimension(R.dimen.slidingMenu)), 1.0F);
		// Initialization of state
		mMenuState = MenuState.CLOSING;
		
		// Start animation
		mContentAnimator.addListener(AbstractSlidingActivity.this);
		// The content animator's end drives the change from CLOSING to CLOSED in onAnimationEnd.
		mContentAnimator.start();
		mFondAnimator.start();
		
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	/*
	 * Before Honeycomb the translation does not move the layout, so the content's layout params are adjusted by hand.
	 */
	@Override
	public void onAnimationStart(Animator animation) {
		// When closing on older platforms, the right margin set at the end of opening is cleared
		// before the translation runs back.
		if(mMenuState == MenuState.CLOSING && !ViewUtils.isHoneycombOrSuperior()) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
			lp.width = mContentLayout.getWidth(); // Fix the layout width
			lp.rightMargin = 0; // Cancel the previously set margin
			mContentLayout.setLayoutParams(lp);
		}
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
	
		// Completes the change begun by expandMenu or closeMenu, then calls the subclass hook. Any
		// other state is left as it is.
		if(mMenuState.equals(MenuState.OPENING)) {
			mMenuState = MenuState.OPEN;
			onMenuExpanded();
		}
		else if(mMenuState.equals(MenuState.CLOSING)){
			mMenuState = MenuState.CLOSED;
			onMenuClosed();
		}
		
		// On older platforms the translation does not move the layout, so the animation is rewound
		// and the content is shifted with a right margin equal to the slide distance. For example,
		// 480 − 120 gives a 360 px margin.
		if(mMenuState == MenuState.OPEN && !ViewUtils.isHoneycombOrSuperior()) {

			((ObjectAnimator) animation).setCurrentPlayTime(0); // Reset the animation
			int newMargin = (int) ((float) mMenuLayout.getWidth() - getResources().getDimension(R.dimen.slidingMenu));
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
			lp.width = mContentLayout.getWidth(); // Fix the layout width
			lp.rightMargin = newMargin; // Shift the content by the menu's visible width
			mContentLayout.setLayoutParams(lp);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	/**
	 * ACTION_DOWN only stores X and returns false; every later action returns true. Any rightward
	 * move closes an open menu, and any leftward move opens a closed one.
	 */
	@Override	
	public boolean onTouchEvent(MotionEvent event) {	
		boolean result = false;
		
		// Touch down, set Down position to this
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mPointedX = event.getX(); // Save
		} 
		else {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (event.getX() > mPointedX) { //move right
					if(mMenuState.equals(MenuState.OPEN)) {
						closeMenu();
					}
				}
				else if (event.getX() < mPointedX) { //move left
					if(mMenuState.equals(MenuState.CLOSED)) {
						expandMenu();
					}
				} 
			}
			result = true;
		}
		
		return result;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// The views get the event first. The swipe check below then runs whether or not they
		// handled it, and the method returns false in every case.
		super.dispatchTouchEvent(e);
		if (mDoDispatchTouchEvent) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				mPointedX = e.getX(); // Save
			 } 
			else if (e.getAction() == MotionEvent.ACTION_MOVE) {
				// Any rightward move closes an open menu, but opening needs a leftward move of
				// more than 100 px from the down point. For example, after a down at 300, the menu
				// opens only once X drops below 200.
				if (e.getX() > mPointedX) { //move right
					if(mMenuState.equals(MenuState.OPEN)) {
						closeMenu();
					}
				}
				else if (e.getX() < (mPointedX - 100)) { //move left
					if(mMenuState.equals(MenuState.CLOSED)) {
						expandMenu();
					}
				} 
			}
		}
		return false;
	}

	/**
	 * Called from onAnimationEnd once the state becomes OPEN, or CLOSED for onMenuClosed. Both are
	 * empty here so subclasses can override them.
	 */
	protected void onMenuExpanded() {	
	}
	
	protected void onMenuClosed() {	
	}

	protected MenuState getMenuState() {
		return mMenuState;
	}
	
	/**
	 * Opens the birth date picker with no transition animation.
	 */
	public void onClickAccount(View v) {
		Intent i = new Intent(this, BirthDatePickerActivity.class);
		startActivity(i);
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Every subclass reads the same private preferences file.
	 */
	public SharedPreferences getPrefs() {
		return getSharedPreferences("com.nestle.devenirmaman.key_prefs",
				Context.MODE_PRIVATE);
	}
	
	/**
	 * Looks up the R.drawable field named name + "_selector" through reflection; for example, "x"
	 * looks up x_selector. A missing field or any other exception falls back to
	 * tab_calendar_selector.
	 */
	public static int getTabNonActiveRessource(final String name) {
		int resId = R.drawable.tab_calendar_selector;
		try {
			final String resName = name + "_selector";
			resId = R.drawable.class.getField(resName).getInt(null);
		} catch (Exception e) {
			// Keep the default drawable
		}
		return resId;
	}

	/**
	 * Same lookup with the "_activ" suffix, falling back to tab_calendar.
	 */
	public static int getTabActiveRessource(final String name) {
		int resId = R.drawable.tab_calendar;
		try {
			resId = R.drawable.class.getField(name + "_activ").getInt(null);
		} catch (Exception e) {
			// Keep the default drawable
		}
		return resId;
	}
	
	/**
	 * The first call runs DataBaseUtils.initDataBase with true; later calls return the helper as
	 * it is.
	 */
	public DataBaseHelper getDataBaseHelper() {
		if(!mIsDatabaseInit) {
			DataBaseUtils.initDataBase(mDataBaseHelper, true);
			mIsDatabaseInit = true;
		}
		return mDataBaseHelper;
	}
	
	/**
	 * Turns off the swipe detection in dispatchTouchEvent; the views still receive events.
	 */
	protected void disableDispatching() {
		mDoDispatchTouchEvent = false;
	}

	protected void enableDispatching() {
		mDoDispatchTouchEvent = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper created in onCreate.
		if(mDataBaseHelper != null)
			mDataBaseHelper.close();
	}
	
	
	/**
	 * Sets the custom dimensions on both trackers and sends the screen view.
	 *
	 * @param view
	 */

	public void sendView(String view) {

		// Dimensions 1 to 7 and 9 get the same values on both trackers before either view is sent,
		// so each hit carries them.
		mGaInstance.getTracker("UA-XXXXXXXX-1").setCustomDimension(1,
			GA_CUSTOM_ZONE);
		mGaInstance.getTracker("UA-XXXXXXXX-1").setCustomDimension(2,
			GA_CUSTOM_COUNTRY);
		mGaInstance.getTracker("UA-XXXXXXXX-1").setCustomDimension(3,
			GA_CUSTOM_BUSINESS);
		mGaInstance.getTracker("UA-XXXXXXXX-1").setCustomDimension(4,
			GA_CUSTOM_BRAND);
		mGaInstance.getTracker("UA-XXXXXXXX-1").setCustomDimension(5,
			GA_CUSTOM_SITE);
		mGaInstance.getTracker("UA-XXXXXXXX-1").setCustomDimension(6,
				GA_CUSTOM_PROPERTIES);
		mGaInstance.getTracker("UA-XXXXXXXX-1").setCustomDimension(7,
				GA_CUSTOM_TYPE);
		mGaInstance.getTracker("UA-XXXXXXXX-1").setCustomDimension(9,
				GA_CUSTOM_LANGUAGE);

		mGaInstance.getTracker("UA-XXXXXXXX-2").setCustomDimension(1,
			GA_CUSTOM_ZONE);
		mGaInstance.getTracker("UA-XXXXXXXX-2").setCustomDimension(2,
			GA_CUSTOM_COUNTRY);
		mGaInstance.getTracker("UA-XXXXXXXX-2").setCustomDimension(3,
			GA_CUSTOM_BUSINESS);
		mGaInstance.getTracker("UA-XXXXXXXX-2").setCustomDimension(4,
			GA_CUSTOM_BRAND);
		mGaInstance.getTracker("UA-XXXXXXXX-2").setCustomDimension(5,
			GA_CUSTOM_SITE);
		mGaInstance.getTracker("UA-XXXXXXXX-2").setCustomDimension(6,
				GA_CUSTOM_PROPERTIES);
		mGaInstance.getTracker("UA-XXXXXXXX-2").setCustomDimension(7,
				GA_CUSTOM_TYPE);
		mGaInstance.getTracker("UA-XXXXXXXX-2").setCustomDimension(9,
				GA_CUSTOM_LANGUAGE);



		// The screen name goes to the second tracker first, then to the first.
		mGaInstance.getTracker("UA-XXXXXXXX-2").sendView(view);
		mGaInstance.getTracker("UA-XXXXXXXX-1").sendView(view);
	}

}
