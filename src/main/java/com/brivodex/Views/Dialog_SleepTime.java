/*
 * Shows a time picker preloaded from a 12-hour time string. On OK it returns the picked time in
 * the same 12-hour text form and saves it under "SELECTED_SLEEP_TIME". setclock parses the
 * incoming text into the picker's 24-hour hour and minute. onClick reads the picker back and
 * rebuilds the text with sethr, setmin and an AM or PM suffix, keeping the "hh:mm AM" shape that
 * setclock parses. It uses the same dialog_wakeuptime layout as the wake-up dialog.
 */
package com.brivodex.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.brivodex.R;
import com.brivodex.Utils.MyPref;

public class Dialog_SleepTime extends Dialog implements View.OnClickListener{
    public Dialog_SleepTime(Context context, String time) {
        super(context);
        this.time=time;
    }
    String time, hour, minute, amPm;
    private Button btn_cancle,btn_ok;
    private TimePicker tp_timeepicker;
    OnMyDialogResult_sleep mDialogResult;
    /**
     * Field initializers run after super(context) returns, so getContext already returns the
     * context here.
     */
    MyPref myPref=new MyPref(getContext());
    public interface OnMyDialogResult_sleep{
        void finish(String result);
    }
    /**
     * TimePicker.setHour and setMinute, called from setclock, need this API level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wakeuptime);
        Window window = getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        tp_timeepicker=findViewById(R.id.tp_timeepicker);
        btn_cancle = findViewById(R.id.btn_cancle);
        btn_ok = findViewById(R.id.btn_ok);

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // Must run after findViewById, because setclock writes straight into tp_timeepicker.
        setclock(time);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setclock(String time) {
        if(time.length()>2)
            this.amPm = time.substring(time.length() - 2);
        else
            this.amPm = time;

        String clock = time.substring(0, time.length() - 3);
        if(clock.length()>2)
            minute = clock.substring(clock.length() - 2);
        else
            minute = clock;

        hour = clock.substring(0, clock.length() - 3);
        // Only the exact "AM" takes this branch, and any other suffix is handled as PM. 12 AM maps
        // to hour 0, while 12 PM stays 12.
        if (this.amPm.equals("AM")) {

            if(hour.equals("12")){
                tp_timeepicker.setHour(0);
            }else
                tp_timeepicker.setHour(Integer.parseInt(hour));
            tp_timeepicker.setMinute(Integer.parseInt(minute));
        } else {
            if (hour.equals("12")) {
                tp_timeepicker.setHour(12);
            }else
                tp_timeepicker.setHour(Integer.parseInt(hour)+12);
            tp_timeepicker.setMinute(Integer.parseInt(minute));
        }
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_ok:


                Integer select_hr = tp_timeepicker.getCurrentHour();
                Integer select_min = tp_timeepicker.getCurrentMinute();
                String settime;
                // The picker reports hours 0 to 23. The suffix is chosen from this 24-hour value,
                // and sethr turns the hour itself into 12-hour text. For example, 0:05 becomes
                // "12:05 AM" and 13:07 becomes "01:07 PM".
                settime=sethr(select_hr) + ":" + setmin(select_min);
                if(select_hr>=12)
                    settime += " PM";
                else
                    settime += " AM";
                // This call has no null check, so the callback must be set before OK is pressed.
                mDialogResult.finish(settime);
                myPref.setPref("SELECTED_SLEEP_TIME",settime);
                dismiss();

                break;
            default:
                break;
        }
    }

    /**
     * Zero-pads single-digit minutes: 0 to 9 become "00" to "09". Larger values are written as
     * they are, so 45 stays "45".
     */
    public String setmin(int min){
        String finalmin = "00";
        if(min == 1){
            finalmin = "01";
        }
        else if(min ==2){
            finalmin = "02";
        }
        else if(min ==3){
            finalmin = "03";
        }
        else if(min ==4){
            finalmin = "04";
        }
        else if(min ==5){
            finalmin = "05";
        }
        else if(min ==6){
            finalmin = "06";
        }
        else if(min ==7){
            finalmin = "07";
        }
        else if(min ==8){
            finalmin = "08";
        }
        else if(min ==9){
            finalmin = "09";
        }
        else if(min ==0){
            finalmin = "00";
        }else {
            finalmin = String.valueOf(min);
        }
        return finalmin;
    }

    /**
     * Maps a 24-hour value to two-digit 12-hour text. 0 and 24 give "12", 1 to 9 and 13 to 21 give
     * "01" to "09", and 22 and 23 give "10" and "11". 10, 11 and 12 reach the last branch and
     * print unchanged.
     */
    public String sethr(int hr){
        String finalhr = "12";
        int hourdata = hr;

        if(hourdata == 13){
            finalhr = "01";
        }
        else if(hourdata ==14){
            finalhr = "02";
        }
        else if(hourdata ==15){
            finalhr = "03";
        }
        else if(hourdata ==16){
            finalhr = "04";
        }
        else if(hourdata ==17){
            finalhr = "05";
        }
        else if(hourdata ==18){
            finalhr = "06";
        }
        else if(hourdata ==19){
            finalhr = "07";
        }
        else if(hourdata ==20){
            finalhr = "08";
        }
        else if(hourdata ==21){
            finalhr = "09";
        }
        else if(hourdata ==22){
            finalhr = "10";
        }
        else if(hourdata ==23){
            finalhr = "11";
        }
        else if(hourdata ==24){
            finalhr = "12";
        }
        else if(hourdata ==1){
            finalhr = "01";
        }
        else if(hourdata ==2){
            finalhr = "02";
        }
        else if(hourdata ==3){
            finalhr = "03";
        }
        else if(hourdata ==4){
            finalhr = "04";
        }
        else if(hourdata ==5){
            finalhr = "05";
        }
        else if(hourdata ==6){
            finalhr = "06";
        }
        else if(hourdata ==7){
            finalhr = "07";
        }
        else if(hourdata ==8){
            finalhr = "08";
        }
        else if(hourdata ==9){
            finalhr = "09";
        }
        else if(hourdata ==0){
            finalhr = "12";
        }else {
            finalhr = hr + "";
        }
        return finalhr;

    }
    public void setDialogResult(OnMyDialogResult_sleep dialogResult){
        mDialogResult = dialogResult;
    }
}
