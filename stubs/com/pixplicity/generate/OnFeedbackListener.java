package com.pixplicity.generate;

/**
 * Stand-in for Generate's OnFeedbackListener: told which choice the rating request got. The
 * Generate library is not served to this build.
 */
public interface OnFeedbackListener {
    void onRequestDismissed(boolean dontAskAgain);

    void onRateTapped();

    void onFeedbackTapped();
}
