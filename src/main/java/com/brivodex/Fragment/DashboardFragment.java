/*
 * Drives the dashboard of a daily intake tracker: it shows the daily goal, the amount logged so
 * far in ml or fl oz, a wave-filled drop for the percentage reached, today's records and the next
 * reminder time. Nearly all state lives in MyPref keys such as COMPLETED_GOAL,
 * SELECTED_INTAKEGOAL, WATER_LEVEL, SET_STATUS and IS_DATE_CHANGE, with records kept in the Room
 * database through small AsyncTasks. onViewCreated binds the views and then calls Update, which
 * resets the day when the date stamp is stale, fills the labels and recomputes the wave level
 * through managewaterlevel. Tapping the add button adds one cup to the total, stores a record,
 * reloads the list through getTask and shows the goal dialog or an interstitial ad. Deleting a
 * record from the row popup subtracts that record's cup size from the total and calls Update
 * again.
 */
package com.brivodex.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivodex.Activities.MainActivity;
import com.brivodex.Adapters.RecordListAdapter;
import com.brivodex.DemoNoti.Alarmio;
import com.brivodex.R;
import com.brivodex.Service.WaterData;
import com.brivodex.Utils.Constants;
import com.brivodex.Utils.MyPref;
import com.brivodex.Views.Dialog_SelectCup;
import com.brivodex.Views.Goal_complete_Dialog;
import com.brivodex.WordRoomDatabase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.race604.drawable.wave.WaveDrawable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own listener three ways: clicks on the add button, the cup size picked in
 * Dialog_SelectCup (onSelect), and taps on a record row (onItemClick), which open the delete
 * popup.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener, Dialog_SelectCup.OnSelectValueListener, RecordListAdapter.ItemClickListener {

    private ImageButton btn_add;
    private ImageView mImageView;
    private WaveDrawable mWaveDrawable;
    /**
     * Running wave level on the drawable's 0–10000 scale; managewaterlevel overwrites the starting
     * 1000 at the end of every Update, so the first tap adds to the level derived from prefs.
     */
    private Double addlevel = 1000.0;
    String weight;
    /**
     * Only the value "kg" switches the screen to ml; any other value, including the "lbs" that
     * onClick writes, is treated as fl oz.
     */
    String unit;
    String gender;
    /**
     * Daily goal as text in the display unit; onClick and managewaterlevel parse it with
     * Integer.parseInt, so it must hold an integer.
     */
    String intakegoal;
    /**
     * Passes an empty arguments bundle; nothing in this class reads the arguments.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor, which the framework needs so it can recreate the fragment after
     * process death.
     */
    public DashboardFragment() {

    }
    ImageButton btn_select_cup;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    /**
     * WATER_LEVEL pref as text; Update parses it, so it must already hold a number before the
     * first Update.
     */
    private String level;
    RecordListAdapter adapter;
    /**
     * Total after the latest tap, in the display unit; compared with the goal in onClick to decide
     * status and dialog.
     */
    int complatedgoal;
    String completed_goal;
    TextView tv_dailygoal_unit;
    TextView tv_carry_dailygoal;
    TextView tv_carry_completedgoal;
    TextView tv_completedgoal_unit;
    TextView tv_status;
    TextView tv_size;
    /**
     * Cup size added per tap; labels treat values of 100 or more as ml and smaller values as fl
     * oz, so 200 reads "200 ml" and 8 reads "8 fl oz".
     */
    int addWater = 200;
    RecyclerView rv_recordlist;
    MyPref myPref;
    /**
     * One-shot flag from prefs; Update and reset clear it as soon as they act on it.
     */
    boolean isfromNotification;
    private boolean status;
    SettingsFragment settingsFragment;
    LayoutInflater mInflater;
    InterstitialAd mInterstitialAd;
    private FirebaseAnalytics firebaseAnalytics;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingsFragment = new SettingsFragment();
        myPref = new MyPref(getContext());
        // The database comes from the Application object cast to Alarmio, so the fragment must be
        // attached to an activity of that application.
        waterdatabase = ((Alarmio) getActivity().getApplication()).getDatabase();
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial));
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mImageView = view.findViewById(R.id.image);
        btn_add = view.findViewById(R.id.btn_add);
        tv_dailygoal_unit = view.findViewById(R.id.tv_dailygoal_unit);
        tv_carry_dailygoal = view.findViewById(R.id.tv_carry_dailygoal);
        rv_recordlist = view.findViewById(R.id.rv_recordlist);
        rv_recordlist.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_recordlist.setLayoutManager(layoutManager);
        tv_carry_completedgoal = view.findViewById(R.id.tv_carry_completedgoal);
        tv_completedgoal_unit = view.findViewById(R.id.tv_completedgoal_unit);
        tv_status = view.findViewById(R.id.tv_status);
        tv_time = view.findViewById(R.id.tv_time);
        tv_size = view.findViewById(R.id.tv_size);

        btn_add.setOnClickListener(this);
        // The wave drawable is driven by the standard Drawable level range of 0 to 10000, which is
        // why every level value in this class is a percentage times 100.
        mWaveDrawable = new WaveDrawable(getContext() , R.drawable.waterdrop);
        mImageView.setImageDrawable(mWaveDrawable);
        mWaveDrawable.setWaveAmplitude(30);
        mWaveDrawable.setWaveLength(500);
        mWaveDrawable.setWaveSpeed(30);
        // Turns off the indeterminate mode so the fill height follows setLevel.
        mWaveDrawable.setIndeterminate(false);

        // Update reads prefs and sets the wave level; RunAnimation and the floating balls are
        // purely visual; getTask then loads today's records and the next alarm in the background.
        Update();
        RunAnimation();
        randomWaterBallAnimation(getView());
        new getTask(waterdatabase).execute();
        btn_select_cup = view.findViewById(R.id.btn_select_cup);
        btn_select_cup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the chosen size back through onSelect on this fragment.
                Dialog_SelectCup dialog = new Dialog_SelectCup(getContext(), DashboardFragment.this);
                dialog.show();
            }
        });
    }

    private void RunAnimation() {
        // reset() rewinds the loaded animation and clearAnimation drops any running one, so each
        // call replays the scale effect from the start.
        final Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
        myAnim.reset();
        tv_status.clearAnimation();
        tv_status.startAnimation(myAnim);
    }

    // Counts the text view up from start to end in steps of interval on a background thread
    private void TextviewAnimation(final int start, final int end, final int interval, final TextView textView) {
        // Each step sleeps 10 ms before posting, so the run time is about 10 ms times (end -
        // start) / interval; from 400 to 600 in steps of 5 that is 40 steps, roughly 400 ms. If
        // start is already at or above end, the loop is skipped and only the final value is
        // posted.
        new Thread(new Runnable() {
            int counterstart = start;
            @Override
            public void run() {
                while (counterstart < end) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Views may only be changed on the UI thread, so every text update is posted
                    // to the TextView.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(String.valueOf(counterstart));
                        }
                    });
                    counterstart+=interval;
                }
                // Always finish on the target value, even when interval does not divide the range
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(String.valueOf(end));
                    }
                });

            }
        }).start();

    }

    private void loadAd(){
        // The request is asynchronous and the listener shows the ad from onAdLoaded, so each call
        // leads to a display whenever an ad loads.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // Hours and minutes are not zero-padded, so 9:05 is written as " 9:5" after the
                // date.
                String sTime = String.format(Locale.getDefault(), " %d:%d", hour, minute);

                Bundle bundle = new Bundle();
                bundle.putString("Random_number", myPref.getPref("RANDOM_NUMBER", ""));
                bundle.putString("Type_of_add","InterstitialAd");
                bundle.putString("Device_name",getDeviceName());
                bundle.putString("Time",df.format(date) + sTime);
                firebaseAnalytics.logEvent(myPref.getPref("RANDOM_NUMBER", ""),bundle);
            }
        });
    }
    TextView tv_time;
    /**
     * Loads every setting from prefs, resets the day when the stored stamp is not today, and
     * otherwise renders the goal, total, units, status and cup size. In both cases it writes the
     * goal and level back and recomputes the wave level at the end.
     */
    public void Update() {
        addWater = myPref.getPref("WATER_VARIABLE", 200);
        weight = myPref.getPref("SELECTED_WEIGHT", "");
        gender = myPref.getPref("selected_gender", "");
        unit = myPref.getPref("selected_unit", "");
        level = myPref.getPref("WATER_LEVEL", "");
        status = myPref.getPref("SET_STATUS", false);
        String completedgoal = myPref.getPref("COMPLETED_GOAL", "");
        intakegoal = myPref.getPref("SELECTED_INTAKEGOAL",  "");

        // Applies the stored level at once; managewaterlevel at the end replaces it with the value
        // derived from the totals.
        mWaveDrawable.setLevel(Integer.parseInt(level));
        isfromNotification = myPref.getPref("ISFROM_NOTIFICATION", false);
        boolean ismainresume = myPref.getPref("IS_MAIN_RESUME", false);
        // Day stamp in "dd/MM/yyyy" form; reset writes today's stamp, so a stamp that differs from
        // today means a new day has started.
        getdate = myPref.getPref("IS_DATE_CHANGE", "");
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        if (!getdate.equals(dateFormat.format(date))) {
            reset();
        } else {
            // Coming from a notification, the stored values are shown directly with no count-up
            // animation, and the flag is cleared so the next Update takes the normal path.
            if (isfromNotification) {
                myPref.setPref("ISFROM_NOTIFICATION", false);
                if (unit.equals("kg")) {
                    int round = Math.round(Integer.parseInt(completedgoal));
                    Log.d("Goal_From_Noti", "  "+round);
                    tv_carry_dailygoal.setText(intakegoal);
                    tv_dailygoal_unit.setText("ml");
                    tv_carry_completedgoal.setText(String.valueOf(round));
                    tv_completedgoal_unit.setText("ml");
                    myPref.setPref("COMPLETED_GOAL", String.valueOf(round));
                } else {
                    tv_carry_dailygoal.setText(intakegoal);
                    tv_dailygoal_unit.setText("fl oz");
                    int round = Math.round(Integer.parseInt(completedgoal));
                    tv_carry_completedgoal.setText(String.valueOf(round));
                    tv_completedgoal_unit.setText("fl oz");
                    myPref.setPref("COMPLETED_GOAL", String.valueOf(round));
                }
            } else {
                if (unit.equals("kg")) {
                    int round = (int) Math.round(Integer.parseInt(completedgoal) / 0.0338140227);
                    // IS_MAIN_RESUME asks for a count-up from the numbers now on screen to the
                    // stored ones. The step grows with the total to keep the animation short: 1500
                    // in steps of 15 from 0 takes 100 steps, about 1 s; 500 in steps of 2 takes
                    // 250 steps; totals of 400 or less are set directly.
                    if (ismainresume) {
                        myPref.setPref("IS_MAIN_RESUME", false);
                        if (Integer.parseInt(completedgoal)>1300) {
                            // The start value is parsed from the TextView text, so the label must
                            // already show a plain integer, either from the layout or from an
                            // earlier Update.
                            TextviewAnimation(Integer.parseInt(tv_carry_completedgoal.getText().toString()), Integer.parseInt(completedgoal), 15, tv_carry_completedgoal);
                        } else if (Integer.parseInt(completedgoal)>800) {
                            TextviewAnimation(Integer.parseInt(tv_carry_completedgoal.getText().toString()), Integer.parseInt(completedgoal), 10, tv_carry_completedgoal);
                        } else if (Integer.parseInt(completedgoal)>600) {
                            TextviewAnimation(Integer.parseInt(tv_carry_completedgoal.getText().toString()), Integer.parseInt(completedgoal), 5, tv_carry_completedgoal);
                        } else if (Integer.parseInt(completedgoal)>400) {
                            TextviewAnimation(Integer.parseInt(tv_carry_completedgoal.getText().toString()), Integer.parseInt(completedgoal), 2, tv_carry_completedgoal);
                        } else {
                            tv_carry_completedgoal.setText(completedgoal);
                        }
                        // The goal label counts up too, in steps of 10, from whatever number it
                        // currently shows.
                        TextviewAnimation(Integer.parseInt(tv_carry_dailygoal.getText().toString()), Integer.parseInt(intakegoal), 10, tv_carry_dailygoal);
                    } else {
                        tv_carry_dailygoal.setText(intakegoal);
                        tv_carry_completedgoal.setText(completedgoal);
                    }
                    tv_dailygoal_unit.setText("ml");
                    tv_completedgoal_unit.setText("ml");
                    myPref.setPref("COMPLETED_GOAL", completedgoal);
                } else {
                    if (ismainresume) {
                        // fl oz totals are much smaller numbers, so both counters use fine steps
                        // of 2 and 5.
                        TextviewAnimation(Integer.parseInt(tv_carry_completedgoal.getText().toString()), Integer.parseInt(completedgoal), 2, tv_carry_completedgoal);
                        TextviewAnimation(Integer.parseInt(tv_carry_dailygoal.getText().toString()), Integer.parseInt(intakegoal), 5, tv_carry_dailygoal);
                        // Clearing the flag means only the first Update after it was set animates;
                        // later calls set the text directly.
                        myPref.setPref("IS_MAIN_RESUME", false);
                    } else {
                        tv_carry_dailygoal.setText(intakegoal);
                        tv_carry_completedgoal.setText(completedgoal);
                    }
                    tv_dailygoal_unit.setText("fl oz");
                    tv_completedgoal_unit.setText("fl oz");
                    myPref.setPref("COMPLETED_GOAL", completedgoal);
                }


            }

            if (status) {
                tv_status.setText("Completed");
            } else {
                tv_status.setText("Pending");
            }
            // Same unit rule as the onSelect and getTask labels, based only on the size of the cup
            // value.
            String cupUnit = (addWater>=100)?" ml":" fl oz";
            tv_size.setText(addWater+cupUnit);
        }

        myPref.setPref("SELECTED_INTAKEGOAL", intakegoal);
        myPref.setPref("WATER_LEVEL", level);
        // Recomputes the wave from the COMPLETED_GOAL and SELECTED_INTAKEGOAL prefs, which were
        // just written above.
        managewaterlevel();
    }

    /**
     * Starts a new day. When the notification flag is set, it only clears the flag and calls
     * Update; that Update still sees the old stamp and calls reset again, this time taking the
     * else branch, so the recursion ends after one extra round.
     */
    public void reset() {
        isfromNotification = myPref.getPref("ISFROM_NOTIFICATION", false);
        if (isfromNotification) {
            myPref.setPref("ISFROM_NOTIFICATION", false);
            Update();
        } else {
            // Zeroes the day's total, level and status in prefs and stamps today's date, so the
            // next Update takes the normal path.
            String ml_intakegoal = myPref.getPref("SELECTED_INTAKEGOAL", "");
            tv_carry_dailygoal.setText(ml_intakegoal);
            tv_carry_completedgoal.setText(String.valueOf(0));
            tv_completedgoal_unit.setText("ml");
            tv_status.setText("pending");
            myPref.setPref("COMPLETED_GOAL", String.valueOf(0));
            myPref.setPref("WATER_LEVEL", String.valueOf(0));
            myPref.setPref("SET_STATUS", false);
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = new Date();
            myPref.setPref("IS_DATE_CHANGE", dateFormat.format(date));
            // With COMPLETED_GOAL now 0, this sets the wave level and addlevel to 0.
            managewaterlevel();

            ((MainActivity)getActivity()).cancelAllAlarm();
            ((MainActivity)getActivity()).setnotification();
            // Clears the goal-dialog flag so reaching the goal on the new day shows the dialog
            // again.
            myPref.setPref(Constants.IS_Called,false);
            // Reloads the list, which for the new stamp is normally empty.
            new getTask(waterdatabase).execute();
        }
    }
    String getdate;
    /**
     * Local copy of the Constants.IS_Called pref, which records whether the goal dialog has
     * already appeared today.
     */
    boolean goalAlertShown = false;
    WordRoomDatabase waterdatabase;

    /**
     * Returns how many wave-level units one cup adds, out of a 10000 full level, e.g. ml=2000,
     * value=200 gives 10 cups and 10000/10 = 1000 units per cup.
     */
    public Double setlevel(int goal, int cup) {
        // A cup of 0 makes cups infinite and the result 0; a goal of 0 makes cups 0 and the result
        // Infinity.
        Double cups = (double) goal / cup;
        return 10000 / cups;
    }

    @Override
    public void onResume() {
        // Resetting before Update means Update reads the already zeroed prefs when the day has
        // changed while the screen was away.
        super.onResume();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        if (!myPref.getPref("IS_DATE_CHANGE", "").equals(dateFormat.format(date))) {
            reset();
        }
        Update();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Goal in the display unit; the total is compared against it further down.
            int ml = Integer.parseInt(intakegoal);
            if (unit.equals("kg")) {
                completed_goal = myPref.getPref("COMPLETED_GOAL", "");
                complatedgoal = Integer.parseInt(completed_goal);
                // For a goal of 2000 ml and a 200 ml cup, setlevel returns 1000, so ten taps raise
                // the wave by the full 10000.
                addlevel = addlevel + setlevel(ml, addWater);
                complatedgoal = complatedgoal + addWater;
                tv_completedgoal_unit.setText("ml");
                // The counter runs from the shown number to the new total in steps of 5.
                TextviewAnimation(Integer.parseInt(tv_carry_completedgoal.getText().toString()),complatedgoal,5,tv_carry_completedgoal);
                myPref.setPref("COMPLETED_GOAL", String.valueOf(complatedgoal));
                myPref.setPref("selected_unit", "kg");
                // In ml mode the goal and total are stored as they are; the cup size goes in as
                // the record's water value.
                insert(intakegoal,String.valueOf(complatedgoal), addWater);
                new getTask(waterdatabase).execute();
            } else {
                completed_goal = myPref.getPref("COMPLETED_GOAL", "");
                complatedgoal = Integer.parseInt(completed_goal);
                addlevel = addlevel + setlevel(ml, addWater);
                complatedgoal = complatedgoal + addWater;
                tv_completedgoal_unit.setText("fl oz");
                // fl oz totals are small, so the counter steps by 1.
                TextviewAnimation(Integer.parseInt(tv_carry_completedgoal.getText().toString()),complatedgoal,1,tv_carry_completedgoal);
                myPref.setPref("COMPLETED_GOAL", String.valueOf(complatedgoal));
                myPref.setPref("selected_unit", "lbs");
                // Records are stored in ml, so convert fl oz values back
                int intakegoal_var = (int) Math.round(Integer.parseInt(intakegoal) / 0.0338140227);
                // Dividing by 0.0338140227 (fl oz per ml) converts to ml, so 64 fl oz is stored as
                // about 1893 ml.
                int completedgoal_var = (int) Math.round(complatedgoal / 0.0338140227);
                // The cup size is stored unconverted, in the same unit as COMPLETED_GOAL, which is
                // what the delete popup subtracts it from.
                insert(String.valueOf(intakegoal_var),String.valueOf(completedgoal_var), addWater);
                new getTask(waterdatabase).execute();
            }
            // The wave is set from the accumulated addlevel, not recomputed from the stored
            // totals.
            mWaveDrawable.setLevel(addlevel.intValue());
            // On reaching the goal the status is saved as completed. The dialog appears only while
            // IS_Called is false, and the ad then loads once the dialog exits; on later taps the
            // ad loads right away.
            if (complatedgoal >= ml) {
                tv_status.setText("Completed");
                myPref.setPref("SET_STATUS", true);
                goalAlertShown = myPref.getPref(Constants.IS_Called, false);
                if(complatedgoal >= ml && !goalAlertShown ) {
                    Goal_complete_Dialog goal_complete_dialog = new Goal_complete_Dialog(getContext());
                    goal_complete_dialog.show();
                    myPref.setPref(Constants.IS_Called, true);
                    goal_complete_dialog.setResult(new Goal_complete_Dialog.exit() {
                        @Override
                        public void onexit() {
                            loadAd();
                        }
                    });
                }else{
                    loadAd();
                }
            } else {
                // Below the goal the status stays pending and the ad loads immediately.
                myPref.setPref("SET_STATUS", false);

                loadAd();
            }

            // Stored as text because Update reads WATER_LEVEL back with Integer.parseInt.
            myPref.setPref("WATER_LEVEL", String.valueOf(mWaveDrawable.getLevel()));
            // After 250 ms DisableButton locks the add button for 3 s, so the next tap is possible
            // about 3.25 s after this one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisableButton();
                }
            },250);
        }
    }

    /**
     * Gives each decorative ball an endless, reversing, linear drift. Each TranslateAnimation
     * takes fromX, toX, fromY and toY as fractions of the parent's size, and durations run from 18
     * to 45 s. setAnimation attaches the animation so it starts when the view is next drawn.
     */
    private  void  randomWaterBallAnimation(View view){

        water_ball = view.findViewById(R.id.water_ball);
        // Drifts from (0, 1.1) to (0.5, -0.3): from just below the parent's bottom to above its
        // top, moving right by half the width.
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.1f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.3f);
        anim.setDuration(25000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setInterpolator(new LinearInterpolator());
        water_ball.setAnimation(anim);

        water_ball_2 = view.findViewById(R.id.water_ball_2);
        TranslateAnimation anim2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.7f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.2f);
        anim2.setDuration(30000);
        anim2.setRepeatCount(Animation.INFINITE);
        anim2.setRepeatMode(Animation.REVERSE);
        anim2.setInterpolator(new LinearInterpolator());
        water_ball_2.setAnimation(anim2);


        water_ball_3 = view.findViewById(R.id.water_ball_3);
        // Unlike most balls, this one moves downward, from y 0 to 0.8, while crossing from x 0.5
        // to 1.0.
        TranslateAnimation anim3 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,

                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.8f);
        anim3.setDuration(25000);
        anim3.setRepeatCount(Animation.INFINITE);
        anim3.setRepeatMode(Animation.REVERSE);
        anim3.setInterpolator(new LinearInterpolator());
        water_ball_3.setAnimation(anim3);


        water_ball_4 = view.findViewById(R.id.water_ball_4);
        TranslateAnimation anim4 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.1f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.1f);
        anim4.setDuration(45000);
        anim4.setRepeatCount(Animation.INFINITE);
        anim4.setRepeatMode(Animation.REVERSE);
        anim4.setInterpolator(new LinearInterpolator());
        water_ball_4.setAnimation(anim4);

        water_ball_5 = view.findViewById(R.id.water_ball_5);
        TranslateAnimation anim5 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.2f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        anim5.setDuration(20000);
        anim5.setRepeatCount(Animation.INFINITE);
        anim5.setRepeatMode(Animation.REVERSE);
        anim5.setInterpolator(new LinearInterpolator());
        water_ball_5.setAnimation(anim5);

        water_ball_6 = view.findViewById(R.id.water_ball_6);
        TranslateAnimation anim6 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.1f);
        anim6.setDuration(35000);
        anim6.setRepeatCount(Animation.INFINITE);
        anim6.setRepeatMode(Animation.REVERSE);
        anim6.setInterpolator(new LinearInterpolator());
        water_ball_6.setAnimation(anim6);

        water_ball_7 = view.findViewById(R.id.water_ball_7);
        TranslateAnimation anim7 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.8f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.2f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.6f);
        anim7.setDuration(28000);
        anim7.setRepeatCount(Animation.INFINITE);
        anim7.setRepeatMode(Animation.REVERSE);
        anim7.setInterpolator(new LinearInterpolator());
        water_ball_7.setAnimation(anim7);

        water_ball_8 = view.findViewById(R.id.water_ball_8);
        // The x target of -0.5 carries this ball to the left, past its own starting point, while
        // it sinks slightly.
        TranslateAnimation anim8 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.4f);
        anim8.setDuration(21000);
        anim8.setRepeatCount(Animation.INFINITE);
        anim8.setRepeatMode(Animation.REVERSE);
        anim8.setInterpolator(new LinearInterpolator());
        water_ball_8.setAnimation(anim8);

        Water_ball_10 = view.findViewById(R.id.water_ball_10);
        TranslateAnimation anim10 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.2f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.2f);
        anim10.setDuration(25000);
        anim10.setRepeatCount(Animation.INFINITE);
        anim10.setRepeatMode(Animation.REVERSE);
        anim10.setInterpolator(new LinearInterpolator());
        Water_ball_10.setAnimation(anim10);

        Water_ball_9 = view.findViewById(R.id.water_ball_9);
        TranslateAnimation anim9 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.4f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.2f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.1f);
        anim9.setDuration(31000);
        anim9.setRepeatCount(Animation.INFINITE);
        anim9.setRepeatMode(Animation.REVERSE);
        anim9.setInterpolator(new LinearInterpolator());
        Water_ball_9.setAnimation(anim9);

        water_ball_14 = view.findViewById(R.id.water_ball_14);
        TranslateAnimation anim14 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.2f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.2f);
        anim14.setDuration(18000);
        anim14.setRepeatCount(Animation.INFINITE);
        anim14.setRepeatMode(Animation.REVERSE);
        anim14.setInterpolator(new LinearInterpolator());
        water_ball_14.setAnimation(anim14);

        water_ball_15 = view.findViewById(R.id.water_ball_15);
        TranslateAnimation anim15 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.6f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.4f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.3f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.8f);
        anim15.setDuration(18000);
        anim15.setRepeatCount(Animation.INFINITE);
        anim15.setRepeatMode(Animation.REVERSE);
        anim15.setInterpolator(new LinearInterpolator());
        water_ball_15.setAnimation(anim15);

        water_ball_11 = view.findViewById(R.id.water_ball_11);
        TranslateAnimation anim11 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.8f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.8f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.2f);
        anim11.setDuration(27000);
        anim11.setRepeatCount(Animation.INFINITE);
        anim11.setRepeatMode(Animation.REVERSE);
        anim11.setInterpolator(new LinearInterpolator());
        water_ball_11.setAnimation(anim11);

        Water_ball_12 = view.findViewById(R.id.water_ball_12);
        TranslateAnimation anim12 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.4f);
        anim12.setDuration(23000);
        anim12.setRepeatCount(Animation.INFINITE);
        anim12.setRepeatMode(Animation.REVERSE);
        anim12.setInterpolator(new LinearInterpolator());
        Water_ball_12.setAnimation(anim12);

        Water_ball_13 = view.findViewById(R.id.water_ball_13);
        // Both x values are 0, so this ball only rises, from 0.8 down to -0.9 of the parent's
        // height.
        TranslateAnimation anim13 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.8f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.9f);
        anim13.setDuration(20000);
        anim13.setRepeatCount(Animation.INFINITE);
        anim13.setRepeatMode(Animation.REVERSE);
        anim13.setInterpolator(new LinearInterpolator());
        Water_ball_13.setAnimation(anim13);

    }

    /**
     * Derives the fill from the stored totals with integer division: 1500 of 2000 gives 150000 /
     * 2000 = 75, so the level is 7500. Totals above the goal give more than 100 percent, for
     * example 2400 of 2000 gives 12000. The goal pref must hold a non-zero integer.
     */
    public void managewaterlevel() {
        String intakegoal = myPref.getPref("SELECTED_INTAKEGOAL", "");
        String completedgoal = myPref.getPref("COMPLETED_GOAL", "");
        int completed = Integer.parseInt(completedgoal);
        int percent = Math.round((completed * 100) / Integer.parseInt(intakegoal));
        mWaveDrawable.setLevel(percent * 100);
        // Keeps addlevel in step, so the next tap adds its cup on top of this derived level.
        addlevel = (double) percent * 100;
    }

    /**
     * Fifteen animated balls, bound once in randomWaterBallAnimation.
     */
    ImageView Water_ball_13, water_ball, water_ball_2, water_ball_3, water_ball_4,
            water_ball_5, water_ball_6, water_ball_7, water_ball_8, Water_ball_9,
            Water_ball_10, water_ball_11, Water_ball_12, water_ball_14, water_ball_15;


    /**
     * Expects a 0-based month index, 0 for January through 11 for December, as Date.getMonth
     * returns; other values throw ArrayIndexOutOfBoundsException.
     */
    public static String theMonth(int month){
        String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        return monthNames[month];
    }

    /**
     * Builds a record from goal and total strings that must hold integers. Status is "completed"
     * once the total reaches the goal. The chart value is the percentage, capped at 100: 1500 of
     * 2000 gives 75, 2400 of 2000 gives 120, stored as 100. The row is written in the background.
     */
    public void insert(String dailygoal, String completedgoal , int water){
        DateFormat date_format = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        WaterData wd  = new WaterData();
        double percentage = (Double.valueOf(completedgoal) / Double.valueOf(dailygoal)) * 100;
        wd.setDailygoal(dailygoal);
        wd.setCompletedgoal(completedgoal);
        wd.setDate(date);
        wd.setMonth_data(theMonth(date.getMonth()));
        if (Integer.parseInt(completedgoal) >= Integer.parseInt(dailygoal)) {
            wd.setStatus("completed");
        } else {
            wd.setStatus("pending");
        }
        if (Math.round(percentage)>100) {
            wd.setChart_value(100);
        } else {
            wd.setChart_value((int) Math.round(percentage));
        }
        // The same "dd/MM/yyyy" stamp that getTask queries with, so only records stamped today
        // appear in the list.
        wd.setDate_data(date_format.format(date));
        wd.setwater_var(String.valueOf(water));
        new Insert(waterdatabase).execute(wd);
    }

    @Override
    public void onSelect(int value) {
        myPref.setPref("WATER_VARIABLE",value);
        addWater = value;
        String cupUnit = (addWater>=100)?" ml":" fl oz";
        tv_size.setText(value+cupUnit);
    }

    @Override
    public void onItemClick(View view, int position) {
        initiatePopupWindow(view,position);
    }

    /**
     * Static, so the task holds no reference to the fragment; it only needs the database.
     */
    public static class Insert extends AsyncTask<WaterData, Void, Void> {

        WordRoomDatabase mWaterDatabase;
        Handler handler;

        public Insert(WordRoomDatabase mWaterDatabase) {
            this.mWaterDatabase = mWaterDatabase;
            this.handler = new Handler();
        }

        @Override
        protected Void doInBackground(WaterData... wd) {
                // Only the first record passed in is inserted.
                mWaterDatabase.waterdataDao().insert(wd[0]);

            return null;
        }

    }

    /**
     * Disables and dims the add button, then restores it after 3 s.
     */
    public void DisableButton() {
        btn_add.setEnabled(false);
        btn_add.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_add.setEnabled(true);
                btn_add.setAlpha(1f);
            }
        },3000);
    }

    /**
     * Zero-pads the hours 6 to 9 when they arrive as a digit followed by a space, which is what
     * substring(0, 2) yields for a one-digit hour; every other value is returned unchanged.
     */
    public String setH(String hh){
        if(hh.equals("6 ")){
            hh="06";
        }else  if(hh.equals("7 ")){
            hh="07";
        } else if(hh.equals("8 ")){
            hh="08";
        } else if(hh.equals("9 ")){
            hh="09";
        }
        return hh;
    }

    /**
     * Turns a space followed by one digit, the last two characters of an alarm string, into a
     * two-digit minute; other values pass through.
     */
    public String setM(String mm){

        if(mm.equals(" 0")){
            mm="00";
        }else if(mm.equals(" 1")){
            mm="01";
        }else if(mm.equals(" 2")){
            mm="02";
        }else if(mm.equals(" 3")){
            mm="03";
        }else if(mm.equals(" 4")){
            mm="04";
        }else if(mm.equals(" 5")){
            mm="05";
        }else if(mm.equals(" 6")){
            mm="06";
        }else if(mm.equals(" 7")){
            mm="07";
        }else if(mm.equals(" 8")){
            mm="08";
        }else if(mm.equals(" 9")){
            mm="09";
        }
        return mm;
    }

    /**
     * An inner, non-static class, so onPostExecute can reach the fragment's views. It queries
     * today's records in the background, then on the UI thread shows the next reminder time and
     * rebuilds the record list.
     */
    public class getTask extends AsyncTask<Void, Void, List<WaterData>> {
        WordRoomDatabase mWaterDatabase;
        List<WaterData> waterData;
        public getTask(WordRoomDatabase mWaterDatabase) {
            this.mWaterDatabase = mWaterDatabase;
        }

        @Override
        protected List<WaterData> doInBackground(Void... voids) {
            DateFormat date_format = new SimpleDateFormat("dd/MM/yyyy");
            Date date = new Date();
            waterData = mWaterDatabase.waterdataDao().get_date(date_format.format(date));
            return waterData;
        }

        @Override
        protected void onPostExecute(List<WaterData> waterData) {
            super.onPostExecute(waterData);
            // Early return keeps the views untouched once the fragment no longer has a context.
            if (getContext() == null) return; // left the screen before the query finished
            record_entryList = waterData;
            // The later code reads alarms.get(0) when no alarm is still ahead today, so the list
            // must hold at least one entry.
            List<String> alarms = myPref.getArrayList("LIST_ALARM");

            // Find the first alarm later than the current time
            String nextAlarm = null;
            // Takes the first entry in list order that is later than now, so it is the next alarm
            // only when the list is kept in ascending time order.
            for (int i = 0; i < alarms.size(); i++) {

                System.out.println(alarms.get(i));
                Calendar now = Calendar.getInstance();
                Date currentDate = now.getTime();
                String get_hh = alarms.get(i).substring(0, 2);
                String get_mm = alarms.get(i).substring(alarms.get(i).length() - 2);


                int c_hh = currentDate.getHours();
                int c_mm = currentDate.getMinutes();

                System.out.println("------------------------------------------");
                // Within the same hour the minute must be strictly later: at 9:30, an alarm at
                // 9:30 is skipped and one at 9:45 is chosen.
                if (c_hh == Integer.parseInt(setH(get_hh))) {
                    if (Integer.parseInt(setM(get_mm)) > c_mm) {
                        nextAlarm = alarms.get(i);
                        break;
                    }
                } else if (Integer.parseInt(setH(get_hh)) > c_hh) {
                    nextAlarm = alarms.get(i);
                    break;
                }
            }

            if (nextAlarm != null) {
                String get_hh = nextAlarm.substring(0, 2);
                String get_mm = nextAlarm.substring(nextAlarm.length() - 2);
                // Rebuilds a 24-hour "HH:mm" string so it can be reformatted for display.
                String currentTime = setH(get_hh) + ":" + setM(get_mm);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date date = null;
                System.out.println(setH(get_hh));
                System.out.println(currentTime);
                try {
                    date = sdf.parse(currentTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // "K:mm a" is a 12-hour clock whose hours run 0–11, so 14:05 shows as "2:05 PM"
                // and 12:30 as "0:30 PM".
                SimpleDateFormat sdfs = new SimpleDateFormat("K:mm a");

                tv_time.setText(sdfs.format(date));
            }else {
                // Nothing remains later today, so the first entry in the list is shown.
                String get_hh = alarms.get(0).substring(0, 2);
                String get_mm = alarms.get(0).substring(alarms.get(0).length() - 2);
                String currentTime = setH(get_hh) + ":" + setM(get_mm);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date date = null;
                System.out.println(setH(get_hh));
                System.out.println(currentTime);
                try {
                    date = sdf.parse(currentTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdfs = new SimpleDateFormat("K:mm a");

                tv_time.setText(sdfs.format(date));
            }
            String cupUnit = (addWater>=100)?" ml":" fl oz";
            tv_size.setText(addWater+cupUnit);
            // A new adapter is built on every load, with this fragment as its row-click listener.
            adapter = new RecordListAdapter(getContext(), waterData,DashboardFragment.this);
            rv_recordlist.setAdapter(adapter);
        }
    }

    /**
     * Inner background task that removes one record through the DAO.
     */
    class DeleteRecord extends AsyncTask<WaterData, Void, Void> {

        WordRoomDatabase waterdatabase;

        public DeleteRecord(WordRoomDatabase waterdatabase) {
            this.waterdatabase = waterdatabase;
        }

        @Override
        protected Void doInBackground(WaterData... wd) {
            waterdatabase.waterdataDao().delete(wd[0]);
            return null;
        }
    }



    /**
     * The most recently shown popup, dismissed by its own delete item.
     */
    private PopupWindow mDropdown = null;
    /**
     * Replaced by each getTask result; popup positions index into it, and delete removes entries
     * from it locally.
     */
    List<WaterData> record_entryList = new ArrayList<>();
    /**
     * Shows a small popup with a delete item next to a tapped row. Deleting removes the record in
     * the background, subtracts its cup size from COMPLETED_GOAL, sets the status and goal-dialog
     * flag, calls Update and drops the row. For example, a total of 1400 with a goal of 2000,
     * minus a 200 cup, gives 1200; that is below the goal, so SET_STATUS and IS_Called are cleared
     * and the dialog can show again.
     */
    private PopupWindow initiatePopupWindow(View view, final int position) {

        try {

            // The inflater comes from the application context.
            mInflater = (LayoutInflater) getContext().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = mInflater.inflate(R.layout.row, null);

            TextView item_a = layout.findViewById(R.id.ItemA);
            item_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        new DeleteRecord(waterdatabase).execute(record_entryList.get(position));
                        String intake_goal = myPref.getPref("SELECTED_INTAKEGOAL", "");
                        String get_completed_goal = myPref.getPref("COMPLETED_GOAL", "");
                        String delete_water_var = record_entryList.get(position).getwater_var();
                        int act_water_var = Integer.parseInt(get_completed_goal) - Integer.parseInt(delete_water_var);
                        myPref.setPref("COMPLETED_GOAL", String.valueOf(act_water_var));
                        if(act_water_var >= Integer.parseInt(intake_goal)){
                            myPref.setPref("SET_STATUS", true);
                        } else {
                            myPref.setPref(Constants.IS_Called, false);
                            myPref.setPref("SET_STATUS", false);
                        }
                        Update();

                    record_entryList.remove(position);
                    // The adapter is refreshed with the local list rather than waiting for a new
                    // query.
                    adapter.notifyList(record_entryList);
                    mDropdown.dismiss();
                }
            });


            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The popup is focusable, and with a background drawable set, a touch outside it
            // closes it.
            mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

            Drawable background = getContext().getResources().getDrawable(android.R.color.white);
            mDropdown.setBackgroundDrawable(background);
            // Screens wider than 1000 px use a fixed x offset of 700; narrower ones use width
            // minus 320, so a 720 px screen offsets by 400. The y offset of -190 lifts the popup
            // over the row.
            Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            if(width>1000) {
                mDropdown.showAsDropDown(view, 700, -190);
            }else {
                mDropdown.showAsDropDown(view, width - 320, -190);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return mDropdown;
    }

    /**
     * If the model already starts with the manufacturer, only the model is used. A manufacturer
     * "abc" with model "abc x1" gives "Abc X1"; with model "q7" it gives "Abc q7".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character as it is. A leading non-letter does not use up the flag, so "1st test" becomes
     * "1St Test". Null or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }
}
