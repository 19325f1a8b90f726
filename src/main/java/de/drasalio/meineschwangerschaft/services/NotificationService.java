/*
 * Runs when an alarm starts it, posts one ovulation-related notification that opens the calendar
 * screen, and can schedule itself again 28 days later. onStartCommand copies the alarm type, the
 * repeat flag and the request code from the intent into fields. createNotification picks the icon
 * and text from the type and, when the flag is set, calls setUpNextAlarm. setUpNextAlarm packs the
 * same three values into a new service intent so the next start behaves the same way. The service
 * stops itself after handling each start.
 */
package de.drasalio.meineschwangerschaft.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.CalendarViewActivity;
import de.drasalio.meineschwangerschaft.enums.Alarm;

import framework.androidapp.Log.JLogger;

import java.util.Calendar;
import java.util.Random;

public class NotificationService extends Service {

    private static final String TAG = "NotificationService";

    private String mNotifType;
    private boolean mShouldBeReapeatedEachMonth;
    /**
     * Request code of the service PendingIntent. Reusing it when rescheduling makes the new alarm
     * replace the earlier one registered under the same code.
     */
    private int mRequestCode;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            JLogger.d(TAG, "intent == null !");
        } else {
            // The type extra must be present, because createNotification calls equals on this
            // field.
            this.mNotifType = intent.getStringExtra("com.nestle.devenirmaman.key_alarm_type");
            this.mShouldBeReapeatedEachMonth =
                    intent.getBooleanExtra("com.nestle.devenirmaman.key_alarm_should_be_reapeated", false);
            // Defaults to 0 when the extra is missing.
            this.mRequestCode = intent.getIntExtra("com.nestle.devenirmaman.key_request_code", 0);

            this.createNotification();
        }

        // The work is done, so the service stops until the next alarm starts it.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    public void createNotification() {

        NotificationManager notifManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Random int to keep notification even if second one comes in
        int uniqueId = new Random().nextInt();

        Intent activityToLauch = new Intent(this, CalendarViewActivity.class);
        activityToLauch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every activity PendingIntent here uses request code 250. FLAG_CANCEL_CURRENT cancels a
        // matching earlier one before a fresh one is made.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 250, activityToLauch,
                             PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification;

        // Only an exact match with the OVULATION text takes this branch; every other type gets the
        // period-start icon and message.
        if (mNotifType.equals(Alarm.OVULATION.getText())) {
            notification = new Notification(R.drawable.picto_ovulation_alarm,
                                            this.getString(R.string.notification_message_ovulation),
                                            System.currentTimeMillis());
            notification.setLatestEventInfo(this, this.getString(R.string.notification_title),
                                            this.getString(
                                                    R.string.notification_message_ovulation),
                                            pendingIntent);
        } else // If this is a notification for the ovulation period
        {
            notification = new Notification(R.drawable.picto_coeur_alarm, this.getString(
                    R.string.notification_message_start_ovulation_period),
                                            System.currentTimeMillis());
            notification.setLatestEventInfo(this, this.getString(R.string.notification_title),
                                            this.getString(
                                                    R.string.notification_message_start_ovulation_period),
                                            pendingIntent);
        }

        // Assigning replaces any earlier flags. Auto-cancel removes the notification when it is
        // tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Play the default sound
        notification.defaults = Notification.DEFAULT_SOUND;

        notifManager.notify(uniqueId, notification);

        if (mShouldBeReapeatedEachMonth) this.setUpNextAlarm();
    }

    public void setUpNextAlarm() {

        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("com.nestle.devenirmaman.key_alarm_type", Alarm.fromString(mNotifType).getText());
        intent.putExtra("com.nestle.devenirmaman.key_alarm_should_be_reapeated", mShouldBeReapeatedEachMonth);
        intent.putExtra("com.nestle.devenirmaman.key_request_code", this.mRequestCode);

        PendingIntent pendingIntent = PendingIntent
                .getService(this, mRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls into the next year when needed. For example, a run on 20
        // December lands on 17 January at 9:00.
        final int DAY_OF_MONTH = 28;
        c.add(Calendar.DAY_OF_YEAR, DAY_OF_MONTH);

        // Set it at 9am
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);


        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // RTC does not wake the device; the alarm is delivered once the device is awake again
        // after the set time.
        alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(), pendingIntent);
    }

}
