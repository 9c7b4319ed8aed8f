/*
 * Drives BillingMainActive through its static entries as the game does. The tests check the exact
 * messages UnityPlayer records for the game object Shop, which packs the store still holds
 * afterwards, and the form fields the billing-log server receives.
 */
package com.PritaRio.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** BillingMainActive as the game calls it: start, set-up, purchases, billing log and shut-down. */
@RunWith(RobolectricTestRunner.class)
public class BillingMainActiveTest extends GameTest
{
    /**
     * Mirrors the JSON the plug-in sends, with msg in IabResult.toString form. For example,
     * result(1, 0, "fs_gold_3", "Successful consume of sku fs_gold_3") expects msg "IabResult:
     * Successful consume of sku fs_gold_3 (response: 0)".
     */
    static String result(int result, int response, String sku, String msg)
    {
        return "Shop._Java_BillingResult({\"result\":" + result + ", \"response\":" + response + ", \"sku\":\"" + sku
               + "\", \"msg\":\"IabResult: " + msg + " (response: " + response + ")\"})";
    }

    static String last(List<String> messages)
    {
        return messages.get(messages.size() - 1);
    }

    /**
     * Registers every product with its price before InitSettingBillingDatas, then idles so that
     * set-up, and any consume it triggers, finish before the test looks.
     */
    BillingMainActive startBilling()
    {
        startFragment();
        for (int i = 0; i < ItemBillingActivity.MAXSKUCOUNT; i++)
            BillingMainActive.instance.AddBillingSKU(ItemBillingActivity.productIDs[i], ItemBillingActivity.productPrices[i]);
        BillingMainActive.instance.InitSettingBillingDatas("G1");
        Host.idle();
        return BillingMainActive.instance;
    }

    @Test
    public void startTellsTheGameObject()
    {
        startFragment();
        assertEquals(Arrays.asList(ON_CREATE), UnityPlayer.messages);
    }

    @Test
    public void setUpConsumesOwnedPackAndLogsIt() throws Exception
    {
        // The pack is owned before set-up, so the inventory query that set-up runs finds it and
        // consumes it without any purchase call.
        store.own("fs_gold_3");
        startBilling();
        assertEquals(Arrays.asList(ON_CREATE, result(1, 0, "fs_gold_3", "Successful consume of sku fs_gold_3")), UnityPlayer.messages);
        assertTrue(store.ownsNothing());

        // The log is posted from its own thread, so the test waits up to ten seconds for it.
        Map<String, String> log = logServer.posts.poll(10, TimeUnit.SECONDS);
        assertEquals("G1", log.get("gameid"));
        assertEquals("11000", log.get("price"));
        assertEquals("{\"productId\":\"fs_gold_3\",\"purchaseToken\":\"token-1\"}", log.get("purchase"));
    }

    @Test
    public void unpaidProxyPurchaseFailsAndClosesTheProxy() throws Exception
    {
        // BillPurchaseIABCall goes through a proxy activity, which starts the buy screen. The
        // unpaid answer comes back as response 1 with sku nulltype.
        startBilling().BillPurchaseIABCall(0);
        UnityProxyBillingActivity proxy = Host.openStarted(game);
        Host.answerPurchase(proxy);
        assertTrue(proxy.isFinishing());
        assertEquals(result(2, 1, "nulltype", "Purchase failed."), last(UnityPlayer.messages));
    }

    @Test
    public void paidProxyPurchaseIsConsumed() throws Exception
    {
        startBilling().BillPurchaseIABCall(1);
        UnityProxyBillingActivity proxy = Host.openStarted(game);
        store.answerPaid(proxy, "fs_gold_2");
        assertTrue(proxy.isFinishing());
        assertEquals(result(1, 0, "fs_gold_2", "Successful consume of sku fs_gold_2"), last(UnityPlayer.messages));
        assertTrue(store.ownsNothing());
        assertEquals("5500", logServer.posts.poll(10, TimeUnit.SECONDS).get("price"));
    }

    @Test
    public void purchaseFromTheGameActivityAnswersThere() throws Exception
    {
        // purchaseIABCall starts the buy screen from the game activity itself, so GameActivity's
        // onActivityResult hands the answer to the helper.
        startBilling().purchaseIABCall(5);
        Host.answerPurchase(game);
        assertEquals(result(2, 1, "nulltype", "Purchase failed."), last(UnityPlayer.messages));
    }

    @Test
    public void destroyingTheFragmentStopsLateListeners()
    {
        store.own("fs_gold_1");
        startFragment();
        BillingMainActive.instance.AddBillingSKU("fs_gold_1", 1100);
        BillingMainActive.instance.InitSettingBillingDatas("G1");
        // The fragment is removed before the main thread idles, so set-up's queued work meets a
        // shut-down helper. The test expects no result message, a null helper and the pack still
        // owned.
        game.getFragmentManager().beginTransaction().remove(BillingMainActive.instance).commitNow();
        Host.idle();
        assertNull(BillingMainActive.GetIBilling());
        assertEquals(Arrays.asList(ON_CREATE), UnityPlayer.messages);
        assertFalse(store.ownsNothing());
    }
}
