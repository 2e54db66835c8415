/*
 * Shows and edits the user's water-tracking settings (unit system, daily intake goal, gender,
 * weight, wake-up and sleep times) and offers share and rate actions. Values are stored as strings
 * in MyPref; Update() copies them into the TextViews, and each click opens a dialog whose result
 * callback writes back to the views and, for some settings, to prefs. setdata() converts the views
 * between metric and imperial units after a unit change and then saves the view texts to prefs.
 * Changes to intake goal or weight make the host MainActivity cancel its alarms and schedule
 * notifications again. CalculateNotification() and calculateWI() derive a reminder interval and an
 * intake goal from the stored values.
 */
package com.brivodex.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivodex.Activities.MainActivity;
import com.brivodex.R;
import com.brivodex.Utils.MyPref;
import com.brivodex.Views.DailogGender;
import com.brivodex.Views.DialogUnit;
import com.brivodex.Views.Dialog_SleepTime;
import com.brivodex.Views.Dialog_WakeupTime;
import com.brivodex.Views.Dialog_Weight;
import com.brivodex.Views.Dialog_intakeGoal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as the click listener for every settings row; the views and myPref are only usable after
 * onViewCreated has run.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    private TextView tv_unit,tv_intakegoal,tv_language,tv_gender,
            tv_weight,tv_wakeuptime,tv_sleeptime,tv_share,tv_rate,tv_weight_unit,tv_intakegoal_unit;
    /**
     * Created in onViewCreated; every method that reads or writes prefs depends on it being set
     * first.
     */
    private MyPref myPref;
    /**
     * Last weight produced by a unit conversion in setdata, rounded to a whole number.
     */
    private int weight=0;
    boolean isunitchanged;
    /**
     * Stored completed-goal amount after unit conversion; setdata saves it even when no conversion
     * ran, so it then keeps its last value, 0 if never set.
     */
    int c_goal;

    /**
     * Gives the fragment an empty argument Bundle, so getArguments() returns a non-null Bundle.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefs are opened before Update() below, which reads all its values from them.
        myPref = new MyPref(getContext());
        tv_unit= view.findViewById(R.id.tv_unit);
            tv_intakegoal=view.findViewById(R.id.tv_intakegoal);
            tv_language= view.findViewById(R.id.tv_language);
            tv_gender= view.findViewById(R.id.tv_gender);
            tv_weight= view.findViewById(R.id.tv_weight);
            tv_wakeuptime= view.findViewById(R.id.tv_wakeuptime);
            tv_sleeptime= view.findViewById(R.id.tv_sleeptime);
            tv_share=view.findViewById(R.id.tv_share);
            tv_rate= view.findViewById(R.id.tv_rate);
        tv_weight_unit= view.findViewById(R.id.tv_weight_unit);
        tv_intakegoal_unit= view.findViewById(R.id.tv_intakegoal_unit);

            // Any clicked view whose id has no case in onClick, such as tv_language, reaches the
            // default branch and does nothing.
            tv_unit.setOnClickListener(this);
            tv_intakegoal.setOnClickListener(this);
            tv_language.setOnClickListener(this);
            tv_gender.setOnClickListener(this);
            tv_weight.setOnClickListener(this);
            tv_wakeuptime.setOnClickListener(this);
            tv_sleeptime.setOnClickListener(this);
            tv_share.setOnClickListener(this);
            tv_rate.setOnClickListener(this);
        tv_weight_unit.setOnClickListener(this);
        tv_intakegoal_unit.setOnClickListener(this);

            Update();
    }

    /**
     * Only the flag "1" converts; any other flag skips straight to saving the current view texts.
     * The stored unit is taken as the unit to convert to. Intake goal, weight and COMPLETED_GOAL
     * must be integer strings, or parseInt throws NumberFormatException, and an empty pref is not
     * an integer.
     */
    public void setdata(String flag){
        if(flag.equals("1")){
            String selectedunit = myPref.getPref("selected_unit", "");
            String weightdata = myPref.getPref("SELECTED_WEIGHT", "");
            String goaldata = myPref.getPref("COMPLETED_GOAL", "");

            if(selectedunit.equals("lbs")){
                // Converts ml to fl oz, e.g. a goal of 2000 becomes round(67.63) = 68, and a
                // weight of 70 becomes round(154.0) = 154.
                int i_value=Integer.parseInt(tv_intakegoal.getText().toString());
                int result=(int)Math.round(i_value*0.0338140227);
                int g_value=Integer.parseInt(goaldata);
                c_goal=(int)Math.round(g_value*0.0338140227);

                tv_intakegoal.setText(String.valueOf(result));
                tv_intakegoal_unit.setText("fl oz");
                int weight_value=Integer.parseInt(weightdata);
                weight=(int)Math.round(weight_value*2.2);
                tv_weight.setText(String.valueOf(weight));
                tv_weight_unit.setText("lbs");
            }
            else{
                // The reverse conversion, e.g. 68 fl oz becomes round(2010.99) = 2011 ml and 154
                // becomes round(70.0) = 70. A round trip can change the value, as 2000 → 68 → 2011
                // shows.
                int i_value=Integer.parseInt(tv_intakegoal.getText().toString());
                int result=(int)Math.round(i_value/0.0338140227);
                tv_intakegoal.setText(String.valueOf(result));
                tv_intakegoal_unit.setText("ml");

                int g_value=Integer.parseInt(goaldata);
               c_goal=(int)Math.round(g_value/0.0338140227);

                int weight_value=Integer.parseInt(weightdata);
                weight=(int)Math.round(weight_value/2.2);
                tv_weight.setText(String.valueOf(weight));
                tv_weight_unit.setText("kg");
            }
        }

        // Saving happens on every call, whatever the flag, so the sleep and wake-up times picked
        // through their dialogs reach prefs only here.
        myPref.setPref("SELECTED_WEIGHT", tv_weight.getText().toString());
        myPref.setPref("SELECTED_INTAKEGOAL", tv_intakegoal.getText().toString());
        myPref.setPref("SELECTED_SLEEP_TIME", tv_sleeptime.getText().toString());
        myPref.setPref("SELECTED_WAKEUP_TIME", tv_wakeuptime.getText().toString());
        myPref.setPref("COMPLETED_GOAL", String.valueOf(c_goal));


    }

    /**
     * Copies stored values into the views without converting them. Any unit other than "lbs",
     * including an empty pref, gets the metric labels.
     */
    public void Update(){
        String selectedunit = myPref.getPref("selected_unit", "");
        String weightdata = myPref.getPref("SELECTED_WEIGHT", "");
        String sleeptime = myPref.getPref("SELECTED_SLEEP_TIME", "");
        String wakeuptime = myPref.getPref("SELECTED_WAKEUP_TIME", "");
        String goaldata = myPref.getPref("SELECTED_INTAKEGOAL", "");
        String gender = myPref.getPref("selected_gender", "");


        tv_sleeptime.setText(sleeptime);
        tv_wakeuptime.setText(wakeuptime);

        if(selectedunit.equals("lbs")){
            tv_intakegoal.setText(goaldata);
            tv_intakegoal_unit.setText("fl oz");
            tv_weight.setText(weightdata);
            tv_weight_unit.setText("lbs");
            tv_unit.setText("lbs, fl oz");
        }
        else{
            tv_intakegoal.setText(goaldata);
            tv_intakegoal_unit.setText("ml");
            tv_weight.setText(weightdata);
            tv_weight_unit.setText("kg");
            tv_unit.setText("kg,ml");
        }

        tv_gender.setText(gender);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_unit:

                // Each dialog is shown before its result callback is registered, and each callback
                // runs later on the UI thread after the user has confirmed a choice.
                DialogUnit d=new DialogUnit(getContext(),tv_unit.getText().toString());
                d.setCancelable(false);
                d.show();
                d.setDialogResult(new DialogUnit.OnMyDialogResult()
                {
                    @Override
                    public void finish(String result){
                        //result is a data returned from dialog.
                        tv_unit.setText(result);
                    }

                    @Override
                    public void callparentmethod() {
                        // Converts the shown values to the new unit and saves them. The flag is
                        // set only after that conversion has finished.
                        setdata("1");
                        isunitchanged=true;
                    }
                });
                 break;

            case R.id.tv_intakegoal:
                // The dialog gets the current goal and its unit label so that it can open on the
                // value already shown.
                Dialog_intakeGoal dg=new Dialog_intakeGoal(getContext(),tv_intakegoal.getText().toString(),tv_intakegoal_unit.getText().toString());
                dg.show();
                dg.setDialogResult(new Dialog_intakeGoal.OnMyDialogResult_intake()
                {
                    @Override
                    public void finish(String result,String unit){
                        //result is a data returned from dialog.
                        if(unit.equals("ml")){
                            tv_intakegoal.setText(result);
                            tv_intakegoal_unit.setText("ml");
                        }
                        else{
                            tv_intakegoal.setText(result);
                            tv_intakegoal_unit.setText("fl oz");
                        }

                    }

                    @Override
                    public void callparentmethod(String unit) {
                        // Reloads the goal from prefs instead of taking a value from the dialog,
                        // then writes the same text back. Alarms are cancelled before
                        // notifications are set up again, so the old schedule is cleared before
                        // the new one is made. Both calls assume the host activity is a
                        // MainActivity.
                        String intakegoal = myPref.getPref("SELECTED_INTAKEGOAL", "");
                        tv_intakegoal.setText(intakegoal);
                        tv_intakegoal_unit.setText(unit);
                        myPref.setPref("SELECTED_INTAKEGOAL", tv_intakegoal.getText().toString());
                        ((MainActivity)getActivity()).cancelAllAlarm();
                        ((MainActivity)getActivity()).setnotification();

                    }
                });
                break;

            case R.id.tv_gender:
                DailogGender dg_gender=new DailogGender(getContext(),tv_gender.getText().toString());
                dg_gender.setCancelable(false);
                dg_gender.show();
                dg_gender.setDialogResult(new DailogGender.OnMyDialogResult_Gender()
                {
                    @Override
                    public void finish(String result){
                        //result is a data returned from dialog.
                       tv_gender.setText(result);
                        // Gender is saved at once; the intake goal is then worked out again from
                        // the stored weight.
                        myPref.setPref("selected_gender",result);

                        String weightdata = myPref.getPref("SELECTED_WEIGHT", "");
                        String gender = myPref.getPref("selected_gender", "");
                        String selectedunit = myPref.getPref("selected_unit", "kg");

                        // The unit comes from prefs, not from the view, and the stored weight must
                        // be an integer string. No stored unit means kg, as Update() shows it.
                        int intake=calculateWI(Integer.parseInt(weightdata),selectedunit);

                        // calculateWI returns ml only for "kg", so any stored unit other than "kg"
                        // gets the fl oz label.
                        tv_intakegoal.setText(String.valueOf(intake));
                        if(selectedunit.equals("kg")){
                            tv_intakegoal_unit.setText("ml");
                        }
                        else{
                            tv_intakegoal_unit.setText("fl oz");
                        }

                        myPref.setPref("SELECTED_INTAKEGOAL",tv_intakegoal.getText().toString());

                    }
                });
                break;

            case R.id.tv_weight:
                Dialog_Weight dw=new Dialog_Weight(getContext(),tv_weight.getText().toString(),tv_weight_unit.getText().toString());
                dw.show();
                dw.setDialogResult(new Dialog_Weight.OnMyDialogResult_weight()
                {
                    @Override
                    public void finish(String result,String unit){
                        // The goal is computed from the dialog's own weight and unit, not from
                        // prefs. Only the intake goal is saved here, after which the reminders are
                        // rescheduled as in the intake-goal case.
                        tv_weight.setText(result);
                        tv_weight_unit.setText(unit);

                        String gender = myPref.getPref("selected_gender", "");

                        int intake=calculateWI(Integer.parseInt(result),unit);

                        tv_intakegoal.setText(String.valueOf(intake));
                        if(unit.equals("kg")){
                            tv_intakegoal_unit.setText("ml");
                        }
                        else{
                            tv_intakegoal_unit.setText("fl oz");
                        }

                        myPref.setPref("SELECTED_INTAKEGOAL",tv_intakegoal.getText().toString());
                        ((MainActivity)getActivity()).cancelAllAlarm();
                        ((MainActivity)getActivity()).setnotification();
                    }
                });
                break;

            case R.id.tv_sleeptime:
                Dialog_SleepTime dsptime=new Dialog_SleepTime(getContext(),tv_sleeptime.getText().toString());
                dsptime.show();
                dsptime.setDialogResult(new Dialog_SleepTime.OnMyDialogResult_sleep()
                {
                    // Only the view changes here; the new time is saved to prefs by setdata.
                    @Override
                    public void finish(String result){
                        //result is a data returned from dialog.
                        tv_sleeptime.setText(result);
                    }
                });

                break;
            case R.id.tv_wakeuptime:
                Dialog_WakeupTime dwtime=new Dialog_WakeupTime(getContext(),tv_wakeuptime.getText().toString());
                dwtime.show();
                dwtime.setDialogResult(new Dialog_WakeupTime.OnMyDialogResult_wakeup()
                {
                    @Override
                    public void finish(String result){
                        //result is a data returned from dialog.
                        tv_wakeuptime.setText(result);

                    }
                });
                break;
            case R.id.tv_share:
                String bodymessage="Stay hydrated! Download App to keep yourself healthy by drinking enough water through water alert remainder.";
                // The store link is added straight after the message text, with nothing between
                // them.
                String link = "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
                shareIntent(getContext(), bodymessage+""+link);
                break;
            case R.id.tv_rate:
                String market_appid = getContext().getPackageName();
                // Tries the market scheme first. If no installed app can handle it,
                // ActivityNotFoundException is thrown and the web page of the same store listing
                // opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + market_appid)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + market_appid)));
                }

                break;
            default:
                break;
        }

    }

    /**
     * Sends the message as plain text with the app name as subject, wrapped in a chooser titled
     * with the share_via string, so the user picks the target app.
     */
    public static void shareIntent(Context context, String message) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, message);
        i.setType("text/plain");
        context.startActivity(Intent.createChooser(i, context.getResources().getText(R.string.share_via)));
    }

    /**
     * Adds 12 to hours "01" to "12", e.g. "07" → "19" and "12" → "24". Any other string, "00" or
     * "13" included, comes back unchanged.
     */
    public String sethr(String value){
        String hr=null;

        if(value.equals("01")){
            hr="13";
        }else if(value.equals("02")){
            hr="14";
        }else if(value.equals("03")){
            hr="15";
        }else if(value.equals("04")){
            hr="16";
        }else if(value.equals("05")){
            hr="17";
        }else if(value.equals("06")){
            hr="18";
        }else if(value.equals("07")){
            hr="19";
        }else if(value.equals("08")){
            hr="20";
        }else if(value.equals("09")){
            hr="21";
        }else if(value.equals("10")){
            hr="22";
        }else if(value.equals("11")){
            hr="23";
        }else if(value.equals("12")){
            hr="24";
        }else{
            hr=value;
        }

        return hr;
    }

    /**
     * Both helpers throw StringIndexOutOfBoundsException when the string is shorter than the
     * requested length.
     */
    public String firstFive(String str) {
        return str.substring(0, 5);
    }

    public String firstTwo(String str) {
        return str.substring(0, 2);
    }

    /**
     * Returns the number of whole hours between reminders: the waking span divided by the number
     * of 200 ml glasses in the goal. Times are expected as "hh:mm AM" or "hh:mm PM".
     */
    public Integer CalculateNotification() {

        String wakeup = myPref.getPref("SELECTED_WAKEUP_TIME", "");
        String sleep = myPref.getPref("SELECTED_SLEEP_TIME", "");

        // The last two characters of "hh:mm" are the sleep minutes, e.g. "10:30 PM" → "30".
        String sleepClock = firstFive(sleep);
        String sleepMinutes = sleepClock.substring(Math.max(sleepClock.length() - 2, 0));

        String wakeupClock = firstFive(wakeup);

        // PM hours, and the 12 of "12 AM", go through sethr. "10:30 PM" becomes "22:30" and "12:15
        // AM" becomes "24:15", which the default lenient parser reads as 00:15 on the next day.
        // The wake-up clock is used as written, so it is treated as a morning time.
        String sleepHour = sleep.endsWith("AM") && !firstTwo(sleep).equals("12") ? firstTwo(sleep) : sethr(firstTwo(sleep));
        String sleepClock24 = sleepHour + ":" + sleepMinutes;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date1 = null, date2 = null;
        // If either parse fails, the exception is only printed, its date stays null, and the
        // subtraction below throws NullPointerException.
        try {
            date1 = simpleDateFormat.parse(wakeupClock);
            date2 = simpleDateFormat.parse(sleepClock24);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both clocks are parsed on the same base date, so their difference is the waking span.
        // Formatting it in UTC keeps the local offset out, e.g. 22:30 − 07:00 gives "15:30". A
        // negative difference wraps back into the day, e.g. −2 h gives "22:00".
        long difference = date2.getTime() - date1.getTime();
        Date dates = new Date(difference);
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String span = formatter.format(dates);
        String goal = myPref.getPref("SELECTED_INTAKEGOAL", "");
        // A fl oz goal is taken in ml first, e.g. 64 → 1893. Divides the goal by 200, e.g. 2000
        // → 10.
        if (myPref.getPref("selected_unit", "").equals("lbs")) {
            goal = String.valueOf(Math.round(Integer.parseInt(goal) / 0.0338140227));
        }
        // A goal of 2000 ml gives 10 glasses. A goal under 100 ml rounds to 0 glasses, and the
        // float division below then gives Infinity.
        int min_glassofWater = Math.round(Integer.parseInt(goal) / 200f);
        String spanMinutes = span.substring(Math.max(span.length() - 2, 0));
        // "15:30" gives 15 × 60 + 30 = 930 minutes.
        int finalTime = Math.round(Integer.parseInt(firstTwo(span)) * 60 + Integer.parseInt(spanMinutes));

        // 930 minutes / 10 glasses = 93 minutes, which is 1.55 hours and rounds to 2.
        int middleTime = Math.round(Math.round((float) finalTime / min_glassofWater));
        float hours = ((float) middleTime) / 60;
        return Math.round(hours);
    }

    // Daily intake goal from body weight: ml for "kg", otherwise fl oz.
    public int calculateWI(int weight,String unit){
        float wi;

        // Metric path, e.g. 70 kg: (int)(154.32) = 154, 154 × 2 / 3 = 102 in integer division,
        // (102 + 0.39996) × 1000 = 102399.96, then × 0.0295735 rounds to 3028 ml.
        if(unit.equals("kg")){
            int o_weight=(int)(2.20462*weight);
            int intake=o_weight*2/3;
            wi=(float)(intake+0.39996)*1000;
            return (int)Math.round(wi * 0.0295735);
        }
        // Any unit other than "kg" counts as pounds, e.g. 154 lbs: 102, then 102399.96 × 0.0295735
        // × 0.0338140227 rounds to 102 fl oz, which matches the metric path for the same body
        // weight.
        int intake=weight*2/3;
        wi=(float)(intake+0.39996)*1000;
        return (int)Math.round(wi * 0.0295735*0.0338140227);

    }


}
