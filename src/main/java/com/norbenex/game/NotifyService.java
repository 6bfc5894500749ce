/*
 * Started service that turns notification texts and delays into timers. Each start command
 * carrying notify_content cancels the previous timers and creates one Timer per text, which runs
 * NotifyTask after its delay in seconds. Destroying the service cancels all timers.
 */
package com.norbenex.game;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Timer;

public class NotifyService extends Service {

    ArrayList<Timer> timers;
    boolean isRun;
    public NotifyService() {
        timers = new ArrayList<Timer>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("serviece test create");
        super.onCreate();



    }

    @Override
    public void onDestroy() {
        System.out.println("notify destory....");
        ClearTimers();

        super.onDestroy();

    }

    void ClearTimers(){
        System.out.println("clear timeer = "+timers.size());
        for(int i =0;i<timers.size();i++){
            timers.get(i).cancel();

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("start service new ....");
        if (intent != null&&intent.hasExtra("notify_content")) {
            String[] contents = intent.getStringArrayExtra("notify_content");
            int[] times = intent.getIntArrayExtra("notify_time");

            // Old timers must be cancelled before the list is replaced, or they would keep firing
            // with no reference left to stop them.
            if(isRun&&timers!=null){
                ClearTimers();
            }
            timers = new ArrayList<Timer>();
            if(contents!=null &&times!=null){


                for (int i = 0; i < contents.length; i++) {

                    Timer timer = new Timer();
                    // Delays are in seconds, so times[i] = 60 first fires after 60000 ms. times[i]
                    // is read for every content index, and each Timer runs on its own thread.
                    timer.schedule(new NotifyTask(contents[i]), times[i] * 1000, 99990000);
                    timers.add(timer);
                }
            }



            isRun = true;
        }

        // With START_STICKY the system may restart the service with a null intent, which the check
        // above skips.
        return START_STICKY;
    }

}
