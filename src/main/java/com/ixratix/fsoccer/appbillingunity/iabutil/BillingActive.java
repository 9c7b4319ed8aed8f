/*
 * Connects a Unity game to in-app billing through an activity that Unity launches. start or
 * CreateBillActive stores the Unity object name in a static field and starts this activity, whose
 * onCreate copies that name and publishes itself through static fields. After that,
 * initGoogleIABillingV3 builds the shared IabHelper; once setup succeeds it queries the six
 * product IDs and consumes any purchases already owned. purchaseIAB launches a purchase flow whose
 * result returns through onActivityResult to the purchase listener, which consumes the item. A
 * successful consume logs the price and sends "1" to Unity, a failed purchase sends "2", and
 * onDestroy releases the helper.
 */
package com.ixratix.fsoccer.appbillingunity.iabutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.ArrayList;

public class BillingActive extends UnityPlayerProxyActivity
{

    public static final String LOGTAG = "Unity";
    public static final String TAG = "BillingActive";

    //Java -> Unity 로 전달하는 메소드 , 실제 구현은 유니티 코드에서 해야 한다.
    private static final String CALLBACK_METHOD_NAME = "_Java_BillingResult";

    /**
     * Bounds every loop that indexes productIDs and productPrices, so it must stay equal to both
     * array lengths (six now) or indexing falls short or overruns.
     */
    static final int MAXSKUCOUNT = 6;

    static IabHelper mHelper_Billing;
    static String IXRATIX_GAMEID = "YOUR_GAME_ID";
    /**
     * Request code handed to launchPurchaseFlow for the purchase screen.
     */
    static final int RC_BILLING = 20000;

    /**
     * Parallel to productIDs by index: fs_gold_3 sits at index 2 and pairs with 11000, the value
     * given to sendBillingLog when that item is consumed.
     */
    static final int[] productPrices = {1100, 5500, 11000, 33000, 55000, 99000}; //상품가격정보

    // 상품 아이디
    public static final String[] productIDs = {
            "fs_gold_1",
            "fs_gold_2",
            "fs_gold_3",
            "fs_gold_4",
            "fs_gold_5",
            "fs_gold_6"
    };

    /**
     * These three statics all refer to the most recently created BillingActive, set in onCreate,
     * so the static listeners can reach an activity and a Unity target.
     */
    public static Context mes;
    public static BillingActive instance;
    public static Activity CurrentActivityVal;

    String gameObjectName;
    /**
     * Carries the name from CreateBillActive into the new activity's onCreate, because the Intent
     * itself holds no extras.
     */
    public static String UnityObjName;


    public static void start(String gameObjectName)
    {
        CreateBillActive(gameObjectName, UnityPlayer.currentActivity);
    }

    public static void CreateBillActive(String p_gameobjname, Activity p_unityactivity)
    {
        UnityObjName = p_gameobjname;
        Intent myIntent = new Intent(p_unityactivity, BillingActive.class);
        p_unityactivity.startActivity(myIntent);
    }


    /**
     * Turns the code into its text form, for example 1 becomes "1", and relies on instance having
     * been set by onCreate.
     */
    private static void InAppBillingResult(int Result)
    {
        String resultstr = String.valueOf(Result);
        instance.SendUnityMessage(CALLBACK_METHOD_NAME, resultstr);
    }



    void SendUnityMessage(String methodName, String parameter)
    {
        // Unity looks up the game object by name and calls methodName on it with the single string
        // argument.
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, parameter);
    }


    /**
     * 초기화 작업을 처리 한다.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Copied at creation so that a later CreateBillActive call changing UnityObjName does not
        // redirect this instance's messages.
        gameObjectName = UnityObjName;
        super.onCreate(savedInstanceState);

        mes = this;
        CurrentActivityVal = this;
        instance = this;

    }

    // START Google IAB Start v3
    public void initGoogleIABillingV3()
    {
        Log.d(LOGTAG, ">> initGoogleIABillingV3 11 ");

        Log.d(LOGTAG, ">> initGoogleIABillingV3 11 22 " + mes);

        // mes is assigned in onCreate, so this must run after the activity has been created.
        mHelper_Billing = new IabHelper((Activity)mes, IXRATIX_GAMEID);
        Log.d(LOGTAG, ">> initGoogleIABillingV3 22 " + mHelper_Billing);


        mHelper_Billing.enableDebugLogging(true, LOGTAG);

        Log.d(LOGTAG, ">> initGoogleIABillingV3 33 ");

        mHelper_Billing.startSetup(new IabHelper.OnIabSetupFinishedListener()
                {
                    public void onIabSetupFinished(IabResult result)
                    {
                        if(!result.isSuccess())
                        {
                            Log.d(LOGTAG, "Problem setting up in-app billing: " + result);
                        }
                        else  // Consume Exists Item
                        {
                            ArrayList<String> additionalSkuList = new ArrayList<String>();
                            additionalSkuList.add(productIDs[0]);
                            additionalSkuList.add(productIDs[1]);
                            additionalSkuList.add(productIDs[2]);
                            additionalSkuList.add(productIDs[3]);
                            additionalSkuList.add(productIDs[4]);
                            additionalSkuList.add(productIDs[5]);

                            // Results go to mQueryInvFinishedListener, which consumes whatever
                            // these products still hold.
                            mHelper_Billing.queryInventoryAsync(true, additionalSkuList, mQueryInvFinishedListener);
                            Log.d(LOGTAG, "in-app billing End : ");
                        }
                    }
                });


        Log.d(LOGTAG, ">> initGoogleIABillingV3 44 ");

    }

    // END Google IAB Start

    // Listener that's called when we finish querying the items;
    // consumes any owned products
    static IabHelper.QueryInventoryFinishedListener mQueryInvFinishedListener =
            new IabHelper.QueryInventoryFinishedListener()
                    {
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
                        {

                            // The helper is nulled in onDestroy, so a query finishing after the
                            // activity is destroyed stops here.
                            if (mHelper_Billing == null)
                            {
                                Log.d(LOGTAG, "I>> mHelper_Billing Null ");
                                return;
                            }
                            if (result.isFailure()) {
                                Log.d(LOGTAG, "Failed to query inventory: " + result);
                                return;
                            }

                            Log.d(LOGTAG, ">> mQueryInvFinishedListener 11 ");

                            // Owned purchases are gathered first, then each one is consumed in
                            // turn.
                            ArrayList<Purchase> myShopItems = new ArrayList<Purchase>();
                            for (String productid: productIDs)
                            {
                                if(inventory.hasPurchase(productid))
                                {
                                    Purchase inappPurchase = inventory.getPurchase(productid);
                                    myShopItems.add(inappPurchase);
                                }
                            }

                            for (Purchase aPurchase: myShopItems)
                            {
                                Log.d(LOGTAG, "Found unprocessed purchase. Consuming it.");
                                // Each consume result reaches mConsumeFinishedListener, so a
                                // leftover purchase found at startup also sends a success code to
                                // Unity.
                                mHelper_Billing.consumeAsync(aPurchase,  mConsumeFinishedListener);
                            }

                            Log.d(LOGTAG, ">> mQueryInvFinishedListener End ");

                        }
                    };



    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            Log.d(LOGTAG, "I>> OnConsumeFinishedListener : " + result);
            if (result.isSuccess())
            {
                // Matches the SKU against the list: fs_gold_2 matches at i=1, logs with price 5500
                // and sends "1"; a SKU not in the list sends nothing.
                for (int i=0; i<MAXSKUCOUNT; i++)
                {
                    String tSku = productIDs[i];
                    if (purchase.getSku().equals(tSku))
                    {
                        // Send Loggin to Server
                        mHelper_Billing.sendBillingLog(purchase.getOriginalJson(), productPrices[i]);

                        InAppBillingResult(1);              // 성공코드 : 1 , 실패코드 : 2
                    }
                }

            }
            else
            {
                // A failed consume sends no code to Unity.
                Log.d(LOGTAG, "Error while consuming: " + result);
            }
        }
    };


    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(LOGTAG, "I>> Billingactive OnIabPurchaseFinishedListener : " + result);
            // Only this branch reports failure; cancelled or errored purchases reach Unity as "2".
            if(result.isFailure())
            {
                Log.d(LOGTAG, "Error purchasing: " + result);
                InAppBillingResult(2);  // 실패코드 : 2
                return;
            }
            else
            {
//  Consume Buying Item + Send Loggin to Server
                for (int i=0; i<MAXSKUCOUNT ; i++)
                {
                    String tSku = productIDs[i];
                    if (purchase.getSku().equals(tSku))
                    {
                        mHelper_Billing.consumeAsync(purchase, mConsumeFinishedListener);

                    }
                }
            }
        }
    };


    // 구매하기 구현
    public void purchaseIAB(final int aIndex)
    {

        // Before initGoogleIABillingV3 has run, the call does nothing and Unity receives no
        // result.
        if (mHelper_Billing != null)
        {
            // The flow starts on the UI thread; aIndex must be 0 to 5, or productIDs[aIndex]
            // throws inside the runnable.
            CurrentActivityVal.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mHelper_Billing.launchPurchaseFlow((Activity)mes, productIDs[aIndex], RC_BILLING, mPurchaseFinishedListener);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The helper reports whether it handled the result; anything it does not handle goes to
        // the default activity handling.
        if (!mHelper_Billing.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Disposing and nulling the helper is what lets the inventory listener detect a destroyed
        // activity.
        if (mHelper_Billing != null) {
            mHelper_Billing.dispose();
            mHelper_Billing = null;
        }
    }

}
