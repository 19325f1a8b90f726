/*
 * Weekly weight reminder started by an alarm. Each start posts a notification that opens the
 * daily-weight entry screen and schedules the next start seven days later. onStartCommand stores
 * the request code, and createNotification builds the notification with the Notification
 * constructor, then calls repeatNextWeek. repeatNextWeek reuses that code for the next service
 * PendingIntent. createCustomNotification builds the same content through
 * NotificationCompat.Builder, adds a large icon, and also reschedules.
 */
package de.drasalio.meineschwangerschaft.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.weightTracker.SetMyDailyWeightActivity;

import framework.androidapp.Log.JLogger;

import java.util.Calendar;
import java.util.Random;

public class WeightReminderService extends Service {

    private static final String TAG = "WeightReminderService";
    private static final int ONE_WEEK = 7;
    /**
     * Set from each start intent and read back when rescheduling.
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
            // A missing extra yields 0, and the value becomes the request code of the next alarm.
            this.mRequestCode = intent.getIntExtra("com.nestle.devenirmaman.key_request_code", 0);
            this.createNotification();
        }

        // The work is done, so the service stops until the next alarm starts it.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    public void createNotification() {

        JLogger.d(TAG, "creating weight notification");

        NotificationManager notifManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Random int to keep notification even if second one comes in
        int uniqueId = new Random().nextInt();

        Intent activityToLauch = new Intent(this, SetMyDailyWeightActivity.class);
        activityToLauch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 250 matches the other services, but the target activity differs, so these
        // PendingIntents do not match each other.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 250, activityToLauch,
                             PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new Notification(
                R.drawable.launcher, this.getString(R.string.notification_message_weight),
                System.currentTimeMillis()
        );
        notification.setLatestEventInfo(this, this.getString(R.string.notification_title),
                                        this.getString(R.string.notification_message_weight),
                                        pendingIntent);

        // Assigning replaces any earlier flags. Auto-cancel removes the notification when it is
        // tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Play the default sound
        notification.defaults = Notification.DEFAULT_SOUND;

        notifManager.notify(uniqueId, notification);

        this.repeatNextWeek();
    }

    public void createCustomNotification() {

        NotificationManager notifManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Random int to keep notification even if second one comes in
        int uniqueId = new Random().nextInt();

        // Decodes the launcher drawable into a Bitmap for the notification's large icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.drawable.launcher);
        builder.setLargeIcon(largeIcon);
        builder.setContentTitle(this.getString(R.string.notification_title));
        builder.setContentText(this.getString(R.string.notification_message_weight));

        Intent activityToLauch = new Intent(this, SetMyDailyWeightActivity.class);
        activityToLauch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 250, activityToLauch,
                             PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.getNotification();

        // Assigning flags and defaults after getNotification() overwrites whatever the builder set in those
        // fields.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Play the default sound
        notification.defaults = Notification.DEFAULT_SOUND;

        notifManager.notify(uniqueId, notification);

        // Both creation paths reschedule, so whichever one runs keeps the weekly chain going.
        this.repeatNextWeek();
    }

    public void repeatNextWeek() {

        Intent intent = new Intent(this, de.drasalio.meineschwangerschaft.services.WeightReminderService.class);
        intent.putExtra("com.nestle.devenirmaman.key_request_code", this.mRequestCode);

        // Reusing mRequestCode with FLAG_CANCEL_CURRENT replaces any alarm still pending under
        // that code.
        PendingIntent pendingIntent = PendingIntent
                .getService(this, mRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar c = Calendar.getInstance();

        // Keeps the current time of day. For example, a run on 29 December 08:00 schedules the
        // next one on 5 January 08:00.
        c.add(Calendar.DAY_OF_MONTH, ONE_WEEK);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // RTC alarms do not wake a sleeping device, so delivery waits until it is awake.
        alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(), pendingIntent);
    }
}
