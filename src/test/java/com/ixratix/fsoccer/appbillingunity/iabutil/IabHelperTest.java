/*
 * Checks three behaviours of IabHelper under Robolectric: setup fails when no billing service
 * binds, handleActivityResult claims only the purchase flow's request code, and consuming an
 * unknown purchase fails. Each test builds its helper through setUpHelper, which starts setup and
 * idles the host before returning. Every callback result, setup included, goes into the shared
 * results list in arrival order. Because setup comes first, a later purchase or consume result
 * sits at index 1.
 */
package com.ixratix.fsoccer.appbillingunity.iabutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.PritaRio.Billing.Host;
import com.PritaRio.Billing.PaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The helper's rules that the billing classes rest on. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest
{
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    final List<IabResult> results = new ArrayList<IabResult>();

    IabHelper setUpHelper(Activity activity)
    {
        IabHelper helper = new IabHelper(activity, "G1");
        helper.startSetup(result -> results.add(result));
        // Idling before returning lets the setup callback run first, so the tests' size and index
        // checks see the setup entry.
        Host.idle();
        return helper;
    }

    @Test
    public void withoutBillingServiceSetupFailsAndPurchaseThrows()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IabHelper connectedToNothing = setUpHelper(activity);
        // The first helper was set up with nothing declared for this action, and the second is set
        // up after it is declared unbindable; both setups are expected to report
        // BILLING_UNAVAILABLE.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        IabHelper unbound = setUpHelper(activity);

        assertEquals(2, results.size());
        for (IabResult result : results)
            assertEquals(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, result.getResponse());
        // A helper whose setup failed must throw IllegalStateException, rather than call the
        // listener.
        for (IabHelper helper : new IabHelper[] {connectedToNothing, unbound})
            assertThrows(IllegalStateException.class, () -> helper.launchPurchaseFlow(activity, "fs_gold_1", 7, (r, p) -> {}));
    }

    @Test
    public void onlyThePurchaseFlowsRequestCodeIsHandled() throws Exception
    {
        Activity game = Host.startGame(new PaidStore(), null);
        IabHelper helper = setUpHelper(game);
        List<Purchase> purchases = new ArrayList<Purchase>();
        helper.launchPurchaseFlow(game, "fs_gold_1", 7, (result, purchase) -> { results.add(result); purchases.add(purchase); });

        // 8 differs from the 7 given to launchPurchaseFlow, so the result is not claimed and the
        // listener adds nothing; results still holds only the setup entry.
        assertFalse(helper.handleActivityResult(8, Activity.RESULT_OK, new Intent()));
        assertEquals(1, results.size());
        // A blank Intent has no RESPONSE_CODE or purchase data, so the matching code is claimed
        // but reported as IABHELPER_BAD_RESPONSE with a null purchase.
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, new Intent()));
        assertEquals(IabHelper.IABHELPER_BAD_RESPONSE, results.get(1).getResponse());
        assertNull(purchases.get(0));
        // Once handled, the flow is over, and the same request code is no longer claimed.
        assertFalse(helper.handleActivityResult(7, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void consumingWhatIsNotOwnedFails() throws Exception
    {
        Activity game = Host.startGame(new PaidStore(), null);
        IabHelper helper = setUpHelper(game);
        // The token names a purchase that was never bought.
        helper.consumeAsync(new Purchase("{\"productId\":\"fs_gold_1\",\"purchaseToken\":\"never-bought\"}"), (purchase, result) -> results.add(result));
        Host.idle();
        // Index 1 because index 0 is the setup result; response 8 must also count as a failure.
        assertEquals(8, results.get(1).getResponse());
        assertTrue(results.get(1).isFailure());
    }
}
