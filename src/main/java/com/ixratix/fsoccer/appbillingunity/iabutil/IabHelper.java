/*
 * Wraps the store's in-app billing service behind callback methods: startSetup binds and checks
 * support, and only a successful check lets queryInventoryAsync, consumeAsync and
 * launchPurchaseFlow run, since each first calls checkSetupDone. Query and consume post their
 * service calls to a handler on the main looper, so their listeners run there after the caller
 * returns. A purchase flow stores its request code and listener until the activity passes the
 * store's answer to handleActivityResult, which clears them before reporting. sendBillingLog reads
 * the server address from the app's meta-data and posts on its own thread, while dispose drops
 * queued work and unbinds.
 */
package com.ixratix.fsoccer.appbillingunity.iabutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in's billing helper for one game: talks to the Play store's in-app billing service (version 3)
 * and sends each consumed purchase to the publisher's billing-log server. Listeners are called on the main thread.
 */
public class IabHelper
{
    // The store's response codes
    public static final int BILLING_RESPONSE_RESULT_OK                  = 0;
    /**
     * Also what handleActivityResult reports when the buy screen is cancelled without a response
     * code of its own.
     */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED       = 1;
    /**
     * Also reported when binding fails or the binder cannot be turned into a service interface.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // The helper's own error codes
    public static final int IABHELPER_REMOTE_EXCEPTION  = -1001;
    /**
     * The helper's own codes sit below zero, apart from the store's codes, which are zero or
     * above. IabResult treats any non-zero code as failure.
     */
    public static final int IABHELPER_BAD_RESPONSE      = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    /** The application meta-data that holds the billing-log server's address. */
    public static final String META_BILLING_LOG_URL = "com.ixratix.billinglog.url";

    /**
     * Every service call passes version 3 and the inapp item type, so subscriptions are never
     * asked about.
     */
    static final int    API_VERSION     = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    Context              mContext;
    String               mGameId;
    /**
     * Built on the main looper, so posted work and the listeners it calls run on the main thread
     * whichever thread queued them. dispose empties this handler's queue.
     */
    Handler              mMainHandler = new Handler(Looper.getMainLooper());
    boolean              mDebugLog    = false;
    String               mDebugTag    = "IabHelper";

    /**
     * mService is null until the service connects and again after dispose. mSetupDone becomes true
     * only after isBillingSupported answers OK.
     */
    IInAppBillingService mService;
    ServiceConnection    mServiceConn;
    boolean              mSetupDone   = false;

    /**
     * These hold one purchase flow at a time. A second launchPurchaseFlow before the first answer
     * replaces both, and the first listener is then never called.
     */
    int                           mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * gameId is used only as the gameid field of the billing log.
     */
    public IabHelper(Context ctx, String gameId)
    {
        mContext = ctx;
        mGameId  = gameId;
    }

    /**
     * The tag also names the warnings and errors from sendBillingLog, not just the debug lines.
     */
    public void enableDebugLogging(boolean enable, String tag)
    {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    /** Binds to the store's billing service and asks whether it supports in-app billing. */
    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        // The connection is set before bindService so that onServiceConnected can compare against
        // it. The platform delivers the connection callbacks on the main thread.
        mServiceConn = new ServiceConnection()
        {
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                if (mServiceConn == null)
                    return; // disposed before the service connected
                mService = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try
                {
                    // asInterface returns null for a null binder. That case is reported as billing
                    // unavailable (3) without calling the service.
                    int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                                                    : mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // Any other answer, for example 3, leaves mSetupDone false, so later queries,
                    // consumes and purchases throw IllegalStateException.
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, mSetupDone ? "Setup successful." : "In-app billing is not supported.");
                }
                catch (RemoteException e)
                {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                logDebug("Setup finished: " + result);
                // The listener is called on failure as well, so it must check isSuccess() before
                // using the helper.
                listener.onIabSetupFinished(result);
            }

            public void onServiceDisconnected(ComponentName name)
            {
                // Calls on the lost service end in a RemoteException, reported as a failure.
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // A false return means no service matched the intent. The failure is still reported, but
        // through the handler, so the listener never runs before startSetup returns.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE))
        {
            // Nulling the connection keeps dispose from unbinding a connection that was never
            // bound.
            mServiceConn = null;
            mMainHandler.post(new Runnable()
            {
                public void run()
                {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                }
            });
        }
    }

    /** Asks the store what the user owns. Only owned purchases are queried: no caller reads SKU details. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
    {
        // This throws at call time, before anything is queued, so the caller sees the misuse at
        // once.
        checkSetupDone("queryInventory");
        mMainHandler.post(new Runnable()
        {
            public void run()
            {
                Inventory inventory = new Inventory();
                IabResult result;
                try
                {
                    Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                    // A missing RESPONSE_CODE counts as OK (see getResponseCode), which is why the
                    // list's presence is checked separately.
                    int response = getResponseCode(owned);
                    ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    if (response == BILLING_RESPONSE_RESULT_OK && purchaseData == null)
                        response = IABHELPER_BAD_RESPONSE;
                    if (response == BILLING_RESPONSE_RESULT_OK)
                        for (String json : purchaseData)
                            inventory.addPurchase(new Purchase(json));
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
                }
                catch (RemoteException e)
                {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while refreshing inventory.");
                }
                catch (JSONException e)
                {
                    // A parse failure on one entry fails the whole result, yet the purchases
                    // parsed before it stay in the inventory handed to the listener.
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing purchase JSON.");
                }
                logDebug("Query inventory finished: " + result);
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        checkSetupDone("consume");
        mMainHandler.post(new Runnable()
        {
            public void run()
            {
                IabResult result;
                try
                {
                    // Consumption is by token alone. The SKU is used only in the message.
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
                }
                catch (RemoteException e)
                {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while consuming sku " + purchase.getSku());
                }
                logDebug("Consume finished: " + result);
                // The purchase is returned with the result on success and on failure alike.
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * Starts the store's buy screen for a result with requestCode; the activity hands that result to
     * handleActivityResult. Throws IllegalStateException unless setup has succeeded.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener)
    {
        // Unlike query and consume, the buy intent is fetched at once on the caller's thread, so a
        // failure reaches the listener before this method returns.
        checkSetupDone("launchPurchaseFlow");
        IabResult failure;
        try
        {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK)
            {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The request code and listener are stored before the intent is sent, because
                // handleActivityResult can match the answer only against them.
                mRequestCode      = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response, "Unable to buy item " + sku);
        }
        catch (IntentSender.SendIntentException e)
        {
            // The listener was already stored. Clearing it stops a later result with this request
            // code from reporting the flow a second time.
            mPurchaseListener = null;
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        }
        catch (RemoteException e)
        {
            // getBuyIntent threw before anything was stored, so the previous flow's state is left
            // as it was.
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while launching purchase flow for sku " + sku);
        }
        logDebug("Purchase flow not started: " + failure);
        listener.onIabPurchaseFinished(failure, null);
    }

    /** Hands the store's answer to the pending purchase flow; false for any other request code. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A false return lets the activity route the result elsewhere. It also covers results that
        // arrive after dispose, or a second time for the same flow.
        if (mPurchaseListener == null || requestCode != mRequestCode)
            return false;

        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared before it runs, so a listener that starts a new purchase flow
        // does not have that flow wiped afterwards.
        mPurchaseListener = null;

        // A null intent or a missing RESPONSE_CODE reads as OK, so in those cases resultCode
        // decides the outcome.
        int      response     = getResponseCode(data == null ? null : data.getExtras());
        String   purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        Purchase purchase     = null;
        // Example: RESULT_OK with parseable INAPP_PURCHASE_DATA gives response 0 and a Purchase.
        // RESULT_OK with no data or bad JSON gives -1002.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK)
        {
            try
            {
                if (purchaseData != null)
                    purchase = new Purchase(purchaseData);
            }
            catch (JSONException e)
            {
                logDebug("Failed to parse purchase data: " + e);
            }
            if (purchase == null)
                response = IABHELPER_BAD_RESPONSE;
        }
        else if (response == BILLING_RESPONSE_RESULT_OK)
        {
            // Example: the buy screen closes with RESULT_CANCELED and no RESPONSE_CODE, so
            // getResponseCode gives 0, which becomes 1 here. Any other resultCode becomes -1002,
            // and a non-zero store code passes through unchanged.
            response = resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED : IABHELPER_BAD_RESPONSE;
        }

        // The message follows purchase, not response, so every outcome without a parsed purchase
        // reads "Purchase failed."
        IabResult result = new IabResult(response, purchase != null ? "Purchase successful." : "Purchase failed.");
        logDebug("Purchase finished: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Unbinds from the store; work not yet done is dropped and no listener is called after this. */
    public void dispose()
    {
        // This removes only work posted through this helper's handler: queued queries, consumes
        // and a bind-failure report.
        mMainHandler.removeCallbacksAndMessages(null);
        // mServiceConn is null if binding failed or dispose already ran, so a second dispose does
        // not unbind again.
        if (mServiceConn != null)
            mContext.unbindService(mServiceConn);
        mServiceConn      = null;
        mService          = null;
        mSetupDone        = false;
        mPurchaseListener = null;
    }

    /** Posts the game id, the price and the purchase's JSON to the billing-log server, off the main thread. */
    public void sendBillingLog(final String originalJson, final int price)
    {
        // The address is read on the caller's thread before the worker starts, and a missing
        // address skips the post entirely.
        final String url = getBillingLogUrl();
        if (url == null)
        {
            Log.w(mDebugTag, "Billing log not sent: no meta-data " + META_BILLING_LOG_URL);
            return;
        }
        // A new thread runs each log because Android rejects network access on the main thread.
        // Nothing waits for it or retries it.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Example: game G1, price 11000 and the JSON {"productId":...} give
                    // gameid=G1&price=11000&purchase=%7B%22productId%22..., with the JSON
                    // URL-encoded and the int price sent as its digits.
                    byte[] body = ("gameid=" + URLEncoder.encode(mGameId, "UTF-8") + "&price=" + price
                                   + "&purchase=" + URLEncoder.encode(originalJson, "UTF-8")).getBytes("UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    // Reading the response code is what completes the exchange. The status is only
                    // logged, so a server error is not reported to anyone.
                    logDebug("Billing log sent: HTTP " + conn.getResponseCode());
                    conn.disconnect();
                }
                catch (IOException e)
                {
                    // MalformedURLException and encoding errors are IOExceptions too, so a bad
                    // meta-data address also ends here as a log line.
                    Log.e(mDebugTag, "Billing log not sent: " + e);
                }
            }
        }).start();
    }

    String getBillingLogUrl()
    {
        try
        {
            // GET_META_DATA is needed for metaData to be filled in at all.
            Bundle meta = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // This is null when the app declares no meta-data, or declares it without this key.
            return meta == null ? null : meta.getString(META_BILLING_LOG_URL);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    void checkSetupDone(String operation)
    {
        if (!mSetupDone)
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /** The store sends RESPONSE_CODE as an int or a long, and may leave it out when all went well. */
    static int getResponseCode(Bundle b)
    {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        // Example: Integer 0, Long 0L and a null bundle all give 0. A value that is not a Number
        // throws ClassCastException.
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }

    void logDebug(String msg)
    {
        // Only the debug lines obey enableDebugLogging. sendBillingLog's warning and error are
        // logged in every case.
        if (mDebugLog)
            Log.d(mDebugTag, msg);
    }
}
