/*
 * Checks the two item activities the fragment can open, each against a fresh store and log server.
 * They report plain BillingResult codes to the game object Shop: 1 after a consume and 2 after an
 * unpaid purchase.
 */
package com.PritaRio.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** ItemBillingActivity and ItemQueryInvenActivity, reporting to the fragment's game object. */
@RunWith(RobolectricTestRunner.class)
public class ItemActivitiesTest extends GameTest
{
    @Before
    public void setUp()
    {
        // The fragment must exist first, because ItemBilling is reached through
        // BillingMainActive.instance.
        startFragment();
    }

    @Test
    public void itemBillingConsumesLeftoversThenBuysUnpaid() throws Exception
    {
        // The leftover pack makes the activity consume first, giving result 1 and a log at 1100,
        // before the unpaid buy screen gives 2.
        store.own("fs_gold_1");
        BillingMainActive.instance.ItemBilling(4);
        ItemBillingActivity item = Host.openStarted(game);
        Host.answerPurchase(item);
        assertEquals(Arrays.asList(ON_CREATE, "Shop._Java_BillingResult(1)", "Shop._Java_BillingResult(2)"), UnityPlayer.messages);
        assertTrue(store.ownsNothing());
        assertEquals("1100", logServer.posts.poll(10, TimeUnit.SECONDS).get("price"));
    }

    @Test
    public void itemBillingPaidIsConsumedAndLogged() throws Exception
    {
        BillingMainActive.instance.ItemBilling(2);
        ItemBillingActivity item = Host.openStarted(game);
        // answerPaid hands back data for the product at index 2, matching the ItemBilling(2)
        // request, and its price in the log is 11000.
        store.answerPaid(item, ItemBillingActivity.productIDs[2]);
        assertEquals(Arrays.asList(ON_CREATE, "Shop._Java_BillingResult(1)"), UnityPlayer.messages);
        assertTrue(store.ownsNothing());
        assertEquals("11000", logServer.posts.poll(10, TimeUnit.SECONDS).get("price"));
    }

    @Test
    public void queryInvenConsumesEveryOwnedPack() throws Exception
    {
        // Two owned packs give two consumes and two logs, which the test reads in the order 33000,
        // then 99000.
        store.own("fs_gold_4");
        store.own("fs_gold_6");
        game.startActivity(new Intent(game, ItemQueryInvenActivity.class));
        Host.openStarted(game);
        assertEquals(Arrays.asList(ON_CREATE, "Shop._Java_BillingResult(1)", "Shop._Java_BillingResult(1)"), UnityPlayer.messages);
        assertTrue(store.ownsNothing());
        assertEquals("33000", logServer.posts.poll(10, TimeUnit.SECONDS).get("price"));
        assertEquals("99000", logServer.posts.poll(10, TimeUnit.SECONDS).get("price"));
    }
}
