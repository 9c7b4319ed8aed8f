package com.PritaRio.Billing;

import android.app.Activity;

import com.ixratix.billinglog.BillingLogServer;

import org.junit.After;
import org.junit.Before;

/** A test's game: its activity, a store the test can make paid, and a billing-log server. */
public abstract class GameTest
{
    protected static final String ON_CREATE = "Shop._Java_OnCreateAfter()";

    protected BillingLogServer logServer;
    protected PaidStore        store;
    protected Activity         game;

    @Before
    public void startGame() throws Exception
    {
        logServer = new BillingLogServer();
        store     = new PaidStore();
        game      = Host.startGame(store, logServer.url());
    }

    @After
    public void stopLogServer()
    {
        logServer.stop();
    }

    /** Starts BillingMainActive as the game does: the fragment for the game object "Shop". */
    protected void startFragment()
    {
        BillingMainActive.CreateBillActive("Shop", game, true);
        BillingMainActive.start("Shop");
        Host.idle();
    }
}
