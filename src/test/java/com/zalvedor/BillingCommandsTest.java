/*
 * Tests the billing commands against PlayBillingService, which the shadowed application hands back
 * when the game binds the billing component. Purchases are added with a signature that the game's
 * check rejects, so owned items never reach the pending count or the purchase list, and a purchase
 * returned from the buy screen fails. Consume still answers for the signed data it is given.
 * Without the binding, init and queries answer Type 1.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayBillingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BillingCommandsTest extends GameTestBase
{
    /**
     * Purchase JSON that carries purchaseToken rather than token, so Purchase reads its token from
     * the fallback key.
     */
    private static final String OWNED = "{\"orderId\":\"GPA.1\",\"productId\":\"coins\",\"purchaseToken\":\"tok-1\"}";

    private final PlayBillingService play = new PlayBillingService();

    /** The host hands the stand-in's binder out for the bind, then the game sets billing up. */
    private void initWithPlay() throws Exception
    {
        // Binding to this com.android.vending component now yields the test's billing service.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), play);
        send("iab_init", "{}", 1);
    }

    @Test
    public void initAnswersSetupThenPendingCountAndOwnedPurchasesFailingTheKeyAreLeftOut() throws Exception
    {
        play.addPurchase(OWNED, "c2lnbmF0dXJl");
        initWithPlay();
        // Init answers twice under ID 1, first for setup and then with the pending count.
        assertEquals(2, eventCount(1));
        JSONObject pending = lastEvent(1);
        assertEquals("iab_pending_products_response", pending.getString("Response"));
        assertEquals(0, pending.getInt("Type"));
        // The owned purchase fails its signature check and is not counted.
        assertEquals(0, pending.getInt("count"));

        send("iab_process_pending_transactions", "{}", 2);
        assertEquals(0, lastEvent(2).getInt("Type"));
        assertEquals(0, lastEvent(2).getJSONArray("PurchaseList").length());
    }

    @Test
    public void withoutABillingServiceInitAndQueriesFail() throws Exception
    {
        send("iab_init", "{}", 1);
        assertEquals("iab_init_response", lastEvent(1).getString("Response"));
        // With nothing bound, init answers once with Type 1 and no pending count follows.
        assertEquals(1, lastEvent(1).getInt("Type"));
        assertEquals(1, eventCount(1));

        send("iab_process_pending_transactions", "{}", 2);
        assertEquals(1, lastEvent(2).getInt("Type"));
    }

    @Test
    public void requestProductsListsOnlySkusWithDetails() throws Exception
    {
        play.addProduct("coins", "{\"productId\":\"coins\",\"title\":\"Coins\",\"price\":\"$1.99\","
                + "\"price_currency_code\":\"USD\",\"price_amount_micros\":\"1990000\"}");
        play.addProduct("hat", "{\"productId\":\"hat\",\"title\":\"Hat\",\"price\":\"$0.05\","
                + "\"price_currency_code\":\"USD\",\"price_amount_micros\":\"50000\"}");
        initWithPlay();
        // gems has no product details, so only coins and hat come back, in the order they were
        // requested.
        send("iab_request_products", "{\"Products\":[\"coins\",\"gems\",\"hat\"]}", 2);
        JSONObject answer = lastEvent(2);
        assertEquals(0, answer.getInt("Type"));
        JSONArray products = answer.getJSONArray("ProductList");
        assertEquals(2, products.length());
        JSONObject coins = products.getJSONObject(0);
        assertEquals("coins", coins.getString("ProductId"));
        assertEquals("Coins", coins.getString("ProductName"));
        assertEquals("$1.99", coins.getString("Price"));
        assertEquals("USD", coins.getString("Code"));
        // PriceInCode is price_amount_micros divided by one million and written with six decimals:
        // 1990000 gives 1.990000, and 50000 gives 0.050000.
        assertEquals("1.990000", coins.getString("PriceInCode"));
        assertEquals("0.050000", products.getJSONObject(1).getString("PriceInCode"));
    }

    @Test
    public void purchaseIsRefusedAndAReturnedPurchaseFailsItsSignatureCheck() throws Exception
    {
        initWithPlay();
        send("iab_purchase", "{\"SKU\":\"coins\",\"Type\":0}", 2);
        assertEquals("iab_purchase_response", lastEvent(2).getString("Response"));
        // With no buy intent set, the purchase is refused at once with Type 1.
        assertEquals(1, lastEvent(2).getInt("Type"));

        play.setBuyIntent(PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        send("iab_purchase", "{\"SKU\":\"coins\",\"Type\":0}", 3);
        // With a buy intent set, the buy screen is started and no answer comes until its result
        // arrives.
        assertEquals(0, eventCount(3));
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", OWNED).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // Feeds a RESULT_OK purchase back to the request that was started; the signature check
        // fails, so the answer is Type 1 with no SignedData.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        assertEquals(1, lastEvent(3).getInt("Type"));
        assertFalse(lastEvent(3).has("SignedData"));
    }

    @Test
    public void consumeAnswersType0ForAnOwnedPurchaseOnly() throws Exception
    {
        play.addPurchase(OWNED, "c2lnbmF0dXJl");
        initWithPlay();
        String command = "{\"signedData\":" + JSONObject.quote(OWNED) + ",\"signature\":\"c2lnbmF0dXJl\"}";
        send("iab_consume", command, 2);
        assertEquals(0, lastEvent(2).getInt("Type"));
        // Consuming an owned purchase echoes back its signed data and signature.
        assertEquals(OWNED, lastEvent(2).getString("SignedData"));
        assertEquals("c2lnbmF0dXJl", lastEvent(2).getString("Signature"));

        send("iab_consume", command, 3);
        // The second consume of the same purchase answers Type 1.
        assertEquals(1, lastEvent(3).getInt("Type"));

        send("iab_consume", "{\"signature\":\"c2lnbmF0dXJl\"}", 4);
        // Without signedData, no answer is recorded at all.
        assertEquals(0, eventCount(4));
    }
}
