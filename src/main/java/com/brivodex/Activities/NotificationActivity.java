/*
 * Shows a water-reminder popup with a shaking drop icon and a banner ad, and logs an analytics
 * event when the ad is opened. When the launching intent's "key" extra is true, onCreate rebuilds
 * the daily reminder alarms. CalculateNotification turns the stored wake-up time, sleep time and
 * intake goal into a reminder count, kept in total_not, and a spacing in minutes. setnotification
 * then clears the app's alarms and creates one alarm, set for all seven days, per slot. The drink
 * button adds one serving to COMPLETED_GOAL, records a WaterData row and opens MainActivity; on a
 * new day it first calls reset, which also rebuilds the alarms.
 */
package com.brivodex.Activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivodex.DemoNoti.AlarmData;
import com.brivodex.DemoNoti.Alarmio;
import com.brivodex.DemoNoti.FormatUtils;
import com.brivodex.Fragment.DashboardFragment;
import com.brivodex.R;
import com.brivodex.Service.WaterData;
import com.brivodex.Utils.Constants;
import com.brivodex.Utils.MyPref;
import com.brivodex.WordRoomDatabase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationActivity extends Activity implements View.OnClickListener {

    Button btn_drink_water;
    ImageView drop_icon;
    RelativeLayout rl_close;
    /**
     * Starts at 1000.0 and grows by setlevel's per-serving value on each drink press.
     */
    Double addlevel=1000.0;
    WordRoomDatabase waterdatabase;
    String intakegoal,getdate,unit;
    /**
     * addWater is replaced in onCreate by the WATER_VARIABLE preference, and 200 is only that
     * preference's default.
     */
    int complatedgoal,newgoal,addWater = 200;
    MyPref myPref ;
    /**
     * 480 minutes is 08:00, but setnotification overwrites it with the wake-up time before using
     * it.
     */
    int alarmMinutes = 480;
    /**
     * Holds one unpadded "H : M" string per reminder slot and is saved under LIST_ALARM.
     */
    List<String> list_alaram = new ArrayList<String>();
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Set by CalculateNotification and used as the loop bound in setnotification, so
     * CalculateNotification must run first.
     */
    int total_not;
    AdView adView;

    /**
     * Restarts the shake on drop_icon, replacing any shake still running; onCreate calls it once
     * after the views are bound.
     */
    private void RunAnimation() {
        // On below line we are initializing our animation
        // and adding the animation from our anim folder.
        Animation a = AnimationUtils.loadAnimation(this, R.anim.shake);
        a.reset();
        // On below line we are clearing
        // our animation.
        drop_icon.clearAnimation();
        // On below line we are starting
        // our new animation.
        drop_icon.startAnimation(a);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // A touch outside the window does not finish the activity, so only the two buttons or Back
        // close it.
        setFinishOnTouchOutside(false);
        myPref = new MyPref(this);
        btn_drink_water = findViewById(R.id.btn_drink_water);
        rl_close = findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        btn_drink_water.setOnClickListener(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        drop_icon = findViewById(R.id.drop_icon);
        // Kept as a string but parsed with Integer.parseInt on the drink press, so it must hold a
        // plain integer.
        intakegoal = myPref.getPref("SELECTED_INTAKEGOAL", "");
        addWater = myPref.getPref("WATER_VARIABLE", 200);

        // The application object must be an Alarmio, or this cast throws.
        waterdatabase = ((Alarmio) getApplication()).getDatabase();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
                Date d3 = new Date();
                String fdate = sdf3.format(d3);
                Calendar c = Calendar.getInstance();
                int hours = c.get(Calendar.HOUR_OF_DAY);
                int min = c.get(Calendar.MINUTE);
                String time = String.format(Locale.getDefault()," %d:%d",hours,min);

                Bundle params = new Bundle();
                params.putString("Random_number", myPref.getPref("RANDOM_NUMBER",""));
                params.putString("Type_of_add", "PopAd");
                params.putString("Device_name", DashboardFragment.getDeviceName());
                params.putString("Time",fdate+time);
                firebaseAnalytics.logEvent(myPref.getPref("RANDOM_NUMBER",""), params);
            }

        });
        RunAnimation();
        // The intent must carry extras; a missing "key" entry counts as false and leaves the
        // alarms as they are.
        Boolean key = (Boolean) getIntent().getExtras().get("key");
        if (key == null) key = false;

        // Any failure while rebuilding alarms, such as unparsable stored times, is only printed
        // and the popup stays open.
        try {
            if(key){
                setnotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shifts a 12-hour clock hour ("01".."12") by twelve hours.
    public String sethr(String hr) {

        // Any other string comes back unchanged; "12" becomes "24", which the lenient HH:mm parse
        // in CalculateNotification reads as midnight of the following day.
        if(hr.equals("01")){
            hr = "13";
        }
        else if(hr.equals("02")){
            hr = "14";
        }
        else if(hr.equals("03")){
            hr = "15";
        }
        else if(hr.equals("04")){
            hr = "16";
        }
        else if(hr.equals("05")){
            hr = "17";
        }
        else if(hr.equals("06")){
            hr = "18";
        }
        else if(hr.equals("07")){
            hr = "19";
        }
        else if(hr.equals("08")){
            hr = "20";
        }
        else if(hr.equals("09")){
            hr = "21";
        }
        else if(hr.equals("10")){
            hr = "22";
        }
        else if(hr.equals("11")){
            hr = "23";
        }
        else if(hr.equals("12")){
            hr = "24";
        }
        return hr;
    }

    /**
     * Stored times must have at least five characters, with the clock in the first five, as in
     * "10:30 PM"; shorter strings throw.
     */
    public String firstFive(String str) {

        return str.substring(0, 5);
    }
    public String firstTwo(String str) {
        return str.substring(0,2);
    }

    public Integer CalculateNotification() {
        String wakeup = myPref.getPref("SELECTED_WAKEUP_TIME","");
        String sleep = myPref.getPref("SELECTED_SLEEP_TIME","");

        String sleepClock = firstFive(sleep);
        // The last two characters of the clock are the minutes, so "10:30" gives "30".
        String sleepMinutes = sleepClock.substring(Math.max(sleepClock.length() - 2, 0));

        String wakeupClock = firstFive(wakeup);
        // A PM or 12 AM sleep hour moves on by twelve; "01".."11" AM stay, and the span wraps past
        // midnight.
        String sleepHour = sleep.endsWith("AM") && !firstTwo(sleep).equals("12") ? firstTwo(sleep) : sethr(firstTwo(sleep));
        String sleepClock24 = sleepHour + ":" +sleepMinutes;

        Date d1 = null;
        Date d2 = null;

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            // A parse failure leaves d1 or d2 null, so the subtraction below throws and the try in
            // onCreate catches it.
            d1 = format.parse(wakeupClock);
            d2 = format.parse(sleepClock24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Get msec from each, and subtract.
        long diff = d2.getTime() - d1.getTime();

        //calculate diff
        Date new_date = new Date(diff);

        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
        // Formatting in UTC turns the millisecond difference straight into hours and minutes. A
        // negative difference wraps: wake 07:00 and sleep 01:00 give -6 h, which prints as
        // "18:00".
        df2.setTimeZone(TimeZone.getTimeZone("UTC"));
        String span = df2.format(new_date);

        String goal= myPref.getPref("SELECTED_INTAKEGOAL","");
        String unit = myPref.getPref("selected_unit","");
        if(unit.equals("lbs")){
            double aftercalgoal = Integer.parseInt(goal);
            // The stored goal is divided by 0.0338140227, so 68 becomes 2011.
            goal = String.valueOf(Math.round(aftercalgoal/0.0338140227));
        }

        int goalMl = Integer.parseInt(goal);
        // There is one reminder per 200 of goal, rounded half up, whatever addWater is. A goal of
        // 2000 gives 10, 2100 gives 11 and 50 gives 0.
        int average = Math.round(goalMl / 200.0F);

        total_not = average;
        String spanMinutes = span.substring(Math.max(span.length() - 2, 0));
        int minutes = Integer.parseInt(spanMinutes);
        String spanHours = firstTwo(span);
        int hours = Integer.parseInt(spanHours);

        // With span "15:30" and 10 reminders, total is 930 and the integer division gives a
        // 93-minute spacing.
        int total = (hours*60) + minutes;
        // A zero count would divide by zero. total_not is then also 0, so setnotification creates
        // no alarms.
        if(average == 0){
            return 0;
        }
        else {
            return total / average;
        }
    }

    public void setnotification(){

        // Reminders start from the wake-up time. The first one fires one interval later.
        String wakeup = myPref.getPref("SELECTED_WAKEUP_TIME","");
        // Only the first two characters and characters 3–4 are read, with no AM/PM adjustment, so
        // "07:30 AM" gives 450.
        alarmMinutes = Integer.parseInt(firstTwo(wakeup)) * 60 + Integer.parseInt(wakeup.substring(3, 5));
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Date date = new Date();
        Alarmio alarmApp = (Alarmio) getApplicationContext();
        // The reminders are set anew, so the ones set before are removed first.
        while (alarmApp.getAlarms().size() > 0) {
            // Index 0 is re-read on each pass because each removal shrinks the list.
            alarmApp.removeAlarm(alarmApp.getAlarms().get(0));
        }
        list_alaram.clear();
        // Must run before the loop, since it sets total_not as well as returning the spacing.
        int interval = CalculateNotification();

        for (int i = 0; i < total_not; i++) {

            // With interval = 90 from 08:00 this gives 09:30, 11:00, 12:30 and so on. Past 1440
            // minutes, mHour wraps to the next day's hours.
            alarmMinutes = alarmMinutes + interval;
            int mHour = alarmMinutes / 60 % 24;
            int mMinutes = alarmMinutes % 60;

            // For example, 9:05 is stored as "9 : 5".
            String time = mHour + " : " + mMinutes;
            list_alaram.add(time);
            // list_alaram is cleared above, so a second call does not append to the earlier entries.
            myPref.setPref("LIST_ALARM",list_alaram);

            // The branches separate slots later in this hour, in a later hour, and otherwise,
            // which includes an equal hour and minute. All three run the same steps.
            if((mHour == date.getHours()) && (mMinutes > date.getMinutes())) {

                AlarmData alarm = alarmApp.newAlarm();
                alarm.time.set(Calendar.HOUR_OF_DAY, mHour);
                alarm.time.set(Calendar.MINUTE, mMinutes);
                alarm.setTime(alarmApp, mAlarmManager, alarm.time.getTimeInMillis());
                // Every slot repeats on all seven days. Only the final slot sets isLast, with
                // index 6 true and the rest false; other slots keep the isLast array newAlarm gave
                // them.
                for (int k = 0; k < 7; k++) {
                    alarm.days[k] = true;
                    if (total_not - 1 == i) {
                        if (k == 6) {
                            alarm.isLast[k] = true;
                        } else {
                            alarm.isLast[k] = false;
                        }
                    }
                }
                alarm.setDays(alarmApp, alarm.days, alarm.isLast);
                alarm.setEnabled(this, mAlarmManager, true);
                // Called once per created alarm, not once after the loop.
                alarmApp.onAlarmsChanged();
            }
            else if(mHour > date.getHours()) {

                AlarmData alarm = alarmApp.newAlarm();
                alarm.time.set(Calendar.HOUR_OF_DAY, mHour);
                alarm.time.set(Calendar.MINUTE, mMinutes);
                alarm.setTime(alarmApp, mAlarmManager, alarm.time.getTimeInMillis());
                for (int k = 0; k < 7; k++) {
                    alarm.days[k] = true;
                    if (total_not - 1 == i) {
                        if (k == 6) {
                            alarm.isLast[k] = true;
                        } else {
                            alarm.isLast[k] = false;
                        }
                    }
                }
                alarm.setDays(alarmApp, alarm.days, alarm.isLast);
                alarm.setEnabled(this, mAlarmManager, true);
                alarmApp.onAlarmsChanged();
            }
            else {
                AlarmData alarm = alarmApp.newAlarm();
                alarm.time.set(Calendar.HOUR_OF_DAY, mHour);
                alarm.time.set(Calendar.MINUTE, mMinutes);
                alarm.setTime(alarmApp, mAlarmManager, alarm.time.getTimeInMillis());

                // A time already passed today is active on all days too; it first fires tomorrow.
                for (int k = 0; k < 7; k++) {
                    alarm.days[k] = true;
                    if (total_not - 1 == i) {
                        if (k == 6) {
                            alarm.isLast[k] = true;
                        } else {
                            alarm.isLast[k] = false;
                        }
                    }
                }
                alarm.setDays(alarmApp, alarm.days, alarm.isLast);
                alarm.setEnabled(this, mAlarmManager, true);
                alarmApp.onAlarmsChanged();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * For example, 2000/200 = 10 cups gives 1000.0 per cup.
     */
    public Double setlevel(int goal,int cup){
        // A goal of 0 makes the result Infinity, and a cup of 0 with a positive goal makes it 0.0,
        // since this is double division.
        Double cups  = (double)goal/cup;
        return 10000/cups;
    }

    /**
     * Zeroes the day's counters, stamps today's date in IS_DATE_CHANGE and rebuilds the alarms.
     * IS_Called is cleared last, so it stays set if setnotification throws here, because nothing
     * in this path catches.
     */
    public void reset(){
        myPref.setPref("COMPLETED_GOAL", String.valueOf(0));
        myPref.setPref("WATER_LEVEL", String.valueOf(0));
        myPref.setPref("SET_STATUS", false);
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date dateobj = new Date();
        myPref.setPref("IS_DATE_CHANGE", df.format(dateobj));
        setnotification();
        myPref.setPref(Constants.IS_Called, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_close:
                // Both buttons cancel the notification whose id FormatUtils.getNotificationId(2)
                // gives.
                removeNotification(this, FormatUtils.getNotificationId(2));
                boolean isPause = myPref.getPref("IS_PAUSE",false);
                if(isPause == true){
                    finish();
                }
                else {
                    // When reminders are not paused, closing ends the whole process rather than
                    // just this activity.
                    System.exit(0);
                }
                break;
            case R.id.btn_drink_water:

                unit = myPref.getPref("selected_unit","");
                int goaltoint = Integer.parseInt(intakegoal);

                removeNotification(this, FormatUtils.getNotificationId(2));
                myPref.setPref("IS_PAUSE", false);

                getdate = myPref.getPref("IS_DATE_CHANGE","");
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                Date dateobj = new Date();

                // A stored date other than today's means a new day, so reset sets COMPLETED_GOAL
                // to "0" and this press starts the count at addWater.
                if (!getdate.equals(df.format(dateobj))) {
                    reset();
                    if(unit.equals("kg")){
                        // COMPLETED_GOAL must hold an integer string. Serving and goal are added
                        // in the stored unit for either unit.
                        complatedgoal = Integer.parseInt(myPref.getPref("COMPLETED_GOAL",""));
                        addlevel = addlevel + setlevel(goaltoint,addWater);
                        complatedgoal += addWater;
                        myPref.setPref("COMPLETED_GOAL", String.valueOf(complatedgoal));
                        myPref.setPref("selected_unit", "kg");
                        insert(intakegoal,String.valueOf(complatedgoal),addWater);
                    }
                    else {
                        complatedgoal = Integer.parseInt(myPref.getPref("COMPLETED_GOAL",""));
                        addlevel = addlevel + setlevel(goaltoint,addWater);
                        complatedgoal += addWater;
                        myPref.setPref("COMPLETED_GOAL", String.valueOf(complatedgoal));
                        // Any unit other than "kg" is rewritten as "lbs" here.
                        myPref.setPref("selected_unit", "lbs");

                        int convertedGoal = (int) Math.round(Integer.parseInt(intakegoal) / 0.0338140227);
                        int convertedCompleted = (int) Math.round(complatedgoal / 0.0338140227);
                        // Only the inserted row is converted; the preference keeps the unconverted
                        // total. A goal of 68 and a total of 8 insert "2011" and "237".
                        insert(String.valueOf(convertedGoal),String.valueOf(convertedCompleted),addWater);
                    }

                    myPref.setPref("ISFROM_NOTIFICATION", true);
                    myPref.setPref("COMPLETED_GOAL", String.valueOf(complatedgoal));
                    Intent mainintent = new Intent(this, MainActivity.class);
                    startActivity(mainintent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                else {
                    if(unit.equals("kg")){
                        complatedgoal = Integer.parseInt(myPref.getPref("COMPLETED_GOAL",""));
                        addlevel = addlevel + setlevel(goaltoint,addWater);
                        complatedgoal += addWater;
                        myPref.setPref("COMPLETED_GOAL", String.valueOf(complatedgoal));
                        myPref.setPref("selected_unit", "kg");
                        insert(intakegoal,String.valueOf(complatedgoal),addWater);
                    }
                    else {
                        complatedgoal = Integer.parseInt(myPref.getPref("COMPLETED_GOAL",""));
                        addlevel = addlevel + setlevel(goaltoint,addWater);
                        complatedgoal += addWater;
                        myPref.setPref("COMPLETED_GOAL", String.valueOf(complatedgoal));
                        myPref.setPref("selected_unit", "lbs");

                        int convertedGoal = (int) Math.round(Integer.parseInt(intakegoal) / 0.0338140227);
                        int convertedCompleted = (int) Math.round(complatedgoal / 0.0338140227);
                        insert(String.valueOf(convertedGoal),String.valueOf(convertedCompleted),addWater);
                    }

                    // Only the same-day branch sets SET_STATUS. After a reset it stays false, even
                    // if the first serving meets the goal.
                    if(complatedgoal >= goaltoint){
                        myPref.setPref("SET_STATUS", true);
                    }

                    myPref.setPref("ISFROM_NOTIFICATION", true);
                    // MainActivity is started after ISFROM_NOTIFICATION is set, so it can tell the
                    // press came from this popup.
                    myPref.setPref("COMPLETED_GOAL", String.valueOf(complatedgoal));
                    Intent mainintent = new Intent(this, MainActivity.class);
                    startActivity(mainintent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                break;
        }
    }
    public void insert(String intakegoal,String completedgoal,int addWater ) {

            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Date dateobj = new Date();
            WaterData waterData = new WaterData();

            // For example, 1200 of 2000 gives 60.0. A goal of "0" gives Infinity, which the cap
            // below turns into 100.
            double percent = ((Double.valueOf(completedgoal) / Double.valueOf(intakegoal)) * 100);
            waterData.setDailygoal(intakegoal);
            waterData.setCompletedgoal(completedgoal);
            waterData.setDate(dateobj);

            // getMonth is zero-based, so January passes 0 to theMonth.
            waterData.setMonth_data(DashboardFragment.theMonth(dateobj.getMonth()));
            // Both strings come from String.valueOf on ints in onClick, so parseInt does not fail
            // for those calls.
            if(Integer.parseInt(completedgoal) >= Integer.parseInt(intakegoal)){
                waterData.setStatus("completed");
            }
            else {
                waterData.setStatus("pending");
            }
            // The chart value is the rounded percent, capped at 100.
            if (Math.round(percent) > 100) {
                waterData.setChart_value(100);

            } else {
                waterData.setChart_value((int) Math.round(percent));
            }
            waterData.setDate_data(df.format(dateobj));
            waterData.setwater_var(String.valueOf(addWater));
            // The record goes to DashboardFragment.Insert together with this activity's database
            // from Alarmio.
            new DashboardFragment.Insert(waterdatabase).execute(waterData);

    }

    public void removeNotification(Context context, int notificationId) {
        // The manager comes from the application context, so the cancel does not depend on the
        // context passed in beyond reaching it.
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

}
