/*
 * Shows a two-option gender dialog, preselected from the string it is given, and reports each new
 * choice the moment the user makes it. onCreate checks the matching radio button first and only
 * then registers the change listener, so opening the dialog reports nothing. Each later change
 * sends the checked button's text to the callback, when one is set, and stores the same text under
 * "selected_gender". OK and Cancel only close the dialog, because the choice has already been
 * delivered by then.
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

public class DailogGender extends Dialog implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    String gender;
    public interface OnMyDialogResult_Gender{
        void finish(String result);
    }
    private RadioGroup selectGender;
    private Button btn_cancle,btn_ok;
    private RadioButton male,female;
    OnMyDialogResult_Gender mDialogResult;
    MyPref myPref;
    /**
     * gender is only read in onCreate, and it must not be null there because equals is called on
     * it.
     */
    public DailogGender(Context context, String gender) {
        super(context);
        this.gender = gender;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gender);
        Window window = getWindow();
        myPref = new MyPref(getContext());
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        selectGender = findViewById(R.id.selectGender);

        male = findViewById(R.id.Male);
        female = findViewById(R.id.Female);
        btn_cancle = findViewById(R.id.btn_cancle);
        btn_ok = findViewById(R.id.btn_ok);

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // The match is exact and case-sensitive, so any other value, "male" included, preselects
        // the female button.
        if(gender.equals("Male")){
            male.setChecked(true);

        }else{
            female.setChecked(true);
        }

        // Registered after the preselection above so that the setChecked call made during setup
        // does not fire onCheckedChanged.
        selectGender.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons act the same, since the selection was already reported and saved in
        // onCheckedChanged.
        switch (view.getId()){
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_ok:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the newly checked button, but the value passed on and stored is that
        // button's displayed text, not the id.
        switch (i){
            case R.id.Male:
                if (mDialogResult != null){

                    mDialogResult.finish(String.valueOf(male.getText()));


                }
                myPref.setPref("selected_gender",male.getText().toString());

                break;
            case R.id.Female:
                if (mDialogResult != null){

                    mDialogResult.finish(String.valueOf(female.getText()));


                }
                myPref.setPref("selected_gender",female.getText().toString());

                break;
            default:
                break;
        }
    }

    public void setDialogResult(OnMyDialogResult_Gender dialogResult){
        mDialogResult = dialogResult;
    }
}
