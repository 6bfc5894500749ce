/*
 * Receives broadcasts and does nothing with them, because its onReceive body is empty.
 */
package com.norbenex.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HomeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
