/*
 * Bound service whose binder hands back the service instance itself, so clients in the same
 * process can call it directly; binding and destruction are only logged.
 */
package com.norbenex.game;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class HelperService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("AssistService: onBind()");



        return new LocalBinder();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("AssistService: onDestroy()");


    }

    // Binder handing the bound service instance to clients
    public class LocalBinder extends Binder {
        public HelperService getService() {
            return HelperService.this;
        }
    }
}
