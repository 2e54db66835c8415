/*
 * Shows an editable weight with a fixed unit label. On OK it passes the typed text and the label
 * text to the callback and saves the weight text under "SELECTED_WEIGHT". When no callback was
 * set, OK saves and reports nothing. Cancel only closes the dialog.
 */
package com.brivodex.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivodex.R;
import com.brivodex.Utils.MyPref;

public class Dialog_Weight extends Dialog implements View.OnClickListener{
    String weight,weight_unit;
    public interface OnMyDialogResult_weight{
        void finish(String weight,String weightUnit);
    }

    private Button btn_cancle,btn_ok;
    private EditText et_weight;
    private TextView tv_unit;
    OnMyDialogResult_weight mDialogResult;
    MyPref myPref;
    public Dialog_Weight(Context context, String weight, String weight_unit) {
        super(context);
        this.weight = weight;
        this.weight_unit = weight_unit;
        // The preference helper is created here in the constructor, so it already exists before
        // onCreate or any click runs.
        myPref=new MyPref(getContext());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_weight);
        Window window = getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        btn_cancle = findViewById(R.id.btn_cancle);
        et_weight = findViewById(R.id.et_weight);
        tv_unit = findViewById(R.id.tv_unit);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // The caller's weight string is shown as it is. This dialog does not parse or convert it.
        et_weight.setText(weight);
        // Only the exact string "kg" shows "kg". Any other non-null unit string shows "lbs", and
        // null makes equals throw.
        if(weight_unit.equals("kg")){
            tv_unit.setText("kg");
        }else{
            tv_unit.setText("lbs");
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_ok:
                if (mDialogResult != null){

                    // Both values go out as plain text. The weight is passed exactly as typed,
                    // even when empty, and the unit is whatever the label currently shows.
                    mDialogResult.finish(et_weight.getText().toString(),tv_unit.getText().toString());
                    myPref.setPref("SELECTED_WEIGHT",et_weight.getText().toString());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setDialogResult(OnMyDialogResult_weight dialogResult){
        mDialogResult = dialogResult;
    }
}
