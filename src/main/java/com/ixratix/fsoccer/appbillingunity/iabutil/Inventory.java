package com.ixratix.fsoccer.appbillingunity.iabutil;

import java.util.HashMap;
import java.util.Map;

/** What the store says the user owns, by SKU. */
public class Inventory
{
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }

    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
