/*
 * Sets up in-app billing from a Unity proxy activity and clears out any of the six gold products
 * the account still owns, without starting a purchase of its own. onCreate builds a static
 * IabHelper and starts asynchronous setup; on success the inventory is queried, and each owned
 * product is consumed. Each successful consume logs the sale with its matching price and sends
 * result 1 to Unity through BillingMainActive. The purchase listener follows the same consume path
 * and sends 2 on failure, but nothing in this class launches a purchase flow.
 */
package com.PritaRio.Billing;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixratix.fsoccer.appbillingunity.iabutil.IabHelper;
import com.ixratix.fsoccer.appbillingunity.iabutil.IabResult;
import com.ixratix.fsoccer.appbillingunity.iabutil.Inventory;
import com.ixratix.fsoccer.appbillingunity.iabutil.Purchase;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.ArrayList;

public class ItemQueryInvenActivity extends UnityPlayerProxyActivity {
    final static public String TAG = "BillingActive";
    final static public String LOGTAG = "Unity";
    public static Activity CurrentActivityVal = null;

    // (arbitrary) request code for the purchase flow
    static final int RC_BILLING = 20000;
    static String IXRATIX_GAMEID = "YOUR_GAME_ID";

    /**
     * Bounds the loops over productIDs and productPrices, which are paired by index and hold six
     * entries each.
     */
    static final int MAXSKUCOUNT = 6;
    public static final String[] productIDs = new String[]{
            "fs_gold_1",
            "fs_gold_2",
            "fs_gold_3",
            "fs_gold_4",
            "fs_gold_5",
            "fs_gold_6",
    };
    /**
     * Price of the product at the same index, passed only to sendBillingLog.
     */
    static final int[] productPrices = new int[]{
        1100,
        5500,
        11000,
        33000,
        55000,
        99000,
    };
    /**
     * Sends 1 after a successful consume or 2 after a failed purchase, as a string, under
     * "_Java_BillingResult"; BillingMainActive.instance must be set.
     */
    private static void InAppBillingResult(int Result) {
        Log.i(LOGTAG, ">> ItemBillingActivity : "+Result);
        String resultstr = String.valueOf(Result);
        BillingMainActive.instance.SendUnityMessage("_Java_BillingResult", resultstr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(LOGTAG, ">> ItemBillingActivity FN > ObjName");
        super.onCreate(savedInstanceState);
        initGoogleIABillingV3();
        Log.d(LOGTAG, ">> OnCreate End ");
    }

    /**
     * Shared by the static listeners below; replaced on every onCreate.
     */
    static IabHelper mHelper_Billing;

    public void initGoogleIABillingV3() {
        Log.d(LOGTAG, ">> initGoogleIABillingV3 11 ");
        Log.d(LOGTAG, ">> initGoogleIABillingV3 11 22 " + this);
        mHelper_Billing = new IabHelper(this, IXRATIX_GAMEID);
        Log.d(LOGTAG, ">> initGoogleIABillingV3 22 " + mHelper_Billing);

        mHelper_Billing.enableDebugLogging(true, LOGTAG);
        Log.d(LOGTAG, ">> initGoogleIABillingV3 33 " );
        // If setup fails, it is only logged and no inventory query runs.
        mHelper_Billing.startSetup(new IabHelper.OnIabSetupFinishedListener()
                                   {
                                       @Override
                                       public void onIabSetupFinished(IabResult result)
                                       {
                                           if (!result.isSuccess()) {
                                               Log.d(LOGTAG, "Problem setting up in-app billing: " + result);
                                           } else
                                               {
                                               ArrayList<String> additionalSkuList = new ArrayList<String>();

                                               additionalSkuList.add(productIDs[0]);
                                               additionalSkuList.add(productIDs[1]);
                                               additionalSkuList.add(productIDs[2]);
                                               additionalSkuList.add(productIDs[3]);
                                               additionalSkuList.add(productIDs[4]);
                                               additionalSkuList.add(productIDs[5]);

                                               // The result is delivered to
                                               // mQueryInvFinishedListener.
                                               mHelper_Billing.queryInventoryAsync(true, additionalSkuList, mQueryInvFinishedListener);
                                               Log.d(LOGTAG, "in-app billing End : ");
                                           }
                                       }
                                   }
        );
        Log.d(LOGTAG, ">> initGoogleIABillingV3 44 " );
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    static IabHelper.QueryInventoryFinishedListener mQueryInvFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(LOGTAG, "I>> mQueryInvFinishedListener : ");
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper_Billing == null) {
                Log.d(LOGTAG, "I>> mHelper_Billing Null ");
                return;
            }
            // Is it a failure?
            if (result.isFailure()) {
                Log.d(LOGTAG, "Failed to query inventory: " + result);
                return;
            }
            Log.d(LOGTAG, ">> mQueryInvFinishedListener 11 ");
            ArrayList<Purchase> purchases = new ArrayList<Purchase>();
            // Gathers owned purchases for the six IDs in array order; an account that owns none
            // leaves the list empty and nothing is consumed.
            for (String productid : productIDs) {
                if (inventory.hasPurchase(productid)) {
                    Purchase inappPurchase = inventory.getPurchase(productid);
                    purchases.add(inappPurchase);
                }
            }

            for (Purchase aPurchase : purchases) {
                Log.d(LOGTAG, "Found unprocessed purchase. Consuming it.");
                // Consumes run asynchronously, and each success triggers its own result message to
                // Unity.
                mHelper_Billing.consumeAsync(aPurchase, mConsumeFinishedListener);
            }

            Log.d(LOGTAG, ">> mQueryInvFinishedListener End ");
        }
    };

    // Called when consumption is complete
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(LOGTAG, "I>> OnConsumeFinishedListener : " + result);

            // For SKU "fs_gold_6", the match is at i = 5, so the logged price is 99000, followed
            // by result 1.
            if (result.isSuccess()) {
                for(int i = 0; i < MAXSKUCOUNT; i++)
                {
                    String tSku = productIDs[i];
                    if (purchase.getSku().equals(tSku)) {
                        mHelper_Billing.sendBillingLog(purchase.getOriginalJson(), productPrices[i]);
                        InAppBillingResult(1);
                    }
                }
            } else {
                // handle error
                Log.d(LOGTAG, "Error while consuming: " + result);
            }
        }
    };

    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(LOGTAG, "I>> OnIabPurchaseFinishedListener : " + result);
            // Failure sends 2 to Unity and returns before any consume.
            if (result.isFailure()) {
                Log.d(LOGTAG, "Error purchasing: " + result);
                InAppBillingResult(2);
                return;
            }
            for(int i = 0; i < MAXSKUCOUNT; i++)
            {
                String tSku = productIDs[i];
                // Only the six known SKUs are consumed; other SKUs produce no message.
                if (purchase.getSku().equals(tSku)) {
                    mHelper_Billing.consumeAsync(purchase, mConsumeFinishedListener);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();  // Always call the superclass
        Log.e(LOGTAG, ">> Destroying helper. : " + this);
    }
}
