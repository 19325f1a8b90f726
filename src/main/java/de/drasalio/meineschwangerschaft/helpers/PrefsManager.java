/*
 * Reads and writes the app's persisted settings as static methods over one private
 * SharedPreferences file: reminder times, alarm switches, weight tracker start values, birth and
 * pregnancy start dates, a profile id, one-time tutorial flags, a counter and the last stop-motion
 * video details. init must run with a Context before any other call, since getPrefs and
 * setBirthDate dereference the stored Context and throw NullPointerException while it is null.
 * Every setter commits at once, so a later getter reads the new value, and reads fall back to
 * fixed defaults for keys never written.
 */
package de.drasalio.meineschwangerschaft.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import de.drasalio.meineschwangerschaft.enums.AlarmReturnCode;
import de.drasalio.meineschwangerschaft.enums.BMI;
import de.drasalio.meineschwangerschaft.model.VideoInfo;

import java.util.Calendar;

public class PrefsManager {

    /**
     * The key strings are the on-disk names of the stored values, so renaming any of them makes
     * previously saved data unreachable; the public ones let other classes use the same entries
     * directly.
     */
    public static final String KEY_HAS_INITIATE_WEIGHT_TRACKER = "com.nestle.devenirmaman.key_has_initiate_weight_tracker";
    public static final String KEY_APPLICATION_FIRST_LAUNCH = "com.nestle.devenirmaman.key_app_first_launch";
    public static final String KEY_HAS_SEEN_BIRTH_ONCE = "com.nestle.devenirmaman.key_has_seen_birth_once";
    public static final String KEY_HAS_SEEN_MOOD_INFO_ONCE = "com.nestle.devenirmaman.key_has_seen_mood_info_once";
    public static final String KEY_HAS_SEEN_CONTRACTOR_TUTO_ONCE = "com.nestle.devenirmaman.key_has_seen_contractor_tuto_once";
    private static final String KEY_STOP_MOTION_VIDEO_NAME = "com.nestle.devenirmaman.key_stop_motion_video_name";
    private static final String KEY_STOP_MOTION_VIDEO_NUMBER = "com.nestle.devenirmaman.key_stop_motion_video_number";
    private static final String KEY_STOP_MOTION_VIDEO_DATE = "com.nestle.devenirmaman.key_stop_motion_video_date";
    public static final String KEY_IS_ALARM_OVULATION_THIS_MONTH_ACTIVATED = "com.nestle.devenirmaman.key_IS_ALARM_OVULATION_THIS_MONTH_ACTIVATED";
    public static final String KEY_IS_ALARM_START_OVULATION_PERIOD_THIS_MONTH_ACTIVATED = "com.nestle.devenirmaman.key_IS_ALARM_START_OVULATION_PERIOD_THIS_MONTH_ACTIVATED";
    public static final String KEY_IS_ALARM_OVULATION_ALL_MONTHS_ACTIVATED = "com.nestle.devenirmaman.key_IS_ALARM_OVULATION_ALL_MONTHS_ACTIVATED";
    public static final String KEY_IS_ALARM_START_OVULATION_PERIOD_ALL_MONTHS_ACTIVATED = "com.nestle.devenirmaman.key_IS_ALARM_START_OVULATION_PERIOD_ALL_MONTHS_ACTIVATED";
    public static final String KEY_PROFILE_ID = "com.nestle.devenirmaman.key_profile_id";

    private static final String TAG = PrefsManager.class.getSimpleName();

    public static final String WEIGHT_TRACKER_INITIAL_WEIGHT = "com.nestle.devenirmaman.weight_tracker_initial_weight";
    public static final String WEIGHT_TRACKER_INITIAL_HEIGHT = "com.nestle.devenirmaman.weight_tracker_initial_height";

    public static final String KEY_IS_WEIGHT_REMINDER_ACTIVATED = "com.devenirmaman.is_weight_reminder_activated";
    public static final String KEY_IS_STOP_MOTION_REMINDER_ACTIVATED = "com.devenirmaman.is_stop_motion_reminder_activated";
    public static final String KEY_WEIGHT_REMINDER_DAY_OF_WEEK = "com.devenirmanaman.KEY_WEIGHT_REMINDER_DAY_OF_WEEK";
    public static final String KEY_WEIGHT_REMINDER_HOUR_OF_DAY = "com.devenirmanaman.KEY_WEIGHT_REMINDER_HOUR_OF_DAY";
    public static final String KEY_WEIGHT_REMINDER_MINUTES = "com.devenirmanaman.KEY_WEIGHT_REMINDER_MINUTES";
    public static final String KEY_STOP_MOTION_REMINDER_DAY_OF_WEEK = "com.devenirmanaman.KEY_STOP_MOTION_REMINDER_DAY_OF_WEEK";
    public static final String KEY_STOP_MOTION_REMINDER_HOUR_OF_DAY = "com.devenirmanaman.KEY_STOP_MOTION_REMINDER_HOUR_OF_DAY";
    public static final String KEY_STOP_MOTION_REMINDER_MINUTES = "com.devenirmanaman.KEY_STOP_MOTION_REMINDER_MINUTES";
    private static final String KEY_BA_COUNT = "com.nestle.devenirmaman.key_ba_count";
    public static final String KEY_HAS_SEEN_PHOTO_TUTO_ONCE = "com.devenirmaman.has_seen_photo_tuto_once";

    private static Context mContext;

    /**
     * Calling init again replaces the Context used by all later reads and writes.
     */
    public static void init(final Context c) {
        mContext = c;
    }

    /**
     * Selects which of the three stop-motion reminder fields a get or set touches; each constant
     * maps to its own int key.
     */
    public enum StopMotionReminderInfo {
        DAY_OF_WEEK,
        HOUR_OF_DAY,
        MINUTES;
    }

    /**
     * Returns the stored int for the chosen field, or 0 if it was never set, so an unset reminder
     * reads as 0 in every field. A null key throws NullPointerException at the switch.
     */
    public static int getWeightReminderInfo(WeightReminderInfo key) {
        int info = 0;
        switch (key) {
            case DAY_OF_WEEK:
                info = getPrefs().getInt(KEY_WEIGHT_REMINDER_DAY_OF_WEEK, 0);
                break;
            case HOUR_OF_DAY:
                info = getPrefs().getInt(KEY_WEIGHT_REMINDER_HOUR_OF_DAY, 0);
                break;
            case MINUTES:
                info = getPrefs().getInt(KEY_WEIGHT_REMINDER_MINUTES, 0);
                break;
            default:
                break;
        }
        return info;
    }

    /**
     * Same lookup as getWeightReminderInfo but over the stop-motion keys, so the two reminders
     * never share storage.
     */
    public static int getStopMotionReminderInfo(StopMotionReminderInfo key) {
        int info = 0;
        switch (key) {
            case DAY_OF_WEEK:
                info = getPrefs().getInt(KEY_STOP_MOTION_REMINDER_DAY_OF_WEEK, 0);
                break;
            case HOUR_OF_DAY:
                info = getPrefs().getInt(KEY_STOP_MOTION_REMINDER_HOUR_OF_DAY, 0);
                break;
            case MINUTES:
                info = getPrefs().getInt(KEY_STOP_MOTION_REMINDER_MINUTES, 0);
                break;
            default: break;
        }
        return info;
    }

    public enum WeightReminderInfo {
        DAY_OF_WEEK,
        HOUR_OF_DAY,
        MINUTES;
    }

    /**
     * Stores value as given with no range check, so the caller must pass values in the range its
     * reader expects. Each call commits one field, so setting all three takes three separate
     * writes.
     */
    public static void setWeightReminderInfo(WeightReminderInfo key, int value) {
        switch (key) {
            case DAY_OF_WEEK:
                getPrefs().edit().putInt(KEY_WEIGHT_REMINDER_DAY_OF_WEEK, value).commit();
                break;
            case HOUR_OF_DAY:
                getPrefs().edit().putInt(KEY_WEIGHT_REMINDER_HOUR_OF_DAY, value).commit();
                break;
            case MINUTES:
                getPrefs().edit().putInt(KEY_WEIGHT_REMINDER_MINUTES, value).commit();
                break;
            default: break;
        }
    }

    /**
     * Mirrors setWeightReminderInfo for the stop-motion keys, with the same unchecked value and
     * one commit per field.
     */
    public static void setStopMotionReminderInfo(StopMotionReminderInfo key, int value) {
        switch (key) {
            case DAY_OF_WEEK:
                getPrefs().edit().putInt(KEY_STOP_MOTION_REMINDER_DAY_OF_WEEK, value).commit();
                break;
            case HOUR_OF_DAY:
                getPrefs().edit().putInt(KEY_STOP_MOTION_REMINDER_HOUR_OF_DAY, value).commit();
                break;
            case MINUTES:
                getPrefs().edit().putInt(KEY_STOP_MOTION_REMINDER_MINUTES, value).commit();
                break;
            default: break;
        }
    }

    /**
     * True only when both a height and a weight other than 0 are stored. Since 0 is also the
     * default, saving either as 0 makes the module read as not started.
     */
    public static boolean hasInitiateWeightTrackerModule() {
        return (getInitialHeight() != 0.0 && getInitialWeight() != 0.0);
    }

    /**
     * The value is stored as a float and widened to double on return, so 1.65f comes back as about
     * 1.6499999761581421, not exactly 1.65; comparisons against double literals need a tolerance.
     */
    public static double getInitialHeight() {
        return getPrefs().getFloat(WEIGHT_TRACKER_INITIAL_HEIGHT, 0);
    }

    public static void setInitialHeight(float value) {
        getPrefs().edit().putFloat(WEIGHT_TRACKER_INITIAL_HEIGHT, value).commit();
    }

    public static double getInitialWeight() {
        return getPrefs().getFloat(WEIGHT_TRACKER_INITIAL_WEIGHT, 0);
    }

    public static void setInitialWeight(float value) {
        getPrefs().edit().putFloat(WEIGHT_TRACKER_INITIAL_WEIGHT, value).commit();
    }

    public static long getBirthDate() {
        return getPrefs().getLong("com.nestle.devenirmaman.birth_date", 0);
    }

    /**
     * Writes the birth date into the same file getPrefs opens, then derives and stores the first
     * day of pregnancy from it, so both values change together; calling setFirstDayOfPregnancy on
     * its own leaves the birth date untouched.
     */
    public static void setBirthDate(long value) {
        mContext.getSharedPreferences("com.nestle.devenirmaman.key_prefs", Context.MODE_PRIVATE).edit().putLong("com.nestle.devenirmaman.birth_date", value).commit();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(value);
        // Going back 40 weeks subtracts 280 days, so the due date falls in week 40 as on the
        // weighing screen. Calendar carries the change across year boundaries.
        c.add(Calendar.WEEK_OF_YEAR, -40);
        setFirstDayOfPregnancy(c.getTimeInMillis());
    }

    public static long getFirstDayOfPregnancy() {
        return getPrefs().getLong("com.nestle.WEIGHT_TRACKER_FIRST_DAY_OF_PREGNANCY", 0);
    }

    public static void setFirstDayOfPregnancy(long value) {
        getPrefs().edit().putLong("com.nestle.WEIGHT_TRACKER_FIRST_DAY_OF_PREGNANCY", value).commit();
    }

    /**
     * Stores the BMI's text rather than the enum name, so getBMI depends on BMI.fromString
     * accepting that same text; a null bmi throws NullPointerException.
     */
    public static void setBMI(BMI bmi) {
        getPrefs().edit().putString("com.nestle.bmi", bmi.getText()).commit();
    }

    /**
     * When nothing is stored, null is passed to BMI.fromString, which decides the result for that
     * case.
     */
    public static BMI getBMI() {
        return BMI.fromString(getPrefs().getString("com.nestle.bmi", null));
    }

    public static String getProfileId() {
        return getPrefs().getString(KEY_PROFILE_ID, "0");
    }

    /**
     * Registration is inferred from the id alone: any stored id other than "0" counts as
     * registered, and storing "0" unregisters.
     */
    public static boolean isRegistered() {
        return !getProfileId().equals("0");
    }

    /**
     * Passing null makes the editor remove the key, after which getProfileId falls back to "0".
     */
    public static void setProfileId(String profileId) {
        getPrefs().edit().putString(KEY_PROFILE_ID, profileId).commit();
    }

    public static boolean hasSeenPhotoTutoOnce() {
        return getPrefs().getBoolean(KEY_HAS_SEEN_PHOTO_TUTO_ONCE, false);
    }

    /**
     * The tutorial flags only ever move to true in this class and nothing here resets them, so
     * each screen stays marked as seen for the life of the stored data.
     */
    public static void setHasSeenPhotoTutoOnce() {
        getPrefs().edit().putBoolean(KEY_HAS_SEEN_PHOTO_TUTO_ONCE, true).commit();
    }

    public static boolean hasSeenMoodSharingOnce() {
        return getPrefs().getBoolean(KEY_HAS_SEEN_MOOD_INFO_ONCE, false);
    }

    public static void setHasSeenMoodSharingOnce() {
        getPrefs().edit().putBoolean(KEY_HAS_SEEN_MOOD_INFO_ONCE, true).commit();
    }

    public static boolean hasSeenBirthOnce() {
        return getPrefs().getBoolean(KEY_HAS_SEEN_BIRTH_ONCE, false);
    }

    public static void setHasSeenBirthOnce() {
        getPrefs().edit().putBoolean(KEY_HAS_SEEN_BIRTH_ONCE, true).commit();
    }

    public static boolean hasSeenContractorTutoOnce() {
        return getPrefs().getBoolean(KEY_HAS_SEEN_CONTRACTOR_TUTO_ONCE, false);
    }

    public static void setHasSeenContractorTutoOnce() {
        getPrefs().edit().putBoolean(KEY_HAS_SEEN_CONTRACTOR_TUTO_ONCE, true).commit();
    }

    public static void setAppFirstLaunch(boolean isFirstLaunch) {
        getPrefs().edit().putBoolean(KEY_APPLICATION_FIRST_LAUNCH, isFirstLaunch).commit();
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until setAppFirstLaunch(false)
     * is called.
     */
    public static boolean isAppFirstLaunch() {
        return getPrefs().getBoolean(KEY_APPLICATION_FIRST_LAUNCH, true);
    }

    /**
     * Reads, increments and writes back the counter, returning the new total: the first call
     * returns 1, the next 2. At Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
     */
    public static int updateBACount() {
        int count = getPrefs().getInt(KEY_BA_COUNT, 0);
        count++;
        getPrefs().edit().putInt(KEY_BA_COUNT, count).commit();
        return count;
    }

    /**
     * Each code maps to a key. Any other code reads as false here and is ignored by activateAlarm.
     */
    public static boolean hasActivatedAlarm(AlarmReturnCode returnCode) {
        boolean isActivated = false;
        // A null returnCode throws NullPointerException here.
        switch (returnCode) {
            case OVULATION_THIS_MONTH:
                isActivated = getPrefs().getBoolean(KEY_IS_ALARM_OVULATION_THIS_MONTH_ACTIVATED, false);
                break;
            case OVULATION_PERIOD_THIS_MONTH:
                isActivated = getPrefs().getBoolean(KEY_IS_ALARM_START_OVULATION_PERIOD_THIS_MONTH_ACTIVATED, false);
                break;
            case OVULATION_ALL_MONTHS:
                isActivated = getPrefs().getBoolean(KEY_IS_ALARM_OVULATION_ALL_MONTHS_ACTIVATED, false);
                break;
            case OVULATION_PERIOD_ALL_MONTHS:
                isActivated = getPrefs().getBoolean(KEY_IS_ALARM_START_OVULATION_PERIOD_ALL_MONTHS_ACTIVATED, false);
                break;
            case WEIGHT_REMINDER:
                isActivated = getPrefs().getBoolean(KEY_IS_WEIGHT_REMINDER_ACTIVATED, false);
                break;
            case STOP_MOTION_REMINDER:
                isActivated = getPrefs().getBoolean(KEY_IS_STOP_MOTION_REMINDER_ACTIVATED, false);
                break;
            default:
                break;
        }
        return isActivated;
    }

    /**
     * Each case writes the key that the matching case in hasActivatedAlarm reads, so both switch
     * statements need the same case when a new code is added.
     */
    public static void activateAlarm(AlarmReturnCode returnCode, boolean activate) {
        switch (returnCode) {
            case OVULATION_THIS_MONTH:
                getPrefs().edit().putBoolean(KEY_IS_ALARM_OVULATION_THIS_MONTH_ACTIVATED, activate).commit();
                break;
            case OVULATION_PERIOD_THIS_MONTH:
                getPrefs().edit().putBoolean(KEY_IS_ALARM_START_OVULATION_PERIOD_THIS_MONTH_ACTIVATED, activate).commit();
                break;
            case OVULATION_ALL_MONTHS:
                getPrefs().edit().putBoolean(KEY_IS_ALARM_OVULATION_ALL_MONTHS_ACTIVATED, activate).commit();
                break;
            case OVULATION_PERIOD_ALL_MONTHS:
                getPrefs().edit().putBoolean(KEY_IS_ALARM_START_OVULATION_PERIOD_ALL_MONTHS_ACTIVATED, activate).commit();
                break;
            case WEIGHT_REMINDER:
                getPrefs().edit().putBoolean(KEY_IS_WEIGHT_REMINDER_ACTIVATED, activate).commit();
                break;
            case STOP_MOTION_REMINDER:
                getPrefs().edit().putBoolean(KEY_IS_STOP_MOTION_REMINDER_ACTIVATED, activate).commit();
                break;
            default:
                break;
        }
    }

    /**
     * All three fields go into one editor and one commit, so they are saved together; a null infos
     * throws NullPointerException before anything is written.
     */
    public static void setStopMotionVideoInfos(VideoInfo infos) {
        getPrefs().edit()
                .putString(KEY_STOP_MOTION_VIDEO_NAME, infos.getName())
                .putInt(KEY_STOP_MOTION_VIDEO_NUMBER, infos.getNumberPics())
                .putLong(KEY_STOP_MOTION_VIDEO_DATE, infos.getDate())
                .commit();
    }

    /**
     * Returns null only when all three fields are at their defaults (no name, 0 pictures, date 0).
     * Any one non-default field yields an object: a stored count of 5 with no name gives a
     * VideoInfo whose name is null.
     */
    public static VideoInfo getStopMotionVideoInfos() {
        VideoInfo infos = null;
        final String name = getPrefs().getString(KEY_STOP_MOTION_VIDEO_NAME, null);
        final int nbPics = getPrefs().getInt(KEY_STOP_MOTION_VIDEO_NUMBER, 0);
        final long date = getPrefs().getLong(KEY_STOP_MOTION_VIDEO_DATE, 0);
        if (name != null || nbPics != 0 || date != 0) {
            infos = new VideoInfo();
            infos.setName(name);
            infos.setNumberPics(nbPics);
            infos.setDate(date);
        }
        return infos;
    }

    /**
     * Putting a null string removes the name key and the other two are reset to their defaults, so
     * getStopMotionVideoInfos returns null afterwards.
     */
    public static void clearStopMotionInfo() {
        getPrefs().edit()
                .putString(KEY_STOP_MOTION_VIDEO_NAME, null)
                .putInt(KEY_STOP_MOTION_VIDEO_NUMBER, 0)
                .putLong(KEY_STOP_MOTION_VIDEO_DATE, 0)
                .commit();
    }

    /**
     * Opens the file by name on each call; Android returns the same SharedPreferences instance for
     * the same name within a process, so repeated calls share one in-memory copy.
     */
    public static SharedPreferences getPrefs() {
        return mContext.getSharedPreferences("com.nestle.devenirmaman.key_prefs", Context.MODE_PRIVATE);
    }
}
