/*
 * Wraps a Rate prompt that asks the user to rate the app or send feedback, and logs each dialog
 * event through FAHelper. Callers record usage with count() and ask for the prompt with
 * showRequest(). The Rate object decides whether the prompt actually appears.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.content.Context;
import android.net.Uri;

import com.pixplicity.generate.OnFeedbackListener;
import com.pixplicity.generate.Rate;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.R;

import java.util.concurrent.TimeUnit;

public class RatingHelper {

    public static final String LOGTAG = "RatingHelper";
    private static RatingHelper instance;
    private Rate rate;

    public static final String feedback_email = "support@feedback.example";


    private RatingHelper(Context activity) {
        // Trigger count 2 and repeat count 5 are the thresholds Rate applies to the count() calls.
        // The minimum install time is zero days, which converts to 0 milliseconds.
        rate = new Rate.Builder(activity)
                .setTriggerCount(2)
                .setRepeatCount(5)
                .setMessage(R.string.please_rate_short)
                .setMinimumInstallTime((int)TimeUnit.DAYS.toMillis(0))
                .setFeedbackAction(Uri.parse("mailto:" + feedback_email))
                .setFeedbackAction(new OnFeedbackListener() {
                    @Override
                    public void onRequestDismissed(boolean clicked) {
                        FAHelper.getInstance().logFeedbackDialogDismissed(clicked);
                    }

                    @Override
                    public void onRateTapped() {
                        FAHelper.getInstance().logFeedbackRateTapped();
                    }

                    @Override
                    public void onFeedbackTapped() {
                        FAHelper.getInstance().logFeedbackFeedbackTapped();
                    }
                })
                .build();

    }


    public static RatingHelper newInstance(Context activity) {
        instance = new RatingHelper(activity);
        return instance;
    }

    public static RatingHelper getInstance() {
        // Creates the helper lazily from MainActivity's last instance when no caller has run
        // newInstance yet.
        if (instance == null) newInstance(MainActivity.getLastInstance());
        return instance;
    }

    public void count(){
        rate.count();
    }

    public void showRequest(){
        // The show event is logged only when Rate reports that it displayed the request.
        if (rate.showRequest())
            FAHelper.getInstance().logFeedbackDialogShow();
    }

}
