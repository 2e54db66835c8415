/*
 * Lets the user pick a body weight and a unit, kg or lbs, saving both as preferences at startup
 * and again whenever either picker moves. On the next button it opens the wake-up time screen. It
 * then turns the saved weight and unit into a daily intake goal stored under SELECTED_INTAKEGOAL:
 * a fixed 800 for kg or 27 for lbs when the number is 30 or less, and the result of calculateWI
 * otherwise. setdailygoal holds a separate per-gender formula over the same inputs.
 */
package com.brivodex.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brivodex.R;
import com.brivodex.Utils.MyPref;
import com.shawnlin.numberpicker.NumberPicker;

public class SelectWeightActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starting picker values read in onCreate; the listeners pass their new values straight to the
     * preferences instead.
     */
    private int weight_data, unit_data;
    private Button btn_next;
    MyPref myPref;
    String gender;
    ImageView iv_pic;
    /**
     * unit holds the labels read back from the unit picker; index 0 is "kg" and index 1 is "lbs".
     */
    private String[] weight, unit;

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_weight);
        btn_next = findViewById(R.id.btn_next);
        iv_pic = findViewById(R.id.iv_pic);
        btn_next.setOnClickListener(this);

        myPref = new MyPref(getApplicationContext());

        // An empty or unknown gender takes the else branch and shows the girl image.
        gender = myPref.getPref("selected_gender", "");

        if (gender.equals("Male")) {
            iv_pic.setImageResource(R.drawable.boy_weight);
        } else {
            iv_pic.setImageResource(R.drawable.girl_weight);
        }

        final NumberPicker wPicker = findViewById(R.id.number_picker_weight);
        NumberPicker uPicker = findViewById(R.id.number_picker_unit);
        String[] units = {"kg", "lbs"};

        // With minimum 1, picker value 1 is "kg" and value 2 is "lbs", matching the unit[0] and
        // unit[1] choices below.
        uPicker.setMinValue(1);

        // Specify the maximum value/number of NumberPicker
        uPicker.setMaxValue(units.length);

        // Set the data to be displayed on the unit NumberPicker
        // To update the unit NumberPicker just send the new string array
        uPicker.setDisplayedValues(units);

        uPicker.setTextSize(R.dimen.number_picker_text_size);
        wPicker.setTextSize(R.dimen.number_picker_text_size);
        wPicker.setTextColor(getColor(R.color.gray));
        uPicker.setTextColor(getColor(R.color.gray));
        wPicker.setDividerColor(getColor(R.color.gray));
        uPicker.setDividerColor(getColor(R.color.gray));
        uPicker.setSelectedTextColor(getColor(R.color.blue));
        wPicker.setSelectedTextColor(getColor(R.color.blue));
        wPicker.setSelectedTextSize(R.dimen.number_picker_text_size_selected);
        uPicker.setSelectedTextSize(R.dimen.number_picker_text_size_selected);

        unit = uPicker.getDisplayedValues();
        unit_data = uPicker.getValue();
        // Saves the starting unit so onClick finds a value even if the unit picker is never
        // touched.
        if (unit_data == 1) {
            myPref.setPref("selected_unit", unit[0]);
        } else {
            myPref.setPref("selected_unit", unit[1]);
        }

        uPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                if (newVal == 1) {

                    myPref.setPref("selected_unit", unit[0]);
                } else {
                    myPref.setPref("selected_unit", unit[1]);
                }
            }
        });

        weight_data = wPicker.getValue();

        // onCreate stores the starting weight before any click can happen, so the parse in onClick
        // receives the picker's number.
        myPref.setPref("SELECTED_WEIGHT", String.valueOf(weight_data));

        wPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                myPref.setPref("SELECTED_WEIGHT", String.valueOf(newVal));
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_next) {
            startActivity(new Intent(this, SelectWakeUpTimeActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);


            // The weight comes back as a string and is parsed twice below, once for calculateWI
            // and once for the threshold check.
            String weight = myPref.getPref("SELECTED_WEIGHT", "");
            myPref.getPref("selected_gender", "");
            String unit = myPref.getPref("selected_unit", "");

            // Computed before the threshold check, but stored only when the weight is above 30.
            int value = calculateWI(Integer.parseInt(weight), unit);
            int intakegoal = 0;
            // The threshold compares the bare number whatever the unit, so it means 30 kg or 30
            // lbs. For example, 25 lbs stores 27, and 25 kg stores 800.
            if (Integer.parseInt(weight) <= 30) {
                if (unit.equals("kg")) {
                    intakegoal = 800;
                    myPref.setPref("SELECTED_INTAKEGOAL", String.valueOf(intakegoal));
                } else {
                    intakegoal = 27;
                    myPref.setPref("SELECTED_INTAKEGOAL", String.valueOf(intakegoal));
                }

            } else {

                myPref.setPref("SELECTED_INTAKEGOAL", String.valueOf(value));
            }

        }
    }

    /**
     * kg path example: weight 70 gives 154 after the cast, 308 after doubling and 102 after the
     * integer division by 3. Adding 0.39996 and multiplying by 1000 gives about 102400, and times
     * 0.0295735 that is about 3028.3, which rounds to 3028.
     */
    public int calculateWI(int weight, String unit) {
        double ounces, scaled, ml;
        if (unit.equals("kg")) {
            // The cast applies to the product alone, so the rest is integer arithmetic and the
            // division by 3 drops the remainder before the value becomes a double.
            ounces = (int) (weight * 2.20462) * 2 / 3;
            scaled = (float) (ounces + 0.39996) * 1000.0F;
            ml = (scaled * 0.0295735);
            return (int) Math.round(ml);
        } else {
            // weight*2/3 uses integer division, so 100 gives 66. The later factors multiply to
            // about 0.001, so the result is roughly this value plus 0.4, rounded. For example, 150
            // gives 100.
            ounces = weight * 2 / 3;
            scaled = (float) (ounces + 0.39996) * 1000.0F;
            ml = scaled * 0.0295735;
            return (int) Math.round(ml * 0.0338140227);
        }
    }

    /**
     * Returns a goal from weight times 30 for "Male" and times 27 for any other gender. lbs
     * weights are first converted to kg, and the lbs result is then scaled by 0.033814, the ml to
     * US fluid ounce factor. Example: 150 lbs male gives 68 kg, 2040, then about 68.98, rounded to
     * 69.
     */
    public int setdailygoal(String unit, String gender, String weight) {
        int wint = 0;
        if (unit.equals("kg")) {
            if (gender.equals("Male")) {
                wint = Integer.parseInt(weight) * 30;
            } else {
                wint = Integer.parseInt(weight) * 27;
            }
            // Math.round on an int widens it to float, so for weights of ordinary size the value
            // comes back unchanged.
            wint = Math.round(wint);
            return wint;
        } else if (unit.equals("lbs")) {
            int wd = Integer.parseInt(weight);
            // The cast truncates, so 150 / 2.2 = 68.18 becomes 68.
            wd = (int) (wd / 2.2);
            if (gender.equals("Male")) {
                wd = wd * 30;
            } else {
                wd = wd * 27;
            }
            double wp = wd * 0.033814;
            wint = (int) Math.round(wp);
            return wint;
        }
        // Reached only when the unit is neither "kg" nor "lbs", and then returns 0.
        return Math.round(wint);
    }
}
