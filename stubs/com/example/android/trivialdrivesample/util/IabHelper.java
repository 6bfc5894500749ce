// Stand-in for Play in-app billing's IabHelper: an in-memory store. It sells the products in `products`
// (SKU details JSON) and keeps the purchases not yet consumed in `owned`; both start empty. It answers
// unpaid: a purchase fails (user cancelled) unless a test's own call sets `paying`.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IabHelper {
    public static final List<String> products = new ArrayList<>();
    public static final List<Purchase> owned = new ArrayList<>();
    public static boolean paying;
    private static int orders;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);

        void onQueryShopInfo(ArrayList<String> res);

        void onQueryFaildRecep(String res);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(int res);

        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Reports success at once, whereas the real helper binds to the billing service and reports
     * asynchronously.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    /**
     * Answers at once with no purchase screen, whereas the real flow starts Play's purchase
     * activity and ends in handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws JSONException {
        if (!paying) {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User cancelled."), null);
            return;
        }
        String token = UUID.randomUUID().toString();
        String json = new JSONObject().put("orderId", "order." + ++orders).put("productId", sku)
                .put("purchaseToken", token).put("developerPayload", extraData).toString();
        Purchase purchase = new Purchase(json, Integer.toHexString(json.hashCode()));
        owned.add(purchase);
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
    }

    /**
     * Always returns false here, whereas the real helper handles its own purchase request code and
     * returns true for it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        List<Purchase> unconsumed = new ArrayList<>(owned);
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refreshed."), new Inventory());
        listener.onQueryShopInfo(new ArrayList<>(products));
        for (Purchase purchase : unconsumed) {
            listener.onQueryFaildRecep(purchase.getOriginalJson());
        }
    }

    public void consumeByToken(String token, OnConsumeFinishedListener listener) {
        for (Purchase purchase : owned) {
            if (purchase.getToken().equals(token)) {
                owned.remove(purchase);
                listener.onConsumeFinished(0);
                return;
            }
        }
        listener.onConsumeFinished(8);
    }

    public void dispose() {
    }
}
