/*
 * Timer task that posts its stored text through the static MainActivity.Notify each time it runs.
 */
package com.norbenex.game;

import java.util.TimerTask;

class NotifyTask extends TimerTask {
    public NotifyTask(String des){
        this.des = des;
    }
    public String des;
    @Override
    public void run() {
        System.out.println("run......");
        MainActivity.Notify(des);

    }
}
