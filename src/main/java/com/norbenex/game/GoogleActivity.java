/*
 * Base activity that bridges a Unity player to Android services and reports results back to Unity
 * through UnityCallback. onCreate registers a battery receiver, which onDestroy unregisters, and
 * stops any NotifyService left running. Unity calls StartNotify with javaSplit-separated texts and
 * delays to schedule local notifications, and calls ClearNotify to remove shown notifications and
 * pending timers. Permission requests use request code 0 and are answered as "permission success"
 * or "permission fail". The exit dialog texts live in fields that setDailogFont, or
 * MainActivity.init, overwrite before ShowExitDialog reads them.
 */
package com.norbenex.game;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public abstract class GoogleActivity extends UnityPlayerActivity {
    protected String quitTip = "are you quit this game?";
    protected String yesTip = "yes";
    protected String noTip = "no";
    /**
     * The same separator splits strings coming from Unity and joins every multi-part message sent
     * back to it.
     */
    public String javaSplit = "●";
    /**
     * Created only in onCreate, so GetBatteryLevel and IsCharging dereference it and must not be
     * called before onCreate runs.
     */
    BatteryReceiver batteryReceiver;
    HomeReceiver homeReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("test1111 .....");
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        // Paired with the unregisterReceiver in onDestroy; both must be kept together or the
        // receiver leaks or the unregister throws.
        registerReceiver(batteryReceiver, batteryLevelFilter);

        System.out.println("905 testReal  .....");
        // Stopping the service runs NotifyService.onDestroy, which cancels every timer scheduled
        // by an earlier session.
        StopServer();


    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Code 0 is the only request code checkPermissions uses; results for any other code are
        // ignored.
        switch (requestCode) {
            case 0: {
                // an interrupted request delivers no results
                if (grantResults.length == 0) {
                    break;
                }
                // Only the first result is checked because checkPermissions always requests
                // exactly one permission.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    UnityCallback("permission fail");
                } else {
                    UnityCallback("permission success");
                }
                break;
            }

        }
    }

    public void checkPermissions(String per) {
        String[] permissions = new String[]{per};
        // Below API 23, permissions are granted at install time, so success is reported
        // immediately.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives asynchronously in onRequestPermissionsResult, which sends the
                // callback to Unity.
                ActivityCompat.requestPermissions(this, permissions, 0);
            } else {
                UnityCallback("permission success");
            }
        }else{
            UnityCallback("permission success");
        }

    }

    /**
     * Returns null when the own package cannot be looked up.
     */
    public Drawable getAppIcon() {

        PackageManager pm = getPackageManager();
        Drawable icon = null;
        try {
            icon = pm.getApplicationInfo(getPackageName(), 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("get app icon eerror");
            return null;

        }
        return icon;
    }

    private boolean isServiceRunning(String serviceClassName) {

        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (services == null || services.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * contents and delays are parallel arrays; NotifyService reads delays[i] for every
     * contents[i], so delays must have at least as many entries.
     */
    void StartServer(String[] contents, int[] delays) {
        Intent notify_intent = new Intent(this,
                NotifyService.class);

        // notification texts and their delays in seconds
        notify_intent.putExtra("notify_content", contents);
        notify_intent.putExtra("notify_time", delays);
        // StopServer builds an identical intent for the same service class.
        notify_intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");

        startService(notify_intent);
    }

    public void ClearNotify() {
        System.out.println("clear all notify");
        // Reads MainActivity.stContext, which MainActivity.onCreate sets before its own call to
        // ClearNotify.
        NotificationManager nMgr = (NotificationManager) MainActivity.stContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes notifications already shown, and StopServer cancels the ones still
        // waiting on timers.
        nMgr.cancelAll();
        StopServer();
    }

    public void StartNotify(String content, String time) {
        System.out.println("start server = " + content + " == " + time);

        // An empty content string schedules nothing, and a service that is already running keeps
        // its timers.
        if (content.equals("")) {
            return;
        }
        // For example, content "A●B" and time "60●3600" give contents {"A","B"} and delays
        // {60,3600}, so "B" is shown an hour after the start.
        String[] contents = content.split(javaSplit);
        String[] times = time.split(javaSplit);
        int[] delays = new int[times.length];
        for (int i = 0; i < delays.length; i++) {
            // A non-numeric entry makes parseInt throw NumberFormatException, and nothing is
            // scheduled.
            delays[i] = Integer.parseInt(times[i]);
        }
        StartServer(contents, delays);
    }

    void StopServer() {
        Intent bird_notify_intent = new Intent(this,
                NotifyService.class);
        bird_notify_intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");

        stopService(bird_notify_intent);
    }

    /**
     * Resolves the label through its resource id and returns null when the package lookup fails.
     */
    public String getAppName() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(),0);
            int labelRes = info.applicationInfo.labelRes;
            return getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String GetDeviceType() {
        return Build.MODEL;
    }

    public String GetPackageName() {
        return getApplicationContext().getPackageName();
    }

    public float GetBatteryLevel() {
        return batteryReceiver.GetBatteryLevel();
    }

    public boolean IsCharging() {
        return batteryReceiver.IsCharging();
    }


    public String GetCountry() {
        return getResources().getConfiguration().locale.getCountry();
    }

    public String GetLanguage() {
        return getResources().getConfiguration().locale.getLanguage();
    }

    public String GetVersion() {
        String verName = "";
        PackageManager pm = getPackageManager();
        try {
            // ---get the package info---
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // Concatenating with += turns a null versionName into the text "null"; when the lookup
            // fails the result stays empty.
            verName += pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public void UnityCallback(String msg) {
        // Every message to Unity goes to the ZKProxy object's JAVACallback method, so both sides
        // must agree on the message names and on javaSplit.
        UnityPlayer.UnitySendMessage("ZKProxy", "JAVACallback", msg);
    }

    /**
     * Only stores the texts; they take effect on the next call to ShowExitDialog().
     */
    public void setDailogFont(String quit, String yes, String no) {
        quitTip = quit;
        yesTip = yes;
        noTip = no;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    public void ShowExitDialog() {
        ShowExitDialog(quitTip, yesTip, noTip);
    }

    public void ShowExitDialog(String text, String yes, String no) {

        AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.setMessage(text);
        // setButton and setButton2 set the positive and negative buttons, and both share one
        // listener that tells them apart by the which argument.
        dialog.setButton(yes, listener);
        dialog.setButton2(no, listener);

        dialog.show();
        System.out.println("show dailogn");
    }

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The positive "yes" button finishes the activity; any other button only closes the
            // dialog.
            if (which != DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
            } else {
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    void Cancel() {

        System.out.println("cancel..");
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }

}
