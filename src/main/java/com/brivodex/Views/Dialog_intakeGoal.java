/*
 * Shows a dialog where the user picks a daily intake goal on a 0–100 seek bar, mapped linearly to
 * 800–4500 in ml or 27–152 in fl oz. The constructor takes the current goal and unit, onCreate
 * places the bar from that goal, and onProgressChanged converts drags back into the displayed
 * number. Releasing the bar runs setgoal, which reports the value through OnMyDialogResult_intake,
 * stores it in MyPref and sets the status flags. CalculateNotification reads the stored wake-up
 * time, sleep time and goal to work out the spacing of reminders in hours.
 */
package com.brivodex.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivodex.R;
import com.brivodex.Utils.Constants;
import com.brivodex.Utils.MyPref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Dialog_intakeGoal extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{

	private Button btn_cancle, btn_ok;
	private TextView tv_digit, tv_unit;
	private SeekBar sb_goal;
	private ImageView iv_refresh;
	MyPref myPref;

	/**
	 * Scratch values shared by setProgressbar, onProgressChanged and setgoal; each call overwrites
	 * all three before using them.
	 */
	int OldRange,NewRange=0,NewValue;
	/**
	 * Set until the first programmatic progress callback, so the stored goal text is not replaced
	 * by its rounded round-trip value.
	 */
	private boolean firstcall = true;

	/**
	 * finish gets every saved goal with its unit; callparentmethod gets the shown unit when OK is
	 * pressed.
	 */
	public interface OnMyDialogResult_intake
	{
		void finish(String result, String unit);

		void callparentmethod(String unit);
	}

	OnMyDialogResult_intake mDialogResult;
    /**
     * intakegoal must parse as an int, because onCreate passes it to Integer.parseInt.
     */
    String intakegoal,intakegoal_unit;
	public Dialog_intakeGoal(Context context, String intakegoal,String intakegoal_unit) {
		super(context);
		this.intakegoal=intakegoal;
        this.intakegoal_unit=intakegoal_unit;
        myPref=new MyPref(getContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_intakegoal);

		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.windowAnimations = R.style.DialogAnimation;
		window.setBackgroundDrawableResource(android.R.color.transparent);

		btn_ok = findViewById(R.id.btn_ok);
		btn_cancle = findViewById(R.id.btn_cancle);
		tv_digit = findViewById(R.id.tv_digit);
		tv_unit = findViewById(R.id.tv_unit);
		sb_goal = findViewById(R.id.sb_goal);

		sb_goal.setOnSeekBarChangeListener(Dialog_intakeGoal.this);

		btn_cancle.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

		tv_digit.setText(intakegoal); 
        
		// Both branches place the bar the same way; the unit only picks the label, and
		// setProgressbar rereads intakegoal_unit itself.
		if(intakegoal_unit.equals("ml")) {
			setProgressbar(Integer.parseInt(intakegoal));
					tv_unit.setText("ml");}
				else{
                tv_unit.setText("fl oz");
            setProgressbar(Integer.parseInt(intakegoal));
				}

	}
	private void setProgressbar(int goal){
		if(intakegoal_unit.equals("ml")){
		OldRange = (3700);// ** 3700 = ( 4500 - 800 )
		NewRange = 100;

		// For example, goal 2000 gives (1200 * 100) / 3700 = 32.43, rounded to progress 32.
		NewValue = (int) Math.round((((goal - (800.0)) * NewRange) / OldRange));// ** 800 = minValue

		sb_goal.setProgress(NewValue);}
		
		else
		{
			OldRange = (125);// ** 125 = ( 152 - 27 )
			NewRange = 100;

			// For example, goal 64 gives (37 * 100) / 125 = 29.6, rounded to progress 30.
			NewValue = (int) Math.round((((goal - (27.0)) * NewRange) / OldRange));// ** 27 = minValue

			sb_goal.setProgress(NewValue);
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_ok:
				// mDialogResult must be set through setDialogResult before OK is pressed, since it
				// is called without a null check.
				mDialogResult.callparentmethod(tv_unit.getText().toString());
				dismiss();
				break;

			case R.id.btn_cancle:
				dismiss();
				break;

		}

	}

	public void setDialogResult(OnMyDialogResult_intake dialogResult)
	{
		mDialogResult = dialogResult;
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if(intakegoal_unit.equals("ml")) {
			OldRange = (100);
			NewRange = (3700);
			// Progress 32 gives round(1184.0) + 800 = 1984, not the original 2000, which is why
			// the first non-user callback restores intakegoal.
			NewValue = (int) (Math.round(((progress - (0.0)) * NewRange) / OldRange) + (800));
			tv_digit.setText(String.valueOf(NewValue));
		}else{
			 OldRange = (100);
			 NewRange = (125);
			 NewValue = (int) (Math.round(((progress - (0.0)) * NewRange) / OldRange) + (27));
			tv_digit.setText(String.valueOf(NewValue));
		}

		// the first callback comes from setProgressbar, keep the stored goal shown
		if(firstcall && !fromUser){
			tv_digit.setText(intakegoal);
			firstcall=false;}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The goal is saved only when the finger lifts, not on every step of a drag.
		setgoal(seekBar.getProgress());
	}
	/**
	 * Ends 0 and 100 also report the exact range limits. Every progress from 0 to 100 saves
	 * SELECTED_INTAKEGOAL and updates SET_STATUS.
	 */
	private void setgoal(int progress){

		// Holds the goal saved before this one, so the comparison below sees the old value rather
		// than the one written here.
		String previousGoal=myPref.getPref("SELECTED_INTAKEGOAL","");
		if(intakegoal_unit.equals("ml")) {
			if(progress==0){if(mDialogResult!=null){
				mDialogResult.finish("800","ml");}}
					if(progress==100){mDialogResult.finish("4500","ml");}
					if(progress >=0 && progress <= 100) {
						OldRange = (100);
						NewRange = (3700);
						NewValue = (int) (Math.round(((progress - (0.0)) * NewRange) / OldRange) + (800));
						mDialogResult.finish(String.valueOf(NewValue),"ml");
						tv_digit.setText(String.valueOf(NewValue));
						myPref.setPref("SELECTED_INTAKEGOAL",String.valueOf(NewValue));

                        // A goal raised above the previous one sets SET_STATUS false and clears
                        // IS_Called; an equal or lower goal sets SET_STATUS true.
                        if((NewValue) > Integer.parseInt(previousGoal)){
                            myPref.setPref("SET_STATUS",false);
							myPref.setPref(Constants.IS_Called,false);

                        }else{
                            myPref.setPref("SET_STATUS", true);

                        }
					}}
				else{

						if(progress==0){if(mDialogResult!=null){
						mDialogResult.finish("27","fl oz");
					}}

					if(progress==100){
						mDialogResult.finish("152","fl oz");

					}
					
					if(progress >=0 &&progress < 10000) {
						OldRange = (100);
						NewRange = (125);
						NewValue = (int) (Math.round(((progress - (0.0)) * NewRange) / OldRange) + (27));
						mDialogResult.finish(String.valueOf(NewValue),"fl oz");
						tv_digit.setText(String.valueOf(NewValue));
						myPref.setPref("SELECTED_INTAKEGOAL",String.valueOf(NewValue));
                        if((NewValue) > Integer.parseInt(previousGoal)){

                            myPref.setPref("SET_STATUS",false);
							myPref.setPref(Constants.IS_Called,false);

                        }else{
                            myPref.setPref("SET_STATUS", true);

                        }
                    }}
				}

	/**
	 * Adds twelve to the hour strings "01" through "12", so "12" becomes "24"; any other string is
	 * returned unchanged.
	 */
	public String sethr(String str)
	{
		if (str.equals("01")) {
			return "13";
		} else if (str.equals("02")) {
			return "14";
		} else if (str.equals("03")) {
			return "15";
		} else if (str.equals("04")) {
			return "16";
		} else if (str.equals("05")) {
			return "17";
		} else if (str.equals("06")) {
			return "18";
		} else if (str.equals("07")) {
			return "19";
		} else if (str.equals("08")) {
			return "20";
		} else if (str.equals("09")) {
			return "21";
		} else if (str.equals("10")) {
			return "22";
		} else if (str.equals("11")) {
			return "23";
		} else if (str.equals("12")) {
			return "24";
		} else {
			return str;
		}
	}
	/**
	 * Like firstTwo, this needs a string of at least the requested length, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public String firstFive(String str) {
		return str.substring(0, 5);
	}

	public String firstTwo(String str) {
		return str.substring(0, 2);
	}

	public Integer CalculateNotification(){
		String wakeup = myPref.getPref("SELECTED_WAKEUP_TIME", "");
		String sleep = myPref.getPref("SELECTED_SLEEP_TIME", "");
		String sleepClock=firstFive(sleep);
		// The last two characters of "hh:mm" are the minutes.
		String sleepMinutes = sleepClock.substring(Math.max(sleepClock.length() - 2, 0));
		String wakeupClock=firstFive(wakeup);
		// A PM or 12 AM sleep hour moves on by twelve; "01".."11" AM stay, and the span wraps.
		String sleepHour=sleep.endsWith("AM") && !firstTwo(sleep).equals("12") ? firstTwo(sleep) : sethr(firstTwo(sleep));
		String sleepClock24=sleepHour+":"+sleepMinutes;


		Date date1 = null;
		Date date2 = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"HH:mm");
		try {
			date1 = dateFormat.parse(wakeupClock);
			date2 = dateFormat.parse(sleepClock24);} catch (ParseException e) {
			e.printStackTrace();
		}


		// Both dates come from HH:mm on the same base day, so the difference is just the time
		// between them in milliseconds.
		long difference = date2.getTime() - date1.getTime();

		Date spanDate = new Date(difference);

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// Formatting the difference in UTC turns it back into hours and minutes, with no local
		// offset added.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String span=sdf.format(spanDate);
		int quantity = Integer.parseInt(myPref.getPref("SELECTED_INTAKEGOAL", ""));
		// A fl oz goal is taken in ml first, e.g. 64 gives 1893.
		if(myPref.getPref("selected_unit", "").equals("lbs")){
			quantity = (int) Math.round(quantity / 0.0338140227);
		}
		// One reminder per 200 ml of the goal, rounded.
		float divide= (float) quantity/200;
		int reminders=Math.round(divide);
		String spanMinutes = span.substring(Math.max(span.length() - 2, 0));
		long diff=((Integer.parseInt(firstTwo(span))*60)+Integer.parseInt(spanMinutes));


		// Example: wake-up "07:00" and sleep "11:00 PM" give a span of 16:00, or 960 minutes; a
		// 2000 ml goal gives 10 reminders, and 960 / 10 = 96 minutes, which rounds to 2 hours.
		return Math.round((Math.round((float) diff/reminders)/60f));



	}
}
