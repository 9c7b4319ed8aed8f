/*
 * Hosts a single purchase request for the shared billing helper in BillingMainActive and relays
 * the purchase result back to it. onCreate registers a receiver so that a broadcast of
 * ACTION_FINISH closes the activity. It then launches the purchase flow only when
 * BillingMainActive.sendRequest is set. Activity results go to the helper first; the receiver is
 * unregistered in onDestroy.
 */
package com.PritaRio.Billing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ixratix.fsoccer.appbillingunity.iabutil.IabHelper;
import com.ixratix.fsoccer.appbillingunity.iabutil.IabResult;

public class UnityProxyBillingActivity extends Activity {
    final static String ACTION_FINISH = "com.plugin.ACTION_FINISH";
    public static final String LOGTAG = "Unity";
    private BroadcastReceiver m_BroadcastReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_BroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                BillingMainActive.logDebug("Finish Broadcast Received : ");
                // Skips calling finish when the activity is already closing.
                if (false == isFinishing()) {
                    finish();
                }
            }
        };
        registerReceiver(m_BroadcastReceiver, new IntentFilter(ACTION_FINISH));

        IabHelper billhelper = BillingMainActive.GetIBilling();
        BillingMainActive.logDebug("Unity BillHelper : " + billhelper);
        if (billhelper == null) {
            BillingMainActive.logError("Unity BillHelper NULL : ");
        }

        if (BillingMainActive.sendRequest) {
            // Clearing the flag first means that a second creation of this activity, for the same
            // request, does not launch a purchase again.
            BillingMainActive.sendRequest = false;
            Intent thisintent = getIntent();
            String skuitem = thisintent.getStringExtra("sku");
            // Defaults to in-app when the extra is absent; "proID" defaults to -1 and is only
            // logged.
            boolean inapp = thisintent.getBooleanExtra("inapp", true);

            int productindex = thisintent.getIntExtra("proID", -1);

            BillingMainActive.logDebug("Unity Bill SKU : " + productindex + " : SKU : " + skuitem);
            if (inapp) {
                try {
                    // Passes this activity so that the purchase result returns to its
                    // onActivityResult below.
                    billhelper.launchPurchaseFlow(this, skuitem, BillingMainActive.RC_BILLING, BillingMainActive.mPurchaseFinishedListener);
                } catch (IllegalStateException e) {
                    BillingMainActive.logError("Billing Exception ");
                    // Reports a failure to the shared listener with a null purchase, so the
                    // listener's failure path must not read the purchase.
                    BillingMainActive.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Cannot start purchase process. Billing unavailable."), null);
                }
            }
        } else {
            BillingMainActive.logError(" Same SeneRequest Active : ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(m_BroadcastReceiver);
        BillingMainActive.logError("ProxyBillingActivity Destroy : ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingMainActive.logDebug("onActivityResult(" + requestCode + ", " + resultCode + ", " + data);
        IabHelper billhelper = BillingMainActive.GetIBilling();
        BillingMainActive.logDebug("onActivityResult  BillHelper : " + billhelper);
        if (billhelper == null) {
            BillingMainActive.logError("Unity BillHelper NULL : ");
        }

        // Results that the helper reports as not handled go to the default Activity handling.
        if (!billhelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            BillingMainActive.logDebug("onActivityResult handled by IABUtil.");
        }
    }
}
