/*
 * Runs the stop-motion photo section: three tab labels switch the fragment shown in one container,
 * and the intro fragment is shown until a tab is picked. mCurrentOnglet records the selected tab;
 * each tab handler restyles all three labels and swaps the fragment through callFragment, which
 * also empties the back stack. Taking a photo goes through callPicture, which shows a tutorial
 * dialog the first time; the dialog's goPhoto callback re-enters callPicture, which then starts
 * StopMotionPictureActivity. onActivityResult takes the new image bytes from DataManager and hands
 * them to the daily photo fragment, switching to that tab if it is not already shown.
 */
package de.drasalio.meineschwangerschaft.activities.stopMotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.TutoPhotoDialog;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.fragments.stopMotion.GalleryFragment;
import de.drasalio.meineschwangerschaft.fragments.stopMotion.IntroFragment;
import de.drasalio.meineschwangerschaft.fragments.stopMotion.MyDailyPhotoFragment;
import de.drasalio.meineschwangerschaft.fragments.stopMotion.VideoDoneFragment;
import de.drasalio.meineschwangerschaft.fragments.stopMotion.VideoFragment;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.model.Picture;

public class StopMotionActivity extends AbstractSlidingActivity implements TutoPhotoDialog.GoPhotoListener {

    private static final String TAG = "StopMotionActivity";
    /**
     * Intent extra key under which callPicture passes the latest picture's URL to
     * StopMotionPictureActivity.
     */
    public static final String LATEST_PIC = "latest_pic";

    /**
     * Tag given to every fragment placed by callFragment; onActivityResult looks it up to find the
     * displayed fragment, and fragments pushed by addFragmentToBackStack carry no tag.
     */
    private static final String FRAGMENT_TAG = "fragment_tag";

    /**
     * Request code that onActivityResult checks to recognise the picture result.
     */
    private static final int PICTURE_REQUEST_CODE = 500;

    private ViewGroup mFragmentContainer;

    private TextView mOngletLeft;
    private TextView mOngletMiddle;
    private TextView mOngletRight;

    /**
     * NONE means the intro fragment is showing and no tab is selected, so the first tap on any tab
     * passes its handler's guard.
     */
    public enum OngletStopMotion {
        DAILY_PHOTO,
        GALLERY,
        VIDEO,
        NONE
    }

    private OngletStopMotion mCurrentOnglet = OngletStopMotion.NONE;

    /**
     * Set only by addFragmentToBackStack; callFragment does not reset it.
     */
    public Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContent(R.layout.activity_stop_motion);

        // bindViews must run before setPolice and init, since both use the label fields it
        // assigns.
        bindViews();

        setPolice();

        init();

        // The "stop" preference is sent only when SyncProfileHelper has no flag for this tab, and
        // the flag is set first, so later launches skip the update.
        if (!SyncProfileHelper.hasSynchProfile(Tabs.STOP_MOTION)) {
            SyncProfileHelper.setHasSynchProfile(Tabs.STOP_MOTION);
            Bundle bundle = new Bundle();
            bundle.putString("stop", "1");
            getA4S().updateUserPreferences(bundle);
        }
    }

    /**
     * Bind the elements from view XML
     */
    public void bindViews() {
        mFragmentContainer = (ViewGroup) findViewById(R.id.container_fragment_stop_motion);
        mOngletLeft = (TextView) findViewById(R.id.text_view_onglet_left);
        mOngletMiddle = (TextView) findViewById(R.id.text_view_onglet_middle);
        mOngletRight = (TextView) findViewById(R.id.text_view_onglet_right);
    }

    /**
     * Add the font
     */
    public void setPolice() {
        mOngletLeft.setTypeface(DevenirMamanApp.HELVETICA_NEW_CONDENSED_BLACK);
        mOngletMiddle.setTypeface(DevenirMamanApp.HELVETICA_NEW_CONDENSED_BLACK);
        mOngletRight.setTypeface(DevenirMamanApp.HELVETICA_NEW_CONDENSED_BLACK);
    }

    /**
     * Reset the onglets and show the intro fragment at start
     */
    public void init() {
        // Resetting to NONE lets a later tap on any tab switch fragments; all labels are drawn
        // grey, so none looks selected.
        mCurrentOnglet = OngletStopMotion.NONE;
        mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_right));
        mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_middle));
        mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_right));

        mOngletLeft.setTextColor(getResources().getColor(R.color.grey));
        mOngletMiddle.setTextColor(getResources().getColor(R.color.grey));
        mOngletRight.setTextColor(getResources().getColor(R.color.grey));

        callFragment(new IntroFragment());
    }

    /**
     * Make the fragment call at onglet 1
     * @param view
     */
    public void onClickOngletLeft(View view) {
        // Tapping the tab that is already selected does nothing, so its fragment is not rebuilt.
        if (!mCurrentOnglet.equals(OngletStopMotion.DAILY_PHOTO)) {
            // The selected label gets a transparent background and pink text, while the other two
            // get the drawables and dark grey text matching this selection.
            mOngletLeft.setBackgroundResource(R.color.transparent);
            mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_middle));
            mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_right));

            mOngletLeft.setTextColor(getResources().getColor(R.color.pink));
            mOngletMiddle.setTextColor(getResources().getColor(R.color.greyDark));
            mOngletRight.setTextColor(getResources().getColor(R.color.greyDark));
            mCurrentOnglet = OngletStopMotion.DAILY_PHOTO;

            callFragment(new MyDailyPhotoFragment());
        }
    }

    /**
     * Make the fragment call at onglet 2
     * @param view
     */
    public void onClickOngletMiddle(View view) {
        if (!mCurrentOnglet.equals(OngletStopMotion.GALLERY)) {
            mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.middleactiv_onglet_left));
            mOngletMiddle.setBackgroundResource(R.color.transparent);
            mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.middleactiv_onglet_right));

            mOngletLeft.setTextColor(getResources().getColor(R.color.greyDark));
            mOngletMiddle.setTextColor(getResources().getColor(R.color.pink));
            mOngletRight.setTextColor(getResources().getColor(R.color.greyDark));
            mCurrentOnglet = OngletStopMotion.GALLERY;

            callFragment(new GalleryFragment());
        }
    }

    /**
     * Make the fragment call at onglet 3
     * @param view
     */
    public void onClickOngletRight(View view) {
        if (!mCurrentOnglet.equals(OngletStopMotion.VIDEO)) {
            mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightactiv_onglet_left));
            mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightactiv_onglet_middle));
            mOngletRight.setBackgroundResource(R.color.transparent);

            mOngletLeft.setTextColor(getResources().getColor(R.color.greyDark));
            mOngletMiddle.setTextColor(getResources().getColor(R.color.greyDark));
            mOngletRight.setTextColor(getResources().getColor(R.color.pink));
            mCurrentOnglet = OngletStopMotion.VIDEO;

            // With no stored video info VideoFragment is shown; once PrefsManager returns one,
            // VideoDoneFragment is shown instead.
            if (PrefsManager.getStopMotionVideoInfos() == null) {
                callFragment(new VideoFragment());
            } else {
                callFragment(VideoDoneFragment.newInstance());
            }
        }
    }

    /**
     * Clear the back stack and replace the displayed fragment
     * @param fragmentToCall
     */
    public void callFragment(Fragment fragmentToCall) {
        mFragmentContainer.removeAllViews();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Emptying the back stack first means fragments pushed by addFragmentToBackStack cannot
        // reappear over the new fragment when Back is pressed.
        clearFragmentStack(fragmentManager);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_fragment_stop_motion, fragmentToCall, FRAGMENT_TAG);
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, such
        // as from onActivityResult, where a plain commit can throw IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Add a fragment to backStack
     * @param fragmentToAdd
     */
    public void addFragmentToBackStack(Fragment fragmentToAdd) {
        // add rather than replace keeps the current fragment underneath, and the back stack entry
        // makes Back remove only the added one.
        mCurrentFragment = fragmentToAdd;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_fragment_stop_motion, fragmentToAdd);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void clearFragmentStack(FragmentManager fragmentManager) {
        // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
        // queued per entry.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Show the photo tutorial the first time, otherwise start the activity that takes a picture
     */
    public void callPicture(Picture latestPicture) {
        // On the first call only the dialog is shown and the flag is set; when the dialog calls
        // goPhoto, callPicture(null) runs again and now starts the picture activity.
        if (!PrefsManager.hasSeenPhotoTutoOnce()) {
            PrefsManager.setHasSeenPhotoTutoOnce();
            new TutoPhotoDialog(this, this).show();
        } else {
            Intent callPictureIntent = new Intent(this, StopMotionPictureActivity.class);
            // The extra is omitted when no picture is given, as on the path through goPhoto.
            if (latestPicture != null) {
                callPictureIntent.putExtra(LATEST_PIC, latestPicture.getUrl());
            }
            startActivityForResult(callPictureIntent, PICTURE_REQUEST_CODE);
        }
    }

    /**
     * When you take a picture
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image bytes are read from the DataManager singleton, not from the result intent, so
        // the picture activity must store them there before returning RESULT_OK with data.
        if (requestCode == PICTURE_REQUEST_CODE && data != null && resultCode == RESULT_OK) {
            byte[] byteFromDataManager = DataManager.getInstance().getStopMotionBitmapArray();

            Fragment actualFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            // If the daily photo fragment is already displayed it just receives the bytes;
            // otherwise a new one is created with them and the left tab is styled and recorded as
            // selected, as in onClickOngletLeft but without its guard.
            if (actualFragment instanceof MyDailyPhotoFragment) {
                ((MyDailyPhotoFragment) actualFragment).newPictureBytes(byteFromDataManager);
            } else {
                callFragment(MyDailyPhotoFragment.newInstance(byteFromDataManager));

                mOngletLeft.setBackgroundResource(R.color.transparent);
                mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_middle));
                mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_right));

                mOngletLeft.setTextColor(getResources().getColor(R.color.pink));
                mOngletMiddle.setTextColor(getResources().getColor(R.color.greyDark));
                mOngletRight.setTextColor(getResources().getColor(R.color.greyDark));
                mCurrentOnglet = OngletStopMotion.DAILY_PHOTO;
            }
        }
    }

    /**
     * Called by TutoPhotoDialog after the tutorial; the seen flag is already set, so callPicture
     * launches the camera activity.
     */
    @Override
    public void goPhoto() {
        callPicture(null);
    }
}
