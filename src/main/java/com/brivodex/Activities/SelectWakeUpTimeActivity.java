/*
 * Lets the user pick a wake-up time on hour, minute and AM/PM pickers beside a fixed ":" column,
 * and stores it as an "hh:mm AM" style string under SELECTED_WAKEUP_TIME. onCreate reads the
 * pickers' starting values into fields and saves an initial string. Each picker's listener then
 * replaces its own field and rebuilds the full string from all three fields through sethr and
 * setmin, rewriting the preference on every change. The image depends on the stored gender, and
 * the next button moves on to the sleep-time screen.
 */
package com.brivodex.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brivodex.R;
import com.brivodex.Utils.MyPref;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * State lives in fields rather than locals because the anonymous listeners update and read them
 * across separate callbacks.
 */
public class SelectWakeUpTimeActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_next;
    MyPref myPref;

    /**
     * gender is read once in onCreate. fulltime is the last string written to the preference.
     */
    String gender, fulltime;
    ImageView iv_pic;

    /**
     * time_data is the AM/PM picker position, 1 for "AM" and 2 for "PM". time_hr and time_min hold
     * the raw picker numbers before formatting.
     */
    int time_hr, time_min, time_data;
    String[] time;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wake_up_time);

        btn_next = findViewById(R.id.btn_next);
        iv_pic = findViewById(R.id.iv_pic);

        myPref = new MyPref(getApplicationContext());
        final NumberPicker nPicker = findViewById(R.id.number_picker_hr);
        final NumberPicker mPicker = findViewById(R.id.number_picker_min);
        final NumberPicker tPicker = findViewById(R.id.number_picker_time);
        NumberPicker dotPicker = findViewById(R.id.number_picker_dot);

        // With the empty default, anything other than exactly "Male", a missing value included,
        // selects the girl image.
        gender = myPref.getPref("selected_gender", "");

        if (gender.equals("Male")) {
            iv_pic.setImageResource(R.drawable.boy_wakeup);
        } else {
            iv_pic.setImageResource(R.drawable.girl_wakeup);
        }

        btn_next.setOnClickListener(this);

        // Three identical entries keep the separator column showing ":" in every position.
        String[] dot = {":", ":", ":"};
        dotPicker.setMinValue(1);

        // Specify the maximum value/number of NumberPicker
        dotPicker.setMaxValue(dot.length);

        // Set the data to be displayed on the dot NumberPicker
        // To update the dot NumberPicker just send the new string array
        dotPicker.setDisplayedValues(dot);

        String[] ampm = {"AM", "PM"};

        // Starting at 1 means position 1 is "AM" and position 2 is "PM". The listeners compare
        // time_data against 1 on that basis.
        tPicker.setMinValue(1);

        // Specify the maximum value/number of NumberPicker
        tPicker.setMaxValue(ampm.length);

        // Set the data to be displayed on the time NumberPicker
        // To update the time NumberPicker just send the new string array
        tPicker.setDisplayedValues(ampm);
        tPicker.setTextSize(R.dimen.number_picker_text_size);
        nPicker.setTextSize(R.dimen.number_picker_text_size);
        dotPicker.setTextSize(R.dimen.number_picker_text_size);
        mPicker.setTextSize(R.dimen.number_picker_text_size);
        tPicker.setTextColor(getColor(R.color.gray));
        dotPicker.setTextColor(getColor(R.color.gray));
        nPicker.setTextColor(getColor(R.color.gray));
        mPicker.setTextColor(getColor(R.color.gray));
        tPicker.setDividerColor(getColor(R.color.gray));
        dotPicker.setDividerColor(getColor(R.color.gray));
        nPicker.setDividerColor(getColor(R.color.gray));
        mPicker.setDividerColor(getColor(R.color.gray));


        tPicker.setSelectedTextColor(getColor(R.color.blue));
        nPicker.setSelectedTextColor(getColor(R.color.blue));
        mPicker.setSelectedTextColor(getColor(R.color.blue));
        dotPicker.setSelectedTextColor(getColor(R.color.blue));
        dotPicker.setSelectedTextSize(R.dimen.number_picker_text_size_selected);
        tPicker.setSelectedTextSize(R.dimen.number_picker_text_size_selected);
        nPicker.setSelectedTextSize(R.dimen.number_picker_text_size_selected);
        mPicker.setSelectedTextSize(R.dimen.number_picker_text_size_selected);

        // The hour field is seeded here so that the minute and AM/PM listeners build a full string
        // even if the hour is never scrolled.
        time_hr = nPicker.getValue();

        nPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                time_hr = newVal;

                // time and time_data come from assignments further down in onCreate. They exist
                // before any user scroll can reach this listener.
                if (time_data == 1) {
                    fulltime = sethr(time_hr) + ":" + setmin(time_min) + " " + time[0];
                } else {
                    fulltime = sethr(time_hr) + ":" + setmin(time_min) + " " + time[1];
                }

                // Each change overwrites the key, so the saved value is always the last one shown.
                myPref.setPref("SELECTED_WAKEUP_TIME", fulltime);
            }
        });

        // Seeded for the same reason as the hour: other listeners combine it into the string.
        time_min = mPicker.getValue();

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                time_min = newVal;
                if (time_data == 1) {
                    fulltime = sethr(time_hr) + ":" + setmin(time_min) + " " + time[0];
                } else {
                    fulltime = sethr(time_hr) + ":" + setmin(time_min) + " " + time[1];
                }
                // Example: hour 6, minute scrolled to 30, with AM, stores "06:30 AM".
                myPref.setPref("SELECTED_WAKEUP_TIME", fulltime);
            }
        });

        // The hour and minute listeners index into this array. Keep this assignment in onCreate so
        // it is set before they can run.
        time = tPicker.getDisplayedValues();
        time_data = tPicker.getValue();
        if (time_data == 1) {
            fulltime = time_hr + ":" + time_min + " " + time[0];
        } else {
            fulltime = time_hr + ":" + time_min + " " + time[1];
        }

        tPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                time_data = newVal;
                if (time_data == 1) {
                    // A PM selection with an hour of 7 stores "07:00 PM" when the minute is 0. The
                    // hour is formatted by sethr, not adjusted for AM/PM.
                    fulltime = sethr(time_hr) + ":" + setmin(time_min) + " " + time[0];
                } else {
                    fulltime = sethr(time_hr) + ":" + setmin(time_min) + " " + time[1];
                }
                myPref.setPref("SELECTED_WAKEUP_TIME", fulltime);
            }
        });

        // Stores the formatted starting selection once, so the preference exists even if nothing
        // is scrolled before next is tapped.
        if (time_data == 1) {
            fulltime = sethr(time_hr) + ":" + setmin(time_min) + " " + time[0];
        } else {
            fulltime = sethr(time_hr) + ":" + setmin(time_min) + " " + time[1];
        }

        myPref.setPref("SELECTED_WAKEUP_TIME", fulltime);

    }

    /**
     * Pads 0 to 9 to two digits, for example 3 to "03". Values from 10 up, and any negative value,
     * are passed to String.valueOf as they are.
     */
    public String setmin(int min) {
        String minn;

        if (min == 1) {
            minn = "01";
        } else if (min == 2) {
            minn = "02";
        } else if (min == 3) {
            minn = "03";
        } else if (min == 4) {
            minn = "04";
        } else if (min == 5) {
            minn = "05";
        } else if (min == 6) {
            minn = "06";
        } else if (min == 7) {
            minn = "07";
        } else if (min == 8) {
            minn = "08";
        } else if (min == 9) {
            minn = "09";
        } else if (min == 0) {
            minn = "00";
        } else {
            minn = String.valueOf(min);
        }

        return minn;
    }

    /**
     * Maps 24-hour numbers to 12-hour text: 13 to 24 become "01" to "12", 0 becomes "12", and 1 to
     * 9 gain a leading zero. Example: 21 gives "09". 10, 11 and 12 reach the final branch and
     * print as is, as do numbers outside 0 to 24.
     */
    public String sethr(int hr) {
        String hrr;

        if (hr == 13) {
            hrr = "01";
        } else if (hr == 14) {
            hrr = "02";
        } else if (hr == 15) {
            hrr = "03";
        } else if (hr == 16) {
            hrr = "04";
        } else if (hr == 17) {
            hrr = "05";
        } else if (hr == 18) {
            hrr = "06";
        } else if (hr == 19) {
            hrr = "07";
        } else if (hr == 20) {
            hrr = "08";
        } else if (hr == 21) {
            hrr = "09";
        } else if (hr == 22) {
            hrr = "10";
        } else if (hr == 23) {
            hrr = "11";
        } else if (hr == 24) {
            hrr = "12";
        } else if (hr == 1) {
            hrr = "01";
        } else if (hr == 2) {
            hrr = "02";
        } else if (hr == 3) {
            hrr = "03";
        } else if (hr == 4) {
            hrr = "04";
        } else if (hr == 5) {
            hrr = "05";
        } else if (hr == 6) {
            hrr = "06";
        } else if (hr == 7) {
            hrr = "07";
        } else if (hr == 8) {
            hrr = "08";
        } else if (hr == 9) {
            hrr = "09";
        } else if (hr == 0) {
            hrr = "12";
        }  else {
            hrr = String.valueOf(hr);
        }

        return hrr;
    }

    @Override
    public void onClick(View view) {
        // No finish() here, so this screen stays on the back stack under the sleep-time screen and
        // back returns to it.
        if (view.getId() == R.id.btn_next) {
            startActivity(new Intent(this, SelectSleepTimeActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);

        }
    }
}
