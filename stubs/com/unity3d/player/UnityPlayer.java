// Stand-in for the Unity player's Java side (part of the Unity engine, not shipped in the plug-in's jar):
// the game's current activity, and UnitySendMessage recording and printing each message the game object receives.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    public static Activity currentActivity;

    /** Every message sent to a game object, as "object.method(text)". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String text)
    {
        String message = gameObject + "." + method + "(" + text + ")";
        messages.add(message);
        System.out.println("UnitySendMessage " + message);
    }
}
