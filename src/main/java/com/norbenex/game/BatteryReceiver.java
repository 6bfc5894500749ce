/*
 * Turns each battery broadcast into a charge fraction and a charging flag, which the getters
 * return until the next broadcast; before any broadcast they give 0 and false.
 */
package com.norbenex.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

// Keeps the last ACTION_BATTERY_CHANGED broadcast's level and charging state.
public class BatteryReceiver extends BroadcastReceiver {
    private float level;
    private boolean charging;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Float division, so level 30 of scale 50 gives 0.6; a missing level extra gives 0.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public float GetBatteryLevel() {
        return level;
    }

    public boolean IsCharging() {
        return charging;
    }
}
