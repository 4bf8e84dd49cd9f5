/*
 * Counts down on a TextView in whole seconds, then opens MainActivity and finishes the given
 * activity. Callers start it with CountDownTimer's start().
 */
package com.example.paidkyb.addfunction;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.paidkyb.MainActivity;

public class CountDownTimerUtils2 extends CountDownTimer {
    private final Activity activity;
    private final TextView textView;

    public CountDownTimerUtils2(Activity activity, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up: 2500 ms left shows 3, and 1 ms left shows 1, so 0 is never shown before
        // onFinish.
        textView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
