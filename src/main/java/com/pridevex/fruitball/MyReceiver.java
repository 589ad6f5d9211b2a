/*
 * Schedules ten timed reminder alarms and posts a notification each time one fires. add() takes
 * local midnight, shuffles seven message indices and sets one RTC_WAKEUP alarm per entry of days,
 * each carrying an "id" extra. onReceive reads that id, uses it both to index text and as the
 * notification id, and opens MainActivity on tap. cancelAll removes shown notifications and
 * cancels alarms by rebuilding PendingIntents with the same request codes, 0 to days.length - 1,
 * that add() uses.
 */
package com.pridevex.fruitball;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Message pool indexed by the "id" extra. Entries 0 to 6 go to the first five alarms and 7 to
     * 9 to the later ones, so every id sent must stay within 0 to 9.
     */
    public static String[] text = new String[]{
            "Feel thirsty? Juicy Fruit satisfies you.",
            "\"Daily log in, luck sets in.\" Blueberry says.",
            "Toaster can do more than knocking you out. It may help you.",
            "Guess how many kitchens in all?",
            "A careful person won't miss any secret in kitchens.",
            "You can't find a juicy fruit juicier than Juicy Fruit.",
            "Too hard to get collectables? Oneday, you'll find it easy.",
            "You haven't been here for a long time, but I'll keep waiting for you.",
            "If you haven't played Juicy Fruit for a long time, you'll find back the fun once you play.",
            "Time flies, but Fruit is still Juicy. It is miracle."
    };
    /**
     * Day offsets from the start day, one per alarm. Its length fixes both the alarm count in
     * add() and the request codes cancelAll() cancels.
     */
    static int[] days = new int[]{0, 1, 2, 3, 6, 13, 20, 27, 34, 41};
    String channelID = "JuicyFruit_01";
    String channelName = "JuicyFruitDaily";
    String ColorStr = "#ff9c01";
    /**
     * Returns today's local midnight in epoch milliseconds, the base for every alarm time.
     */
    static long todayZero(){
        Calendar mCalendar = Calendar.getInstance();
        Date mDate = new Date();
        mCalendar.setTime(mDate);
        //set ZERO
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND,0);
        mDate = mCalendar.getTime();
        return mDate.getTime();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posting with the message index as the notification id means a later reminder with the
        // same message replaces an earlier one still on screen.
        NotificationManager nmg =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Creating a channel that already exists with this id is a no-op, so doing it on every
            // broadcast is harmless.
            NotificationChannel mChannel = new NotificationChannel(channelID,channelName,NotificationManager.IMPORTANCE_DEFAULT);
            nmg.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(context, channelID);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // A missing extra falls back to 0, the first message.
            int id = intent.getIntExtra("id",0);
            String title = context.getResources().getString(R.string.app_name);
            String text = MyReceiver.text[id];
            builder.setSmallIcon(R.drawable.app_icon_mipmap)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.app_icon))
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setColor(Color.parseColor(ColorStr));
            nmg.notify(id,builder.build());
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            int id = intent.getIntExtra("id",0);
            String title = context.getResources().getString(R.string.app_name);
            String text = MyReceiver.text[id];
            // Colour and large icon are only applied from Lollipop up; older devices get just the
            // plain icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                builder.setSmallIcon(R.drawable.app_icon_mipmap)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.app_icon))
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setColor(Color.parseColor(ColorStr));
                nmg.notify(id,builder.build());
            }else{
                builder.setSmallIcon(R.drawable.app_icon)
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(text);
                nmg.notify(id,builder.build());
            }
        }
    }
    public static void add(Context context){
        try {
            Random mRandom = new Random();
            long time_zero = todayZero();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            int dayOffset = 0;
            // past 19:00 today, start from tomorrow
            if(System.currentTimeMillis() > (todayZero() + 68400000L))
                dayOffset = 1;
            // Each position is swapped with a random one, leaving a permutation of 0 to 6, so the
            // first five alarms get five different messages.
            int[] ids = new int[]{0, 1, 2, 3, 4, 5, 6};
            for(int i = 0; i < ids.length; i++){
                int j = mRandom.nextInt(ids.length);
                int temp = ids[i];
                ids[i] = ids[j];
                ids[j] = temp;
            }
            for(int i = 0; i < days.length; i++){
                // in tenths of an hour: the given day at 19:00 plus up to 54 minutes
                long time_ms = time_zero + ((days[i] + dayOffset) * 240 + 190 + mRandom.nextInt(10)) * 3600 * 100L;
                Intent intent = new Intent(context, MyReceiver.class)
                        .setAction(MainActivity.class.getName());
                if(i < 5){
                    intent.putExtra("id",ids[i]);
                }else{
                    // Later alarms draw from messages 7 to 9, and repeats are allowed.
                    intent.putExtra("id", mRandom.nextInt(3) + 7);
                }
                // Request code i keeps the ten PendingIntents distinct. If add() is called again,
                // FLAG_UPDATE_CURRENT refreshes the extras and set() replaces each earlier alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                        i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.set(AlarmManager.RTC_WAKEUP,  time_ms, pendingIntent);
            }
        }catch (Exception e){
            // Any failure is only logged, and alarms after the failing one are not set.
            e.printStackTrace();
        }
    }
    public static void cancelAll(Context context){
        try{
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            for(int i = 0; i < MyReceiver.days.length; i++){
                // Must match add()'s PendingIntents on component, action and request code. Extras
                // are not compared when matching, so the differing "id" value does not matter.
                alarm.cancel(makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uses id as both the request code and the "id" extra.
     */
    public static PendingIntent makePendingIntent(Context context, int id, int flags){
        return PendingIntent.getBroadcast(context,id,
                new Intent(context, MyReceiver.class)
                        .setAction(MainActivity.class.getName())
                        .putExtra("id",id)
                ,flags);
    }
}
