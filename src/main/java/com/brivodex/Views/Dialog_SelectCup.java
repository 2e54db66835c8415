/*
 * Shows a dialog with one button per cup size. Sizes are in ml when the "selected_unit" preference
 * is "kg" and in fl oz otherwise. The tapped size goes to the listener as a bare number with no
 * unit, and the dialog then closes.
 */
package com.brivodex.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivodex.R;
import com.brivodex.Utils.MyPref;

/**
 * Cup size picker. Sizes are offered in the unit in use; every fl oz size stays under 100, since
 * the dashboard tells ml from fl oz by size alone.
 */
public class Dialog_SelectCup extends Dialog {

    public interface OnSelectValueListener {
        void onSelect(int size);
    }

    private static final int[] ML_SIZES = {100, 150, 200, 250, 300, 400, 500};
    private static final int[] FL_OZ_SIZES = {3, 5, 7, 8, 10, 12, 17};

    private final OnSelectValueListener listener;

    public Dialog_SelectCup(Context context, OnSelectValueListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selectcup);
        Window window = getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // An unset preference reads as "", so the default is fl oz.
        boolean isMl = new MyPref(getContext()).getPref("selected_unit", "").equals("kg");
        int[] sizes = isMl ? ML_SIZES : FL_OZ_SIZES;
        String unit = isMl ? " ml" : " fl oz";

        LinearLayout ll_cups = findViewById(R.id.ll_cups);
        // size is final so each click listener keeps its own button's value.
        for (final int size : sizes) {
            Button button = new Button(getContext());
            button.setText(size + unit);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "250 ml" button calls onSelect(250); a null listener would throw here,
                    // since the constructor does not check it.
                    listener.onSelect(size);
                    dismiss();
                }
            });
            ll_cups.addView(button);
        }
    }
}
