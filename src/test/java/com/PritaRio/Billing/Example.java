/*
 * Walks every entry the game calls, once each and in order, and prints each call before it runs so
 * the output pairs each call with what follows. It uses the base store with no owned packs and no
 * billing-log address, and each buy screen is answered with whatever result that screen sets.
 */
package com.PritaRio.Billing;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.StandInStore;
import com.ixratix.fsoccer.appbillingunity.iabutil.BillingActive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the Unity game's part against the stand-in store and calls each entry the game calls,
 * printing what the game object receives. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    static void call(String entry)
    {
        System.out.println("> " + entry);
    }

    @Test
    public void run() throws Exception
    {
        // The null address is stored as the meta-data value, so getBillingLogUrl returns null and
        // sendBillingLog only logs a warning.
        Activity game = Host.startGame(new StandInStore(RuntimeEnvironment.getApplication()), null);

        call("BillingMainActive.CreateBillActive(\"Shop\", activity, true); BillingMainActive.start(\"Shop\")");
        BillingMainActive.CreateBillActive("Shop", game, true);
        BillingMainActive.start("Shop");
        Host.idle();

        call("AddBillingSKU(fs_gold_1..6); InitSettingBillingDatas(\"G1\")");
        for (int i = 0; i < ItemBillingActivity.MAXSKUCOUNT; i++)
            BillingMainActive.instance.AddBillingSKU(ItemBillingActivity.productIDs[i], ItemBillingActivity.productPrices[i]);
        BillingMainActive.instance.InitSettingBillingDatas("G1");
        Host.idle();

        call("BillPurchaseIABCall(0)");
        BillingMainActive.instance.BillPurchaseIABCall(0);
        // The proxy activity is opened first because it, not the game activity, starts the buy
        // screen and receives the answer.
        Host.answerPurchase(Host.openStarted(game));

        call("purchaseIABCall(1)");
        BillingMainActive.instance.purchaseIABCall(1);
        Host.answerPurchase(game);

        call("ItemBilling(2)");
        BillingMainActive.instance.ItemBilling(2);
        Host.answerPurchase(Host.openStarted(game));

        call("open ItemQueryInvenActivity");
        // Opening ItemQueryInvenActivity is enough to run its inventory query.
        game.startActivity(new Intent(game, ItemQueryInvenActivity.class));
        Host.openStarted(game);

        call("BillingActive.start(\"Old\"); instance.initGoogleIABillingV3(); instance.purchaseIAB(3)");
        BillingActive.start("Old");
        // BillingActive is an activity of its own. It must be opened before initGoogleIABillingV3,
        // and it receives its purchase answer itself.
        Host.openStarted(game);
        BillingActive.instance.initGoogleIABillingV3();
        Host.idle();
        BillingActive.instance.purchaseIAB(3);
        Host.answerPurchase(BillingActive.instance);
    }
}
