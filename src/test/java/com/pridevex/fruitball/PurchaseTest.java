/*
 * Follows purchases from MainActivity through the Store. Unity hears of a purchase only when it is
 * paid and for a SKU the store was created over. Activity results the store claims stop there, and
 * certified purchases are held in a bounded set from which success consumes. Store.setPaid is
 * static, so unpaid resets it after every test.
 */
package com.pridevex.fruitball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.Purchase;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

public class PurchaseTest extends AppTest {
    @After
    public void unpaid() {
        Store.setPaid(false);
    }

    @Test
    public void onlyAPaidPurchaseOfAKnownSkuReachesUnityAndIsConsumed() {
        activity.internalBilling("a");
        // An unknown SKU leaves no Billing line at all, as the expected list shows.
        activity.internalBilling("unknown");
        idle();
        // An unpaid purchase is logged but never reaches Unity.
        assertFalse(logs("Unity").contains("Platform.OnPurchaseSuccess(a)"));
        Store.setPaid(true);
        activity.internalBilling("b");
        idle();
        // The paid purchase is the last Unity message, and the Billing log shows it consumed.
        assertEquals("Platform.OnPurchaseSuccess(b)", logs("Unity").get(logs("Unity").size() - 1));
        assertEquals(Arrays.asList("store over a b", "buy a: unpaid, nothing granted", "buy b: paid", "consumed b"),
                logs("Billing"));
    }

    @Test
    public void activityResultsGoToTheStoreFirst() {
        activity.onActivityResult(Store.RC_REQUEST, Activity.RESULT_OK, null);
        // Store.RC_REQUEST, logged as 10001, is claimed; any other request code is passed on.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("store over a b", "activity result 10001 claimed", "activity result 7 passed on"),
                logs("Billing"));
    }

    @Test
    public void certifiedPurchasesTakeTwentySlotsAndSuccessConsumesAndFreesOne() {
        Store.setPaid(true);
        activity.internalBilling("a");
        idle();
        // A null purchase is ignored, and twenty x purchases fill every slot, so y is refused.
        // Success for y then finds nothing, success for x consumes one x and frees a slot, y now
        // fits and its success consumes it, and the second success for y finds none. That leaves
        // one "consumed x" and one "consumed y".
        activity.CertifyPurchase(null);
        for (int i = 0; i < 20; i++) activity.CertifyPurchase(new Purchase("x"));
        activity.CertifyPurchase(new Purchase("y"));
        activity.OnCertifySuccess("y");
        activity.OnCertifySuccess("x");
        activity.CertifyPurchase(new Purchase("y"));
        activity.OnCertifySuccess("y");
        activity.OnCertifySuccess("y");
        idle();
        assertEquals(Arrays.asList("store over a b", "buy a: paid", "consumed a", "consumed x", "consumed y"),
                logs("Billing"));
    }
}
