/*
 * Robolectric helpers, plus a manual run, that start SplashActivity and wait for its privacy
 * dialog or its finish. The run taps a dialog button and prints the chosen URLs and the next
 * screen. launch drains the main looper while it waits, so work posted back from other threads
 * gets run. privacyDialog finds the dialog by the tag SplashActivity is expected to use. tap
 * clicks a button and drains the looper so the click's effects are visible.
 */
package com.example.paidkyb;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.paidkyb.addfunction.SplashActivity;
import com.example.paidkyb.helper.UrlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    static SplashActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls at most 400 times at 50 ms, about 20 seconds, and stops early once the dialog
        // exists or the activity is finishing. Sleeping before idle() gives background threads
        // time to post their results.
        for (int i = 0; i < 400 && privacyDialog(splash) == null && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    static AlertDialog privacyDialog(SplashActivity splash) {
        // The tag is SplashActivity's class name; a null result means no dialog is showing.
        PrivacyDialog dialog = (PrivacyDialog) splash.getSupportFragmentManager().findFragmentByTag(SplashActivity.class.getName());
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main thread before the caller checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws InterruptedException {
        SplashActivity splash = launch();
        System.out.println("Base URL " + UrlHelper.getInstance().getBaseUrl() + ", H5 URL " + UrlHelper.getInstance().getH5BaseUrl());
        AlertDialog dialog = privacyDialog(splash);
        if (dialog != null) {
            // Running with -Dtap=disagree taps the negative button; any other value, or none, taps
            // agree.
            int button = "disagree".equals(System.getProperty("tap")) ? BUTTON_NEGATIVE : BUTTON_POSITIVE;
            System.out.println("Dialog " + shadowOf(dialog).getTitle() + ", tap " + dialog.getButton(button).getText());
            tap(dialog, button);
        }
        // Null when the splash started no other activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("SplashActivity finished: " + splash.isFinishing() + ", no next screen");
        } else {
            // The recorded Intent is replayed into a real MainActivity so the URL its WebView
            // loaded can be printed.
            WebView web = Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.web_view);
            System.out.println("MainActivity shows " + shadowOf(web).getLastLoadedUrl());
        }
    }
}
