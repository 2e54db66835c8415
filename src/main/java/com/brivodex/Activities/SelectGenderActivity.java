/*
 * First onboarding screen: tapping one of two circular images picks a gender, fills that circle
 * with a colour and saves it under selected_gender. Next refuses to continue until a circle is
 * tapped. It then opens SelectWeightActivity and zeroes the daily water counters. If
 * IS_FIRSTTIMERUN is already false, the screen forwards straight to MainActivity instead.
 */
package com.brivodex.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brivodex.R;
import com.brivodex.Utils.MyPref;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectGenderActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_next;
    private CircleImageView background_boy,background_female;
    /**
     * At most one of these flags is true after a tap. Both start false and are not restored from
     * preferences.
     */
    private boolean isboyselected = false;
    private boolean isgirlselected = false;
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);

        btn_next = findViewById(R.id.btn_next);
        background_boy = findViewById(R.id.background_boy);
        background_female = findViewById(R.id.background_female);
        background_boy.setOnClickListener(this);
        background_female.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        myPref = new MyPref(getApplicationContext());
        // Once MainActivity has run, onboarding is done: the launcher goes straight on to it.
        if (!myPref.getPref("IS_FIRSTTIMERUN", true)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.btn_next:
               if(isgirlselected == false && isboyselected == false){
                   Toast.makeText(getApplicationContext(),"Please Select gender",Toast.LENGTH_SHORT).show();
               }
               else {
                   // This activity is not finished, so Back from the weight screen returns here.
                   Intent intent = new Intent(this, SelectWeightActivity.class);
                   startActivity(intent);
                   overridePendingTransition(R.anim.enter, R.anim.exit);
                   myPref.setPref("WATER_LEVEL", String.valueOf(0));
                   myPref.setPref("COMPLETED_GOAL", String.valueOf(0));
                   DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                   Date dateobj = new Date();
                   // Uses the same dd/MM/yyyy form that NotificationActivity compares against, so
                   // a drink press later today is not treated as a new day.
                   myPref.setPref("IS_DATE_CHANGE", df.format(dateobj));
               }
               break;
           case R.id.background_boy:
               // The chosen circle is filled with a colour resource and the other is set back to
               // white.
               background_boy.setImageResource(R.color.blue);
               background_female.setImageResource(R.color.white);
               isboyselected = true;
               isgirlselected = false;
               myPref.setPref("selected_gender","Male");
               break;
           case R.id.background_female:
               background_female.setImageResource(R.color.red_light);
               background_boy.setImageResource(R.color.white);
               isboyselected = false;
               isgirlselected = true;
               myPref.setPref("selected_gender","Female");
               break;
       }
    }
}
