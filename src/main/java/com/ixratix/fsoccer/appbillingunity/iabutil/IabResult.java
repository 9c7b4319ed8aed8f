package com.ixratix.fsoccer.appbillingunity.iabutil;

/**
 * The outcome of a billing operation: the store's response code (or one of IabHelper's own, below zero)
 * and a message. Callers put toString() into JSON strings, so messages hold no quotes.
 */
public class IabResult
{
    int    mResponse;
    String mMessage;

    public IabResult(int response, String message)
    {
        mResponse = response;
        mMessage  = message;
    }

    public int getResponse() { return mResponse; }

    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }

    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return "IabResult: " + mMessage + " (response: " + mResponse + ")"; }
}
