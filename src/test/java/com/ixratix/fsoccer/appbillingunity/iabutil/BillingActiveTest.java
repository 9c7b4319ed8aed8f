/*
 * Checks the older BillingActive entry, which is an activity rather than a fragment. setUp starts
 * it for the game object Old, opens it, runs initGoogleIABillingV3 and idles so that set-up
 * completes before any purchase.
 */
package com.ixratix.fsoccer.appbillingunity.iabutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.PritaRio.Billing.GameTest;
import com.PritaRio.Billing.Host;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The older entry, BillingActive. */
@RunWith(RobolectricTestRunner.class)
public class BillingActiveTest extends GameTest
{
    @Before
    public void setUp() throws Exception
    {
        BillingActive.start("Old");
        Host.openStarted(game);
        BillingActive.instance.initGoogleIABillingV3();
        Host.idle();
    }

    @Test
    public void unpaidPurchaseReportsFailure() throws Exception
    {
        // The buy screen's own unpaid answer is handed back, and the activity reports it to Old as
        // result 2.
        BillingActive.instance.purchaseIAB(0);
        Host.answerPurchase(BillingActive.instance);
        assertEquals(Arrays.asList("Old._Java_BillingResult(2)"), UnityPlayer.messages);
    }

    @Test
    public void paidPurchaseIsConsumedAndLogged() throws Exception
    {
        // Index 5 is answered as paid with fs_gold_6. The test expects the pack consumed and
        // logged with game id YOUR_GAME_ID and price 99000.
        BillingActive.instance.purchaseIAB(5);
        store.answerPaid(BillingActive.instance, "fs_gold_6");
        assertEquals(Arrays.asList("Old._Java_BillingResult(1)"), UnityPlayer.messages);
        assertTrue(store.ownsNothing());
        Map<String, String> log = logServer.posts.poll(10, TimeUnit.SECONDS);
        assertEquals("YOUR_GAME_ID", log.get("gameid"));
        assertEquals("99000", log.get("price"));
    }
}
