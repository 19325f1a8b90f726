/*
 * Posts a reminder that opens the stop-motion screen each time an alarm starts it, and always
 * books the next run one week later. onStartCommand keeps only the request code from the intent.
 * createNotification shows the notification and then calls repeatNextWeek, which puts that code
 * back into a new service intent so each run schedules the next.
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
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;

import framework.androidapp.Log.JLogger;

import java.util.Calendar;
import java.util.Random;

public class StopMotionReminderService extends Service {

    private static final String TAG = "WeightReminderService";
    /**
     * A count of days, added to DAY_OF_MONTH in repeatNextWeek.
     */
    private static final int ONE_WEEK = 7;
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
            // Defaults to 0 when the extra is missing; the same value is reused as the alarm's
            // request code.
            this.mRequestCode = intent.getIntExtra("com.nestle.devenirmaman.key_request_code", 0);
            this.createNotification();
        }

        // The work is done, so the service stops until the next alarm starts it.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    public void createNotification() {

        JLogger.d(TAG, "creating stop motion notification");

        NotificationManager notifManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Random int to keep notification even if second one comes in
        int uniqueId = new Random().nextInt();

        Intent activityToLauch = new Intent(this, StopMotionActivity.class);
        activityToLauch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 250, activityToLauch,
                             PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new Notification(
                R.drawable.launcher, this.getString(R.string.notification_message_stop_motion),
                System.currentTimeMillis()
        );
        notification.setLatestEventInfo(this, this.getString(R.string.notification_title),
                                        this.getString(R.string.notification_message_stop_motion),
                                        pendingIntent);

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Play the default sound
        notification.defaults = Notification.DEFAULT_SOUND;

        notifManager.notify(uniqueId, notification);

        // Rescheduling happens on every call here, unlike the conditional monthly repeat in
        // NotificationService.
        this.repeatNextWeek();
    }

    public void repeatNextWeek() {

        Intent intent = new Intent(this, de.drasalio.meineschwangerschaft.services.StopMotionReminderService.class);
        // Only the request code is carried, since that is all onStartCommand reads.
        intent.putExtra("com.nestle.devenirmaman.key_request_code", this.mRequestCode);

        // Same request code and FLAG_CANCEL_CURRENT, so the new alarm replaces any pending one
        // under that code.
        PendingIntent pendingIntent = PendingIntent
                .getService(this, mRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar c = Calendar.getInstance();

        // The current time of day is kept and the month rolls over as needed. For example, 28
        // March 10:15 becomes 4 April 10:15.
        c.add(Calendar.DAY_OF_MONTH, ONE_WEEK);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(), pendingIntent);
    }
}
