/*
 * Adds Google Play Games sign-in and in-app billing through IabHelper to GoogleActivity, reporting
 * each outcome to Unity as a javaSplit-joined message. onCreate builds the API client, starts
 * billing setup, and then fills the statics that the static Notify method needs when NotifyTask
 * timers fire. A purchase runs from pay through launchPurchaseFlow to mPurchaseFinishedListener,
 * which sends PaySuccess; after that, finishTransaction consumes the purchase by token and
 * mConsumeFinishedListener reports the result. signIn queries the inventory and connects, and
 * onStart and onStop reconnect or disconnect only after signIn. Connection failures are resolved
 * with RC_SIGN_IN, whose result comes back in onActivityResult.
 */
package com.norbenex.game;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends GoogleActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    boolean mIsPremium = false;

    boolean mSubscribedToInfiniteGas = false;
    /**
     * Gates every Google call. When it is false, pay reports PayFaild and onActivityResult does
     * nothing.
     */
    boolean googleserviceFlag = true;

    static final String SKU_GAS = "gas";

    static final String SKU_PREMIUM = "premium";
    static final String SKU_INFINITE_GAS = "infinite_gas";
    /**
     * Passed to launchPurchaseFlow; the result comes back through onActivityResult to
     * mHelper.handleActivityResult.
     */
    static final int RC_REQUEST = 10001;
    static final int TANK_MAX = 4;
    static final String TAG = "Seabird";
    /**
     * These are static so that the static Notify, run on Timer threads, can build notifications
     * without an activity reference; they are set in onCreate.
     */
    static Context stContext = null;
    static String appName;
    /**
     * Small icon for notifications; getBitmapByName leaves it 0 when no ic_launcher drawable
     * exists.
     */
    static int resId = 0;
    int mTank;
    IabHelper mHelper;
    private static int RC_SIGN_IN = 9001;
    /**
     * Set by signIn and cleared by signOut, so onStart and onStop only connect or disconnect after
     * Unity has asked for sign-in.
     */
    private boolean isSign;
    GoogleApiClient mGoogleApiClient;
    /**
     * Keeps a second resolution from starting while one is pending; it is cleared when the
     * RC_SIGN_IN result arrives or when no resolution could be started.
     */
    boolean mResolvingConnectionFailure;

    /**
     * Only the three dialog texts are stored. Login is reported as successful at once, as
     * "LoginSuccess●loginok".
     */
    public void init(String APPKEY, String adjust, String Flurry, String quit, String yes, String no) {
        quitTip = quit;
        yesTip = yes;
        noTip = no;

        UnityCallback("LoginSuccess" + javaSplit+ "loginok");

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass registers the battery receiver and stops NotifyService before the Google
        // setup below.
        super.onCreate(savedInstanceState);
        resId = getBitmapByName("ic_launcher");
        System.out.println("start..... main activity");
        if(googleserviceFlag){
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .build();

            mHelper = new IabHelper(this, "");
            mHelper.enableDebugLogging(false);
            Log.d(TAG, "Starting setup.");
            // Setup is asynchronous; on success the listener only logs, and a failure goes to
            // complain.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");

                    if (!result.isSuccess()) {

                        complain("Problem setting up in-app billing: " + result);
                        return;
                    }

                    // onDestroy disposes and nulls mHelper, so a setup callback that arrives later
                    // returns here.
                    if (mHelper == null) return;

                    // IAB is fully set up.
                    Log.d(TAG, "Setup successful. Querying inventory.");

                }
            });
        }
        // Must be set before ClearNotify below, which reads stContext.
        stContext = this.getApplicationContext();
        // Used as the notification title in Notify.
        appName = getAppName();

        ClearNotify();
    }

    /**
     * Runs on a NotifyTask timer thread. The notification id is content.hashCode(), so a repeated
     * text replaces its earlier notification, while different texts appear side by side.
     */
    public static void Notify(String content){

        NotificationManager nMgr = (NotificationManager) stContext.getSystemService(Context.NOTIFICATION_SERVICE);


        Intent mIntent = new Intent(stContext,  MainActivity.class);

        // Tapping the notification opens MainActivity through this pending intent.
        PendingIntent mPendingIntent = PendingIntent.getActivity(stContext ,
                1, mIntent, 0);
        Notification notification;

        System.out.println("start notify");
        // The builder is chosen by API level: build() from Jelly Bean (16) on, getNotification()
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            System.out.println(">= 16 notify v1.0");

            notification = new Notification.Builder(stContext).setSmallIcon(resId)
                    .setContentTitle(appName)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(mPendingIntent)
                    .build();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            System.out.println("< 16 notify");

            notification = new Notification.Builder(stContext).setSmallIcon(resId)
                    .setAutoCancel(true).setContentTitle(appName)
                    .setContentText(content)
                    .setContentIntent(mPendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true).getNotification();



        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT> Build.VERSION_CODES.DONUT) {
            notification = new NotificationCompat.Builder(stContext)
                    .setTicker(content)
                    .setWhen(System.currentTimeMillis())
                    .getNotification();
        } else {
            notification = null;
        }
        System.out.println("end notify");
        nMgr.notify(content.hashCode(), notification);
    }

    /**
     * getIdentifier returns 0 when the app has no drawable with that name.
     */
    public int getBitmapByName(String imgName) {
        ApplicationInfo appInfo = this.getApplicationInfo();
        int resID = getResources().getIdentifier(imgName, "drawable", appInfo.packageName);
        return resID;
    }

    public void pay(String cliID, String transID, String cur, String price, String prodID, String prodName) {
        if(googleserviceFlag){
            System.out.println("trans id = " + transID);
            try {
                // Only transID and prodName reach the billing helper, and any exception while
                // launching the flow is reported to Unity as PayFaild.
                mHelper.launchPurchaseFlow(this, transID, RC_REQUEST, mPurchaseFinishedListener, prodName);
            } catch (Exception e) {
                UnityCallback("PayFaild"+ javaSplit + "payfaild");
            }
        }else{
            UnityCallback("PayFaild"+ javaSplit + "payfaild");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (googleserviceFlag) {
            // This result comes from the resolution started in onConnectionFailed; RESULT_OK
            // retries the connection.
            if (requestCode == RC_SIGN_IN) {
                mResolvingConnectionFailure = false;
                if (resultCode == RESULT_OK) {
                    mGoogleApiClient.connect();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setMessage("google game play login failed");
                    dialog.show();
                }
            }
            // Any other request code, including RC_REQUEST, is offered to the billing helper first
            // and falls back to super if the helper does not claim it.
            if (mHelper == null) return;

            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app billing...
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }

    }


    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            System.out.println("query..........");


        }

        // Turns each product JSON into "id#price#micros#currency"; for example productId "gas",
        // price "$0.99", micros "990000" and currency "USD" give "gas#$0.99#990000#USD".
        public void onQueryShopInfo(ArrayList<String> res) {
            System.out.println("query shop info ok...");
            ArrayList<String> infos = new ArrayList();
            if (res != null) {
                try {

                    // An exception on one entry stops the loop, but entries already added are
                    // still sent.
                    for (String s : res) {
                        JSONObject jo = new JSONObject(s);
                        String price = jo.getString("price");
                        String id = jo.getString("productId");
                        String price_amount_micros = jo.getString("price_amount_micros");
                        String price_currency_code = jo.getString("price_currency_code");

                        infos.add(id + "#" + price + "#" + price_amount_micros + "#" + price_currency_code);
                    }
                } catch (Exception e) {

                }
            }
            // A null list, a failure on the first entry, or no products at all all end in
            // IAPFaild.
            if (infos.size() == 0) {
                System.out.println("res is 0");
                UnityCallback("IAPFaild");

            } else {
                String str = "";



                // Entries are joined with javaSplit but not after the last, giving for example
                // "IAPSuccess●a●b".
                for (int i = 0; i < infos.size(); i++) {
                    str += infos.get(i);
                    if (i != infos.size() - 1) {
                        str = str + javaSplit;
                    }
                }
                UnityCallback("IAPSuccess"+ javaSplit + str);
                System.out.println("res not 0");

            }
        }

        public void onQueryFaildRecep(String res) {


            // A null receipt sends nothing to Unity.
            if (res != null) {
                UnityCallback("ReloadFaildReceipt" + javaSplit + res);
            }
        }


    };




    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }


    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);


            // A null mHelper means the activity was destroyed during the purchase flow.
            if (mHelper == null || result.isFailure()) {
                complain("Error purchasing: " + result);

                UnityCallback("PayFaild"+ javaSplit + "payfaild");
                return;
            }

            Log.d(TAG, "Purchase is gas. Starting gas consumption.");

            System.out.println("getord id = "+purchase.getOrderId());
            // Sends the original JSON, token and signature as separate parts; finishTransaction
            // later consumes the purchase by this token.
            UnityCallback("PaySuccess" + javaSplit+ purchase.getOriginalJson() + javaSplit + purchase.getToken()+javaSplit + purchase.getSignature());

        }
    };

    public void finishTransaction(String dp) {

        // Needs mHelper, which exists only after onCreate with googleserviceFlag true and before
        // onDestroy.
        mHelper.consumeByToken(dp, mConsumeFinishedListener);

    }

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {

                @Override
                public void onConsumeFinished(int res) {
                    // Only this overload reports to Unity: 0 gives FinishSuccess and any other
                    // code FinishFaild.
                    if (res == 0) {
                        UnityCallback("FinishSuccess");

                    } else {
                        UnityCallback("FinishFaild");

                    }
                }

                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                    // if we were disposed of in the meantime, quit.
                    if (mHelper == null) return;


                    result.isSuccess();
                    Log.d(TAG, "End consumption flow.");
                }

            };


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            // Nulling mHelper after dispose makes the billing callbacks that check for null return
            // without acting.
            mHelper.dispose();
            mHelper = null;
        }
    }

    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }


    public void signOut() {
        // Clearing the flag keeps onStart from reconnecting later.
        isSign = false;
        Games.signOut(mGoogleApiClient);
    }

    public void signIn() {
        isSign = true;
        if (googleserviceFlag) {
            // The inventory query delivers the shop info to Unity through mGotInventoryListener,
            // in parallel with the Games connection.
            mHelper.queryInventoryAsync(mGotInventoryListener);
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isSign && googleserviceFlag) {

            mGoogleApiClient.connect();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isSign && googleserviceFlag) {
            mGoogleApiClient.disconnect();

        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (googleserviceFlag) {
            // The player id is sent with a "play" prefix, so id "123" gives
            // "SDK_Login_Success●play123".
            Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
            String id = p.getPlayerId();
            System.out.println("connect id: =  "+id+" email: = " + id);
            UnityCallback("SDK_Login_Success" + javaSplit+ "play" + id);

        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        System.out.println("succspend");
        if (googleserviceFlag) {
            // The client reconnects on every suspension.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (googleserviceFlag) {
            // SDK_Login_Faild is sent on every failure, even while a resolution is already
            // pending.
            UnityCallback("SDK_Login_Faild");
            System.out.println("connect failed:" + connectionResult.getErrorMessage() + " code=" + connectionResult.getErrorCode());

            if (mResolvingConnectionFailure) {

                // 解析连接失败问题请求正在进行
                return;
            }

            // 连接失败并且没有登录，尝试解析问题
            mResolvingConnectionFailure = true;
            // A false result means no resolution was started, so the flag is cleared and a later
            // failure can try again.
            if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
                    connectionResult, RC_SIGN_IN, "con err")) {
                mResolvingConnectionFailure = false;
            }
            return;
        }

    }

    public void payTrack(String a1, String a2) {

    }

    public void loginTrack() {

    }

    public void WizzoTrack(float a1, String a2, String a3, String a4, String a5){


    }
    public void WizzoCustomTrack(String a1){

    }


}
