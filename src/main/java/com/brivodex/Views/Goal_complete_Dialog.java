/*
 * Shows a goal-completed dialog that loads a banner ad and plays a shake animation on the drop
 * icon when it is created. Pressing the OK button or the close area calls the exit callback and
 * then dismisses the dialog, so setResult must be called before the user can tap either one.
 */
package com.brivodex.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivodex.R;
import com.brivodex.Utils.MyPref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Goal_complete_Dialog extends Dialog implements View.OnClickListener
{
	Button btn_ok;
	RelativeLayout rl_close;
	AdView adView;
	public interface exit{void onexit();}

	/**
	 * Must be called before any click, because onClick calls mResult with no null check.
	 */
	public void setResult(exit mResult) {
		this.mResult = mResult;
	}

	exit mResult;
	ImageView drop_icon;
	public Goal_complete_Dialog(Context context) {
		super(context);
	}
	private void RunAnimation() {
		Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
		// Resetting the animation and clearing the old one makes the shake start again from its
		// first frame.
		a.reset();

		drop_icon.clearAnimation();
		drop_icon.startAnimation(a);

	}
	MyPref myPref;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_goalcomplete);
		Window window = getWindow();
		myPref=new MyPref(getContext());
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.windowAnimations = R.style.DialogAnimation;
		window.setBackgroundDrawableResource(android.R.color.transparent);
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		btn_ok = findViewById(R.id.btn_ok);
		rl_close = findViewById(R.id.rl_close);

		rl_close.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		drop_icon=findViewById(R.id.drop_icon);
		RunAnimation();

	}

	@Override
	public void onClick(View v) {
		// Both targets do the same thing: they notify the caller first and then close.
		switch (v.getId()){
		case R.id.btn_ok:
			mResult.onexit();
			dismiss();
			break;
		case R.id.rl_close:
			mResult.onexit();
			dismiss();
			break;
		}
	}
}
