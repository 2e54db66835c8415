/*
 * Lets the user pick kg or lbs, then writes the unit and a matching per-unit number to preferences
 * and reports the unit through a callback. onCreate preselects a button from the string it
 * receives and saves that unit at once. onCheckedChanged only records in two flags which button
 * the user last tapped. Pressing OK reads those flags to decide the result. setDialogResult must
 * be called before OK is pressed, because finish and callparentmethod are called on the callback
 * without a check.
 */
package com.brivodex.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivodex.R;
import com.brivodex.Utils.MyPref;

public class DialogUnit extends Dialog implements android.view.View.OnClickListener , RadioGroup.OnCheckedChangeListener{
    String unit;
    /**
     * Both flags stay false until the user changes the selection, because the listener is
     * registered only after the preselection in onCreate.
     */
    boolean islbsclick,iskgclick;
    public interface OnMyDialogResult{
        void finish(String result);
        void callparentmethod();
    }
    public RadioGroup selectunit;
    public Button btn_cancle,btn_ok;
    public RadioButton lbs,kg;
    OnMyDialogResult mDialogResult;
    MyPref myPref;

    public DialogUnit(Context context, String unit) {
        super(context);

        this.unit = unit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.diaog_unit);
        Window window = getWindow();
        myPref = new MyPref(getContext());
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        selectunit = findViewById(R.id.selectunit);

        lbs = findViewById(R.id.lbs);
        kg = findViewById(R.id.kg);
        btn_cancle = findViewById(R.id.btn_cancle);
        btn_ok = findViewById(R.id.btn_ok);

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // Only the exact string "kg,ml" selects kg. Anything else, even "kg", selects lbs and
        // stores "lbs".
        if(unit.equals("kg,ml")){
            kg.setChecked(true);
            myPref.setPref("selected_unit","kg");


        }else{
            lbs.setChecked(true);
            myPref.setPref("selected_unit","lbs");
        }

        selectunit.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_ok:


                // The flags take priority over the checked state. A user-picked kg gives kg, and a
                // user-picked or preselected lbs gives lbs. An untouched kg preselection falls
                // through to the last branch and also gives kg.
                if(iskgclick){
                    mDialogResult.finish(String.valueOf(kg.getText()));
                    myPref.setPref("selected_unit","kg");
                    // kg is paired with 200 and lbs with 7 in WATER_VARIABLE. Each branch writes
                    // both keys together, so they always describe the same unit.
                    myPref.setPref("WATER_VARIABLE", 200);
                }else if(islbsclick || lbs.isChecked()){
                    mDialogResult.finish(String.valueOf(lbs.getText()));
                    myPref.setPref("selected_unit","lbs");
                    myPref.setPref("WATER_VARIABLE", 7);
                }else{
                    mDialogResult.finish(String.valueOf(kg.getText()));
                    myPref.setPref("selected_unit","kg");
                    myPref.setPref("WATER_VARIABLE", 200);
                }

                // Called last, after both preferences are already written, and only when the unit
                // differs from the one the dialog opened with, so an unchanged unit is not converted.
                if (kg.isChecked() != unit.equals("kg,ml")) {
                    // Example: the dialog opens with "kg,ml" and the user switches to lbs.
                    // kg.isChecked() is false while unit.equals("kg,ml") is true, so the values
                    // differ and the parent is told.
                    mDialogResult.callparentmethod();
                }
                dismiss();

                break;
            default:
                break;
        }
    }

    public void setDialogResult(OnMyDialogResult dialogResult){
        mDialogResult = dialogResult;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i){
            case R.id.kg:
                // The two flags are always set as a pair, so at most one of them is true.
                iskgclick = true;
                islbsclick = false;

                break;
            case R.id.lbs:
                islbsclick = true;
                iskgclick = false;
                break;
            default:
                break;
        }
    }
}
