/*
 * Parses the store's purchase JSON once, in the constructor, and keeps the raw text next to the
 * SKU and token that consuming and the billing log need.
 */
package com.ixratix.fsoccer.appbillingunity.iabutil;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store describes it in its purchase JSON. */
public class Purchase
{
    String mOriginalJson;
    String mSku;
    String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException
    {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o  = new JSONObject(jsonPurchaseInfo);
        // getString throws JSONException when productId or purchaseToken is missing, so no
        // Purchase exists without both.
        mSku          = o.getString("productId");
        mToken        = o.getString("purchaseToken");
    }

    public String getSku() { return mSku; }

    public String getToken() { return mToken; }

    public String getOriginalJson() { return mOriginalJson; }
}
