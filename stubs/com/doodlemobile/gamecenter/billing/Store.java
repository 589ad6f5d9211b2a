package com.doodlemobile.gamecenter.billing;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

/**
 * Stand-in for the game center's billing store, which reaches no app store here. Every buy is
 * answered unpaid: nothing is granted, and the answer is logged under the tag "Billing". Only a
 * test's own call to setPaid(true) makes a buy succeed: the goods then gets a Purchase of its SKU,
 * and the start-consume listener gets it with this store's IabHelper and consume listener.
 */
public class Store {
    public interface InAppBillingStartConsumeListener {
        void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase,
                IabHelper.OnConsumeFinishedListener mConsumeFinishedListener);
    }

    /** The request code of this store's purchase flow. */
    public static final int RC_REQUEST = 10001;

    private static InAppBillingStartConsumeListener startConsumeListener;
    private static boolean paid = false;

    private final IabHelper helper = new IabHelper();
    private final IabHelper.OnConsumeFinishedListener consumeListener =
            purchase -> Log.i("Billing", "consumed " + purchase.getSku());
    private final Handler billingHandler = new Handler(Looper.getMainLooper());

    public Store(String base64EncodedPublicKey, Goods[] goods) {
        StringBuilder skus = new StringBuilder();
        for (Goods item : goods) skus.append(' ').append(item.getSku());
        Log.i("Billing", "store over" + skus);
    }

    public static void setInAppBillingStartConsumeListener(InAppBillingStartConsumeListener listener) {
        startConsumeListener = listener;
    }

    /** For tests only: whether the next buys are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public Handler getBillingHandler() {
        return billingHandler;
    }

    public void buy(Goods goods) {
        if (!paid) {
            Log.i("Billing", "buy " + goods.getSku() + ": unpaid, nothing granted");
            return;
        }
        Log.i("Billing", "buy " + goods.getSku() + ": paid");
        Purchase purchase = new Purchase(goods.getSku());
        goods.onPurchaseSuccess(purchase);
        if (startConsumeListener != null)
            startConsumeListener.onInAppBillingStartConsume(helper, purchase, consumeListener);
    }

    /** Claims the results of its own purchase flow. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean mine = requestCode == RC_REQUEST;
        Log.i("Billing", "activity result " + requestCode + (mine ? " claimed" : " passed on"));
        return mine;
    }

    public void onDestroy() {
    }
}
