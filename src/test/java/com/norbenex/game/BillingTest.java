/*
 * Checks how MainActivity answers the game's purchase, finish and shop-query calls, using the
 * in-memory IabHelper and reading the strings the activity sends to UnityPlayer.messages, whose
 * fields are split at "●".
 */
package com.norbenex.game;

import static org.junit.Assert.assertEquals;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // These lists and the flag are static, so they outlive a test; each test empties them
        // before building the activity.
        IabHelper.products.clear();
        IabHelper.owned.clear();
        IabHelper.paying = false;
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void unpaidPurchaseFails() {
        activity.pay("client", "gas", "USD", "0.99", "gas", "Gas");
        assertEquals("[PayFaild●payfaild]", UnityPlayer.messages.toString());
    }

    @Test
    public void paidPurchaseIsReportedThenConsumedOnce() throws Exception {
        IabHelper.paying = true;
        activity.pay("client", "gas", "USD", "0.99", "gas", "Gas");
        String[] parts = UnityPlayer.messages.get(0).split("●");
        assertEquals("PaySuccess", parts[0]);
        JSONObject json = new JSONObject(parts[1]);
        assertEquals("gas", json.getString("productId"));
        assertEquals("Gas", json.getString("developerPayload"));
        // The message has exactly four fields, and the third is passed back as the token to
        // finish.
        assertEquals(4, parts.length);

        // The first finish consumes the purchase, so the repeat finds no such token and, like an
        // unknown token, is reported as FinishFaild.
        activity.finishTransaction(parts[2]);
        activity.finishTransaction(parts[2]);
        activity.finishTransaction("nosuchtoken");
        assertEquals(Arrays.asList("FinishSuccess", "FinishFaild", "FinishFaild"), UnityPlayer.messages.subList(1, 4));
    }

    @Test
    public void shopQueryListsProductsAndUnfinishedReceipts() {
        // With the product list empty, the query is expected to answer IAPFaild.
        activity.signIn();
        assertEquals("IAPFaild", UnityPlayer.messages.get(0));

        IabHelper.products.add("{\"productId\":\"gas\",\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}");
        IabHelper.products.add("{\"productId\":\"premium\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}");
        IabHelper.paying = true;
        activity.pay("client", "gas", "USD", "0.99", "gas", "Gas");
        // Index 2 is the PaySuccess message, after the two that the first signIn sends; its second
        // field is the receipt JSON.
        String receipt = UnityPlayer.messages.get(2).split("●")[1];
        UnityPlayer.messages.clear();
        activity.signIn();
        // Each product is sent as productId#price#micros#currency, with products joined by "●".
        assertEquals("IAPSuccess●gas#$0.99#990000#USD●premium#$4.99#4990000#USD", UnityPlayer.messages.get(0));
        // The purchase was never finished, so the query hands its JSON back as an unfinished
        // receipt.
        assertEquals("ReloadFaildReceipt●" + receipt, UnityPlayer.messages.get(1));
    }
}
