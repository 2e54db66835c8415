/*
 * Hosts a tabbed pager and, on the first launch, turns the stored wake-up time, sleep time and
 * daily intake goal into a day of evenly spaced reminders that repeat every day. onCreate wires
 * the tabs to a ViewPagerAdapter, registers this activity with the Alarmio application object, and
 * reruns DailyChartFragment's background task whenever that page is selected.
 * CalculateNotification writes the reminder count into total_not and returns the gap in minutes.
 * setnotification calls it before its loop, then steps from the wake-up time by that gap, creating
 * one Alarmio alarm and one list entry per reminder. cancelAllAlarm removes every alarm Alarmio
 * holds.
 */
package com.brivodex.Activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.brivodex.Adapters.ViewPagerAdapter;
import com.brivodex.DemoNoti.AlarmData;
import com.brivodex.DemoNoti.Alarmio;
import com.brivodex.Fragment.DailyChartFragment;
import com.brivodex.R;
import com.brivodex.Utils.MyPref;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity implements Alarmio.ActivityListener {
    /**
     * Created in setupTab; the page listener asks it for the fragment at the selected position.
     */
    ViewPagerAdapter adapter;
    private TabLayout tab_profile;
    private ViewPager pager_profile;
    /**
     * Minutes since midnight; setnotification counts reminder times from the wake-up time.
     */
    int currentMinutes = 480;

    /**
     * The application object cast to Alarmio; it makes, lists and removes the alarms, and receives
     * this activity as its listener.
     */
    Alarmio alarmio;
    /**
     * Reminders per day, written by CalculateNotification and read as the loop bound in
     * setnotification; it stays 0 until CalculateNotification runs.
     */
    int total_not;
    /**
     * Display strings such as "8 : 33", one per reminder, rebuilt by each setnotification call.
     */
    List<String>list_alaram = new ArrayList<>();
    /**
     * 36 symbols; randomAlphaNumeric picks from them with equal chance.
     */
    private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    MyPref myPref;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        // The views must be found before setupTab, which attaches the adapter to them.
        tab_profile = findViewById(R.id.tab_profile);
        pager_profile =  findViewById(R.id.pager_profile);


        myPref=new MyPref(getApplicationContext());

        setupTab();

        // The cast throws ClassCastException unless the app's Application class is Alarmio.
        alarmio = (Alarmio)getApplicationContext();
        alarmio.setListener(this);




        pager_profile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Only the chart page reacts to being selected; other pages are ignored.
                Fragment page = adapter.getFragment(position);
                if (page instanceof DailyChartFragment) {
                    ((DailyChartFragment) page).setbackgroundTask();
                }



            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




        // The flag defaults to true, so reminders and the random code are made on the first launch
        // only; the line after the block clears the flag whether or not the block ran.
        if (myPref.getPref("IS_FIRSTTIMERUN",true)) {


            setnotification();

            myPref.setPref("RANDOM_NUMBER",randomAlphaNumeric(5));

        }

        myPref.setPref("IS_FIRSTTIMERUN",false);

    }

    /**
     * Appends count characters, each picked independently: Math.random() lies in [0, 1), so the
     * index runs from 0 to 35 and never passes the end. For example, count 5 gives a string such
     * as "Q7K0B".
     */
    public static String randomAlphaNumeric(int count) {
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            int character = (int)(Math.random()*ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }




    /**
     * Schedules total_not reminders, each `time` minutes after the previous one, starting from
     * the wake-up time. The list is started anew and saved to prefs on every iteration.
     */
    public void setnotification(){

        // The wake-up time is read as "HH:mm", with characters 0-1 as hours and 3-4 as minutes, so
        // "07:00" gives 420; a value shorter than five characters makes substring throw.
        String wakeup = myPref.getPref("SELECTED_WAKEUP_TIME","");
        currentMinutes = Integer.parseInt(firstTwo(wakeup)) * 60 + Integer.parseInt(wakeup.substring(3, 5));
        list_alaram.clear();


        AlarmManager alarmManager = (AlarmManager) getSystemService (Context.ALARM_SERVICE);


        Date now = new Date();

        Alarmio app = (Alarmio)getApplicationContext();

        // This call must come before the loop because it sets total_not. Example: wake 07:00,
        // sleep 10:30 PM and goal 2000 give 10 reminders 93 minutes apart, at 8:33, 10:06 and so
        // on up to 1350 minutes, which is 22:30.
        int time= CalculateNotification();

        for (int i=0;i<total_not;i++){

            currentMinutes += time;

            // Example: 480 + 90 = 570 gives hours 9 and min 30, stored as "9 : 30" with no zero
            // padding. Times past midnight wrap: 1500 gives "1 : 0".
            int hours = currentMinutes / 60 % 24;
            int min = currentMinutes % 60;


            list_alaram.add(hours+" : "+min);

            myPref.setPref("LIST_ALARM",list_alaram);


            // The three branches (same hour with a later minute, a later hour, and anything else)
            // build the alarm with identical steps.
            if (hours==now.getHours() && min>now.getMinutes() ){


                // Only hour and minute are set on the Calendar; its other fields keep what
                // newAlarm gave them.
                AlarmData alarm = app.newAlarm();

                // set clock time
                alarm.time.set(Calendar.HOUR_OF_DAY,hours);
                alarm.time.set(Calendar.MINUTE,min);
                alarm.setTime(app, alarmManager, alarm.time.getTimeInMillis());

                // change active days
                for (int i1 = 0; i1 < 7; ++i1) {
                    alarm.days[i1] = true;

                    // isLast is written only for the day's last reminder: true at index 6 and
                    // false at 0-5. Earlier reminders keep isLast as newAlarm made it.
                    if (total_not-1==i){

                        //change active week
                        if (i1 == 6) {

                            alarm.isLast[i1] = true;

                        } else {

                            alarm.isLast[i1] = false;
                        }

                    }

                }
                // Days are set before the alarm is enabled, and onAlarmsChanged runs after each
                // alarm rather than once after the loop.
                alarm.setDays(app, alarm.days,alarm.isLast);

                alarm.setEnabled(this, alarmManager, true);

                app.onAlarmsChanged();




            }else if (hours>now.getHours() ){


                AlarmData alarm = app.newAlarm();

                // set clock time
                alarm.time.set(Calendar.HOUR_OF_DAY,hours);
                alarm.time.set(Calendar.MINUTE,min);
                alarm.setTime(app, alarmManager, alarm.time.getTimeInMillis());

                // change active days
                for (int i1 = 0; i1 < 7; ++i1) {
                    alarm.days[i1] = true;

                    if (total_not-1==i){

                        //change active week
                        if (i1 == 6) {

                            alarm.isLast[i1] = true;

                        } else {

                            alarm.isLast[i1] = false;
                        }

                    }

                }
                alarm.setDays(app, alarm.days,alarm.isLast);

                alarm.setEnabled(this, alarmManager, true);

                app.onAlarmsChanged();




            }else {

                // Reached when the reminder hour is earlier than now, or is the same hour with a
                // minute not later than now.
                AlarmData alarm = app.newAlarm();

                // set clock time
                alarm.time.set(Calendar.HOUR_OF_DAY,hours);
                alarm.time.set(Calendar.MINUTE,min);
                alarm.setTime(app, alarmManager, alarm.time.getTimeInMillis());

                // change active days
                for (int i1 = 0; i1 < 7; ++i1) {

                    // A reminder time not later than now is active on all seven days too: the
                    // alarm is set for its next time, so it first fires tomorrow.
                    alarm.days[i1] = true;

                    if (total_not-1==i){

                        //change active week
                        if (i1 == 6) {

                            alarm.isLast[i1] = true;

                        } else {

                            alarm.isLast[i1] = false;
                        }

                    }

                }
                alarm.setDays(app, alarm.days,alarm.isLast);
                alarm.setEnabled(this, alarmManager, true);

                app.onAlarmsChanged();




            }




        }



    }


    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupTab() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager_profile.setAdapter(adapter);
        // setupWithViewPager makes the tab strip follow the adapter's pages, so tabs change only
        // through the adapter.
        tab_profile.setupWithViewPager(pager_profile);



    }


    // Maps a 12-hour afternoon hour ("01".."12") to its 24-hour form
    public String sethr(String st){
        // Any string other than "01" to "12" comes back unchanged, and "12" becomes "24".
        String j = "";
        if(st.equals("01")){
            j = "13";
        }else if(st.equals("02")) {
            j = "14";
        }else if(st.equals("03")) {
            j = "15";
        }else if(st.equals("04")) {
            j = "16";
        }else if(st.equals("05")) {
            j = "17";
        }else if(st.equals("06")) {
            j = "18";
        }else if(st.equals("07")) {
            j = "19";
        }else if(st.equals("08")) {
            j = "20";
        }else if(st.equals("09")) {
            j = "21";
        }else if(st.equals("10")) {
            j = "22";
        }else if(st.equals("11")) {
            j = "23";
        }else if(st.equals("12")) {
            j = "24";
        } else {
            j = st;
        }
        return j;
    }



    /**
     * Throws StringIndexOutOfBoundsException for strings shorter than five characters; firstTwo
     * likewise needs two.
     */
    public String firstFive(String str) {
        return str.substring(0, 5);
    }


    public String firstTwo(String str) {
        return str.substring(0, 2);
    }

// Sets total_not from the intake goal and returns the minutes between reminders
public Integer CalculateNotification(){


    // A PM or 12 AM sleep hour moves on by twelve. Example: wake "07:00", sleep "10:30 PM" becomes
    // 22:30, giving 15:30 awake, or 930 minutes. A goal of 2000 gives 10 reminders, 93 minutes
    // apart. Sleep "01:00 AM" stays 01:00, and the span wraps to 18:00.
    String wakeup = myPref.getPref("SELECTED_WAKEUP_TIME","");
    String sleep = myPref.getPref("SELECTED_SLEEP_TIME","");

    String sleepClock = firstFive(sleep);
    // The last two characters of the first five, which are the minutes of a time like "10:30 PM".
    String sleepMinutes = sleepClock.substring(Math.max(sleepClock.length() - 2, 0));
    String wakeupClock = firstFive(wakeup);

    // An AM hour other than "12" is kept as it is; PM hours and "12" go through sethr.
    String sleepHour = sleep.endsWith("AM") && !firstTwo(sleep).equals("12") ? firstTwo(sleep) : sethr(firstTwo(sleep));
    String sleepClock24 = sleepHour + ":" + sleepMinutes;

    Date date1 = null;
    Date date2 = null;
    // Both times are parsed onto the same date in the default time zone, so their difference is
    // the awake span in milliseconds, negative when sleep is earlier than wake-up.
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    try {
        date1 = format.parse(wakeupClock);
        date2 = format.parse(sleepClock24);
    } catch (ParseException e) {
        e.printStackTrace();
    }
    long difference = date2.getTime() - date1.getTime();
    // Formatting the span as a UTC time reduces it modulo 24 hours: 930 minutes gives "15:30", and
    // minus 360 minutes gives "18:00".
    Date d = new Date(difference);
    DateFormat formatter = new SimpleDateFormat("HH:mm");
    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    String time = formatter.format(d);

    String goal = myPref.getPref("SELECTED_INTAKEGOAL","");

    String unit = myPref.getPref("selected_unit","");

    if(unit.equals("lbs")){
        // Example: a stored 64 gives 64 / 0.0338140227 = 1892.7, which rounds to 1893.
        goal = String.valueOf(Math.round(Integer.parseInt(goal) / 0.0338140227));

    }

    int goalMl = Integer.parseInt(goal);

    // One reminder per 200 of the goal, rounded to nearest: 2000 gives 10, 1893 gives 9 (from
    // 9.465), and a goal under 100 gives 0.
    total_not = Math.round(goalMl / 200f);

    String spanMinutes = time.substring(Math.max(time.length() - 2, 0));

    int spanHours = Integer.parseInt(firstTwo(time));

    int total = spanHours * 60 + Integer.parseInt(spanMinutes);

    // Integer division drops the remainder (935 / 10 = 93); if total_not is 0, it throws
    // ArithmeticException.
    return total/total_not;

}

    @Override
    protected void onPause() {
        super.onPause();

        // Marks that the activity has been paused; this class never sets the flag back to false.
        myPref.setPref("IS_PAUSE",true);

    }

    @Override
    public void onBackPressed() {
        // Finishes this activity directly instead of running the default back handling.
        finish();

    }

    @Override
    public void requestPermissions(String... permissions) {
        // Every request made through the listener uses request code 0.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }



    @Override
    public FragmentManager gettFragmentManager() {
        // Gives Alarmio's listener the support fragment manager.
        return getSupportFragmentManager();
    }


    public void cancelAllAlarm(){

        // The first pass removes by index from the list getAlarms returns.
        List<AlarmData> alarms = alarmio.getAlarms();

        for (int i=0;i<alarms.size();i++){

            AlarmData alarmData = alarms.get(i);

            alarmio.removeAlarm(alarmData);

        }

        // Logs the count left after the first pass; the later print logs the count after the
        // repeat passes.
        System.out.println("-------->"+alarmio.getAlarms().size());

        // Keeps making full passes while Alarmio still reports alarms, so the method returns only
        // once none remain.
        while (alarmio.getAlarms().size()>0){

            List<AlarmData> remaining = alarmio.getAlarms();

            for (int i=0;i<remaining.size();i++){
                AlarmData alarmData = remaining.get(i);

                alarmio.removeAlarm(alarmData);

            }

        }
        System.out.println("----22222222---->"+alarmio.getAlarms().size());
    }


}
