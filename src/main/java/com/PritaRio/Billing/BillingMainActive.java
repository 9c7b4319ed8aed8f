/*
 * Connects a Unity game to Google Play in-app billing through a headless Fragment that Unity
 * attaches to its current activity. start adds the fragment, and onCreate stores it and its host
 * activity in static fields, then tells Unity it is ready. The game then registers SKUs and prices
 * with AddBillingSKU and calls InitSettingBillingDatas, which builds the IabHelper, runs setup and
 * queries inventory so leftover purchases are consumed. A purchase launched by purchaseIABCall
 * ends in mPurchaseFinishedListener, which consumes a matching SKU. mConsumeFinishedListener then
 * sends a JSON result to the Unity object through SendUnityMessage, and a purchase failure is
 * reported straight from the purchase listener.
 */
package com.PritaRio.Billing;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.ixratix.fsoccer.appbillingunity.iabutil.IabHelper;
import com.ixratix.fsoccer.appbillingunity.iabutil.IabResult;
import com.ixratix.fsoccer.appbillingunity.iabutil.Inventory;
import com.ixratix.fsoccer.appbillingunity.iabutil.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class BillingMainActive extends Fragment
{

    public static final String     LOGTAG           = "Unity";                   // default log tag
    /**
     * Unity method that receives each billing JSON result: result 1 after a successful consume, 2
     * when the purchase fails, 3 when the purchase finishes after the helper has been disposed.
     */
    public static final String     CALLBACK_METHOD_NAME  = "_Java_BillingResult";
    /**
     * Sent once from each onCreate with an empty parameter, after instance and CurrActivity are
     * set, so Unity can safely start calling into the fragment.
     */
    public static final String     CALLBACK_ONCREATE_NAME  = "_Java_OnCreateAfter";

    /**
     * Request code handed to launchPurchaseFlow, which tags the purchase flow's activity result.
     */
    static final int RC_BILLING = 20000;

    /**
     * Static copy of the target GameObject name; onCreate copies it into gameObjectName, so a
     * fragment instance the framework creates still knows where to send messages.
     */
    public static       String     UnityObjName;
    public static       boolean    sendRequest        = false;
    /**
     * The static listeners read the SKU and price lists through this reference, so onCreate must
     * have set it before any billing callback runs.
     */
    public static       BillingMainActive instance   = null;
    static              Activity   CurrActivity      = null;

    public static final String TAG = "BillingActive";

    /**
     * Passed as the second IabHelper constructor argument, so InitSettingBillingDatas assigns it
     * before building the helper.
     */
    String                  m_IXRATIX_GAMEID      = "00000000";
    /**
     * Parallel to m_ProductPrices: entry i of each list describes the same product, and
     * AddBillingSKU appends to both together to keep them aligned; purchase indices refer to this
     * order.
     */
    ArrayList<String>       m_SkuList             = new ArrayList<String>();
    ArrayList<Integer>      m_ProductPrices       = new ArrayList<Integer>();



    String gameObjectName;




    /**
     * The fragment transaction is only committed here and runs later, so instance exists right
     * away but CurrActivity stays null until onCreate.
     */
    public static void start(String gameObjectName)
    {
        Log.d(LOGTAG, ">> Billing Active Start ");

        instance = new BillingMainActive();
        UnityObjName      = gameObjectName;
        instance.gameObjectName = gameObjectName;

        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance, TAG).commit();
    }


    /**
     * Gate for every log helper below; it is false until CreateBillActive sets it, so nothing is
     * logged before that.
     */
    static boolean        mDebugLog = false;
    static String         mDebugTag = LOGTAG;
    /**
     * Only sets the debug flag and logs its arguments; the activity passed in is not stored.
     */
    public static void CreateBillActive(String p_gameobjname, Activity p_unityactivity, boolean p_logflag)
    {
        mDebugLog = p_logflag;
        logDebug(">> Billing CreateBillActive Start " + p_gameobjname);

        logDebug(">> Activity : " + p_unityactivity);
        logDebug(">> Activity end : ");
    }


    @Override
    public void  onCreate(Bundle savedInstanceState)
    {

        logDebug(">> CallCreate FN > ObjName : [" + UnityObjName + "]");


        gameObjectName = UnityObjName;

        super.onCreate(savedInstanceState);
        logDebug(">> OnCreate Super 1 ");



        // Overwrites the reference set by start, so the static listeners use whichever fragment
        // was created last.
        instance = this;
        CurrActivity = getActivity();


        logDebug(">> OnCreate Super 2 " + instance);

        // Sent after CurrActivity is set, because calls Unity makes in response, such as
        // InitSettingBillingDatas, build the helper with CurrActivity.
        SendUnityMessage(CALLBACK_ONCREATE_NAME, "");

        logDebug(">> OnCreate End ");


    }


    @Override
    public void onDestroy ()
    {
        super.onDestroy();
        logDebug(">> Destroying MainActive helper. : " + this);

        // Disposing and nulling the shared helper makes purchaseIABCall and BillPurchaseIABCall
        // stop early, and makes the purchase listener report result 3.
        if (mHelper_Billing != null) {
            mHelper_Billing.dispose();
            mHelper_Billing = null;
        }

        instance    = null;
        CurrActivity = null;
    }



    // The helper object
    static   IabHelper mHelper_Billing = null;  // for Google


    /**
     * Returns null before InitSettingBillingDatas has run and after onDestroy.
     */
    public static IabHelper GetIBilling() { return mHelper_Billing; }

    /**
     * Call order sets the index of each product; for example, adding "a" then "b" makes index 1
     * mean "b" for purchaseIABCall and for price lookup.
     */
    public void AddBillingSKU(String p_sku, int p_skuprice)
    {
        m_SkuList.add(p_sku);
        m_ProductPrices.add(p_skuprice);

        logDebug("AddSKU : " + p_sku + " : " + p_skuprice);

    }

    /**
     * Must run after onCreate, because the helper is built with CurrActivity, and it stores the
     * game id first because the helper constructor reads it.
     */
    public void InitSettingBillingDatas(String p_sprincgameid)
    {
        m_IXRATIX_GAMEID             = p_sprincgameid;

        logDebug("InitSettingBillingDatas Item Count  : " + m_SkuList.size());

        //  Android
        initGoogleIABillingV3();

        logDebug("InitSettingBillingDatas : " + p_sprincgameid);

    }


    /**
     * Runs after setup's inventory query; each registered SKU that the inventory still owns is
     * consumed, so it can be bought again and is reported to Unity as result 1 by the consume
     * listener. A failed query or a disposed helper ends the callback without any message to
     * Unity.
     */
    static IabHelper.QueryInventoryFinishedListener mQueryInvFinishedListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            logDebug("I>> BillingMainActive mQueryInvFinishedListener : ");
            if (mHelper_Billing == null)
            {
                logDebug("I>> BillingMainActive mHelper_Billing Null ");
                return;
            }





            // Is it a failure?
            if (result.isFailure()) {
                logDebug(" BillingMainActive Failed to query inventory: " + result);
                return;
            }

            logDebug(">> mQueryInvFinishedListener 11 ");



               //미소비된상품체크.





                ArrayList<Purchase> purchases = new ArrayList<Purchase>();

                // This is in case there is an unprocessed purchase, or something went wrong during consumption.
                for (String sku : instance.m_SkuList)
                {
                    if (inventory.hasPurchase(sku))
                    {
                        Purchase inappPurchase = inventory.getPurchase(sku);
                        purchases.add(inappPurchase);
                    }
                }

                for (Purchase aPurchase : purchases)
                {
                    logDebug("Found unprocessed purchase. Consuming it.");
                    mHelper_Billing.consumeAsync(aPurchase, mConsumeFinishedListener);
                }


            logDebug(">> BillingMainActive mQueryInvFinishedListener End  : ");

        }
    };


    /**
     * -1 means no item is chosen; ItemBilling clears it and then sets it just before starting
     * ItemBillingActivity.
     */
    public static int BillingItemIndex = -1;

    /**
     * The finish broadcast is sent first on every outcome. A failure is reported as result 2 with
     * the response code and the SKU, or "nulltype" when purchase is null. A success is consumed
     * only when its SKU is registered, and the report to Unity comes later from the consume
     * listener.
     */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            logDebug("I>> OnIabPurchaseFinishedListener : " + result);
            UnityPlayer.currentActivity.sendBroadcast(new Intent("com.plugin.ACTION_FINISH"));
            logDebug("Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                logDebug("Error purchasing: " + result + " >>: " + purchase);


                int errcode   = result.getResponse();
                String skuid = "nulltype";
                if(purchase != null)
                    skuid = purchase.getSku();
                else
                    logError("Error purchasing : purchase null ");

                // For example, response 7 for SKU fs_gold_1 gives {"result":2, "response":7,
                // "sku":"fs_gold_1", "msg":...}, with msg taken from result.toString().
                String resultjson = "{\"result\":2, \"response\":"+String.valueOf(errcode) +   ", \"sku\":\""+ skuid +"\", \"msg\":\"" +   result.toString() +"\"}";
                logDebug("Error purchasing: 22 " + resultjson);
                InAppBillingResult(resultjson); // 실패코드 주자.
                return;
            }


            if (mHelper_Billing == null)
            {
                logDebug("Error purchasing Helper Null : " + result);

                int errcode   = result.getResponse();
                String skuid = "nulltype";
                if(purchase != null)
                    skuid = purchase.getSku();
                else
                    logError("Error purchasing 33 : purchase null  ");

                String resultjson = "{\"result\":3, \"response\":"+String.valueOf(errcode) +   ", \"sku\":\""+ skuid +"\", \"msg\":\"" +   result.toString() +"\"}";
                logDebug("error purchasing Helper Null: 22 " + resultjson);
                InAppBillingResult(resultjson); // 실패코드 주자.



                return;
            }

            // The loop has no break, so consumeAsync is called once for every entry that matches
            // the purchased SKU.
            ArrayList<String>        productIDs           = instance.m_SkuList;
            int maxcount = productIDs.size();
            for (int i = 0; i < maxcount; ++i)
            {
                String tSku = productIDs.get(i);
                // 성공이다.
                if (purchase.getSku().equals(tSku))
                {
                    // Consume the item
                    mHelper_Billing.consumeAsync(purchase, mConsumeFinishedListener);
                }
            }

        }
    };





    /**
     * On success, finds the consumed SKU in m_SkuList, logs its original JSON with the matching
     * price, and sends Unity result 1. A failed consume is only logged, so Unity gets no message.
     */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            logDebug("I>> OnConsumeFinishedListener : " + result);

            if (result.isSuccess())
            {

                ArrayList<String>        productIDs           = instance.m_SkuList;
                ArrayList<Integer>       productPrices        = instance.m_ProductPrices;

                int maxcount = productIDs.size();
                for (int i = 0; i < maxcount; ++i)
                {
                    String tSku = productIDs.get(i);
                    // 성공이다.
                    if (purchase.getSku().equals(tSku)) {

                        // The same index i picks the price: with SKUs [a, b] and prices [100,
                        // 500], consuming b gives i = 1 and logs price 500.
                        mHelper_Billing.sendBillingLog(purchase.getOriginalJson(), productPrices.get(i));

                        int errcode   = result.getResponse();
                        String skuid = "nulltype";
                        if(purchase != null)
                            skuid = purchase.getSku();
                        else
                            logDebug("OnConsumeFinishedListener Error purchasing : purchase null ");

                        String resultjson = "{\"result\":1, \"response\":"+String.valueOf(errcode) +   ", \"sku\":\""+ skuid +"\", \"msg\":\"" +   result.toString() +"\"}";
                        logDebug("ItemConsume : 22 " + resultjson);
                        InAppBillingResult(resultjson);

                    }
                }
            }
            else
            {

                logDebug("Error while consuming: " + result);
            }

        }
    };


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Google
    //
    public void initGoogleIABillingV3()
    {

        // Setup is asynchronous: this method returns before billing is ready. The inventory query,
        // and any consumes it triggers, happen later on the setup callback.
        logDebug(">> initGoogleIABillingV3 11 " + CurrActivity );
        logDebug(">> initGoogleIABillingV3 11 22 " + this );
        logDebug(">> initGoogleIABillingV3 11 22 " + UnityPlayer.currentActivity);



        mHelper_Billing = new IabHelper(CurrActivity, m_IXRATIX_GAMEID);


        logDebug(">> initGoogleIABillingV3 22 " + mHelper_Billing );

        // enable debug logging (for a production application, you should set this to false).
        mHelper_Billing.enableDebugLogging(mDebugLog, LOGTAG);

        logDebug(">> initGoogleIABillingV3 33 " );
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper_Billing.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                // When setup fails it is only logged, the helper stays assigned, and no inventory
                // query is made.
                if (!result.isSuccess())
                {
                    // Oh noes, there was a problem.
                    logDebug("Problem setting up in-app billing: " + result);
                    return;
                }

                // These fixed SKUs are sent with querySkuDetails true, so the inventory also
                // carries their details; they are separate from the SKUs registered through
                // AddBillingSKU.
                ArrayList<String> additionalSkuList = new ArrayList<String>();
                additionalSkuList.add("fs_gold_1");
                additionalSkuList.add("fs_gold_2");
                additionalSkuList.add("fs_gold_3");
                additionalSkuList.add("fs_gold_4");
                additionalSkuList.add("fs_gold_5");
                additionalSkuList.add("fs_gold_6");
                mHelper_Billing.queryInventoryAsync(true, additionalSkuList, mQueryInvFinishedListener);

                logDebug("in-app billing End : ");




            }
        });

        logDebug(">> initGoogleIABillingV3 44 " );
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   Yandex 고급(Advance Store Billing)
    private void createBroadcasts()
    {


        logDebug("createBroadcasts");

        // define intent filter for receiver
        IntentFilter filter = new IntentFilter(YANDEX_STORE_ACTION_PURCHASE_STATE_CHANGED);

        // register receiver
        UnityPlayer.currentActivity.registerReceiver(_billingReceiver, filter);


    }

    public static final String YANDEX_STORE_SERVICE = "com.yandex.store.service";
    public static final String YANDEX_STORE_ACTION_PURCHASE_STATE_CHANGED = YANDEX_STORE_SERVICE + ".PURCHASE_STATE_CHANGED";


    private BroadcastReceiver _billingReceiver = new BroadcastReceiver()
    {
        private static final String TAG = "YandexBillingReceiver";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            logDebug("onReceive intent: " + intent);

            if (YANDEX_STORE_ACTION_PURCHASE_STATE_CHANGED.equals(action))
            {
                purchaseStateChanged(intent);
            }
        }

        private void purchaseStateChanged(Intent data)
        {
            logDebug("purchaseStateChanged intent: " + data);


        }
    };



    /**
     * Sends the string to the GameObject named in gameObjectName; an empty parameter is used for
     * the onCreate notice.
     */
    public void SendUnityMessage(String methodName, String parameter)
    {
        logInfo("BillingActiveSendUnityMessage(`" + methodName + "`, `" + parameter + "`)(" + gameObjectName + ")");
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, parameter);
    }


    /**
     * Starts ItemBillingActivity from Unity's current activity rather than the fragment's, and
     * publishes the chosen index in the static BillingItemIndex just before the start so the
     * activity can read it.
     */
    public void ItemBilling(int aIndex)
    {


        BillingItemIndex = -1;


        Activity curractivity = UnityPlayer.currentActivity;
        Intent myIntent = new Intent(curractivity, ItemBillingActivity.class);

        logDebug(">> ItemBilling 22 : " + myIntent);


        logDebug(">> ItemBilling 33 : " + BillingItemIndex);


        logDebug(">> ItemBilling 44 : " + curractivity);
        logDebug(">> ItemBilling 44 : " + getActivity());





        BillingItemIndex = aIndex;


        curractivity.startActivity(myIntent);



    }


    public void      BillPurchaseIABCall(int p_index)
    {
        logDebug(">> JavaCall BillPurchaseIABCall : " + p_index);


        // With no helper, this only logs and starts nothing.
        if(mHelper_Billing == null)
            logError  ("BillPurchaseIABCall : " + p_index);
        else
        {
            sendRequest = true;
            String skuitem = "nullitem";
            // An index at or past the end of m_SkuList sends "nullitem" instead of a SKU; for
            // example, index 3 with two SKUs registered.
            if(p_index < m_SkuList.size())
                skuitem = m_SkuList.get(p_index);

            logDebug(">> JavaCall BillPurchaseIABCall SKU: " + skuitem);

            // The SKU, in-app flag, payload and index travel as extras to
            // UnityProxyBillingActivity.
            Intent i = new Intent(CurrActivity,UnityProxyBillingActivity.class);
            i.putExtra("sku", skuitem);

            i.putExtra("inapp", true);

            i.putExtra("developerPayload", "aabbccdd");

            i.putExtra("proID", p_index);
            UnityPlayer.currentActivity.startActivity(i);
        }

    }



    /**
     * Checks for a helper and an activity, then posts launchPurchaseFlow to the UI thread; the
     * outcome arrives later in mPurchaseFinishedListener. aIndex must be a valid index into
     * m_SkuList.
     */
    public void      purchaseIABCall(int aIndex)
    {
        logDebug(">> purchaseIAB 11 ");
        logDebug(">> JavaCall PurchaseIAB : " + aIndex);


        logDebug(">> purchaseIAB 22 " + mHelper_Billing);

        if(mHelper_Billing == null)
        {
            logDebug(">> purchaseIAB HelperBilling Null ");
            return;
        }

        if(CurrActivity == null)
        {
            logDebug(">> Activity Null ");
            return;
        }


        CurrActivity.runOnUiThread(new Runnable()
        {

            public void run()
            {
                logDebug("Run >> runOnUiThread Run 11 " + mHelper_Billing);
                logDebug("Run >> runOnUiThread Run 22 " + CurrActivity);

                ArrayList<String> productIDs = instance.m_SkuList;

                // Send a purchase intent to Google Play Store
                if(CurrActivity != null)
                {
                    String productItemName = productIDs.get(aIndex);
                    mHelper_Billing.launchPurchaseFlow(CurrActivity, productItemName, RC_BILLING, mPurchaseFinishedListener);
                }


            }
        });



        logDebug("JavaCall PurchaseIAB End : ");
    }




    /**
     * Always dismisses the current dialog first, so at most one dialog is tracked; true then shows
     * an indeterminate dialog on the instance's activity.
     */
    void setWaitScreen(boolean set)
    {
        StopLoadingDialog();

        if (set)
        {
            logDebug("setWaitScreen Context : " + instance);
            Context curcontext = instance.getActivity();
            logDebug("setWaitScreen Context 2 : " + curcontext);
            m_Dialog = ProgressDialog.show(curcontext, "Loading", "Please wait...", true);
        }
    }

    ProgressDialog m_Dialog = null;
    void StopLoadingDialog()
    {
        if (null != m_Dialog)
        {
            m_Dialog.dismiss();
            m_Dialog = null;
        }
    }



    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   RECV
    //

    private static void InAppBillingResult(int Result, int p_responsecode)
    {



        logInfo(">> ItemBillingActivity : " + Result);
        String  resultstr = String.valueOf(Result);
        instance.SendUnityMessage(CALLBACK_METHOD_NAME, resultstr);
    }


    /**
     * Sends through the current static instance, so it needs a live fragment when a billing
     * callback fires.
     */
    private static void InAppBillingResult(String p_Resultjson)
    {
        logInfo(">> ItemBillingActivity : " + p_Resultjson);
        instance.SendUnityMessage(CALLBACK_METHOD_NAME, p_Resultjson);
    }


    /**
     * All log helpers write under mDebugTag and print nothing unless mDebugLog is set.
     */
    static void logDebug(String msg)
    {
        if(mDebugLog)
            Log.d(mDebugTag, msg);
    }

    static void logInfo(String msg)
    {
        if(mDebugLog)
            Log.i(mDebugTag, msg);
    }

    static void logError(String msg)
    {
        if(mDebugLog)
            Log.e(mDebugTag, "Error : " + msg);
    }

    static void logWarn(String msg)
    {
        if(mDebugLog)
            Log.w(mDebugTag, "Waring : " + msg);
    }


}
