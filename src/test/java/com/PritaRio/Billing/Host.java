package com.PritaRio.Billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.ixratix.fsoccer.appbillingunity.iabutil.IabHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Plays the parts that Android and the Unity player play on a device: opens what the code starts, hands results back. */
public class Host
{
    /** Opens the game's activity as the Unity player would, offers the store's billing service and names the billing-log server. */
    public static Activity startGame(IBinder store, String billingLogUrl)
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        Bundle meta = new Bundle();
        meta.putString(IabHelper.META_BILLING_LOG_URL, billingLogUrl);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = Robolectric.buildActivity(GameActivity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    /** The game's activity: hands the store's answers to the plug-in's helper, as the game's own activity does. */
    public static class GameActivity extends UnityPlayerNativeActivity
    {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            if (!BillingMainActive.GetIBilling().handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Runs the main thread's posted work. */
    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that `from` started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Activity from) throws ClassNotFoundException
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return opened;
    }

    /** Opens the store's buy screen that `buyer` started for a result, and hands the screen's answer back to `buyer`. */
    public static void answerPurchase(Activity buyer) throws ClassNotFoundException
    {
        ShadowActivity.IntentForResult started = shadowOf(buyer).peekNextStartedActivityForResult();
        Activity buyScreen = openStarted(buyer);
        handBack(buyer, started.intent, shadowOf(buyScreen).getResultCode(), shadowOf(buyScreen).getResultIntent());
    }

    /** Hands a result for the activity it started with `intent` back to `buyer`. */
    public static void handBack(Activity buyer, Intent intent, int resultCode, Intent data)
    {
        shadowOf(buyer).receiveResult(intent, resultCode, data);
        idle();
    }
}
