// Stand-in for Unity's UnityPlayerActivity: a plain Activity; the Unity engine is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's activity, this starts no player.
 */
public class UnityPlayerActivity extends Activity {
}
