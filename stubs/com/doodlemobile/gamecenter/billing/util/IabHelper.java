package com.doodlemobile.gamecenter.billing.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the game center's billing helper (see Store): a consume always succeeds, reported
 * on the main looper.
 */
public class IabHelper {
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsumeFinished(purchase));
    }
}
