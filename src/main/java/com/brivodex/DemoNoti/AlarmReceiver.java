/*
 * Handles a reminder broadcast. It finds the alarm whose id the intent carries in the
 * application's list and does nothing when that alarm is gone or disabled. Otherwise it posts the
 * reminder with the isLast flag for the weekday the alarm was scheduled for, then sets the same
 * alarm again for its next occurrence. The intent's two extras and Alarmio's shared list are what
 * tie it to the scheduling side.
 */
package com.brivodex.DemoNoti;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brivodex.Activities.NotificationActivity;
import com.brivodex.R;

import java.util.Calendar;
import java.util.List;

/**
 * Fires a reminder: posts the notification that opens NotificationActivity, then sets the alarm
 * for its next active day.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "water_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        Alarmio app = (Alarmio) context.getApplicationContext();
        // newAlarm hands out ids from 0 up, so the -1 default matches no alarm and the broadcast
        // is dropped.
        int id = intent.getIntExtra(AlarmData.EXTRA_ALARM_ID, -1);
        AlarmData alarm = null;
        List<AlarmData> alarms = app.getAlarms();
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).id == id) {
                alarm = alarms.get(i);
                break;
            }
        }
        // Returning here also skips the reschedule, so a disabled or removed alarm stops firing.
        if (alarm == null || !alarm.isEnabled) {
            return;
        }

        // The day it fired is the day it was set for, even if delivered late.
        long now = System.currentTimeMillis();
        long firedAt = intent.getLongExtra(AlarmData.EXTRA_ALARM_TIME, now);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(firedAt);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so a Wednesday trigger reads isLast[3].
        showNotification(context, alarm.isLast[day.get(Calendar.DAY_OF_WEEK) - 1]);

        // Taking the later of now and the scheduled time matters when delivery comes early.
        // getNext wants a moment strictly after its argument, so passing the scheduled 08:00
        // itself moves on to the next active day instead of setting 08:00 again.
        alarm.set(context, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE), Math.max(now, firedAt));
    }

    private void showNotification(Context context, boolean isLast) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Water reminder",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        Intent open = new Intent(context, NotificationActivity.class);
        open.putExtra("key", isLast);
        // Needed to start an activity from a receiver's Context, which has no task of its own.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each post replaces
        // its isLast extra.
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.waterdrop)
                .setContentTitle("Time to drink water")
                .setContentText("Stay hydrated: have a glass of water now.")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pending)
                .setFullScreenIntent(pending, true)
                .setAutoCancel(true)
                .build();
        // A fixed id of 1002, so a new reminder replaces one still showing.
        manager.notify(FormatUtils.getNotificationId(2), notification);
    }
}
