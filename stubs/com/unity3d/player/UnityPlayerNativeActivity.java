// Stand-in for the Unity player's activity (part of the Unity engine, not shipped in the plug-in's jar): a plain activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity
{
}
