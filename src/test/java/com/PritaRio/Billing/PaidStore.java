package com.PritaRio.Billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.StandInStore;

import org.robolectric.RuntimeEnvironment;

/** Test code alone: the stand-in store made paid. The user can own packs, and a purchase can be answered as paid. */
public class PaidStore extends StandInStore
{
    int tokens = 0;

    public PaidStore()
    {
        super(RuntimeEnvironment.getApplication());
    }

    /** Makes the user own sku; returns the purchase's JSON. */
    public String own(String sku)
    {
        String token = "token-" + (++tokens);
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
        owned.put(token, json);
        return json;
    }

    /** Answers the buy screen that buyer started as paid for sku, and hands the answer back to buyer. */
    public void answerPaid(Activity buyer, String sku)
    {
        Intent buyScreen = shadowOf(buyer).getNextStartedActivityForResult().intent;
        Host.handBack(buyer, buyScreen, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", own(sku)));
    }

    public boolean ownsNothing()
    {
        return owned.isEmpty();
    }
}
