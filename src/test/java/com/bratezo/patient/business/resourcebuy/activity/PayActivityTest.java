/*
 * Tests the resource pay screen for one item with id r2 and price 9.9. open adds a new patient,
 * logs in as that patient and starts PayActivity with the item; bought looks in the purchases
 * table for that user and rid. The card test passes back the picker's result without running
 * MyCardActivity and expects both a purchase and a lower balance. The Alipay test runs the generic
 * pay screen and expects no purchase.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import android.content.Intent;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static PayActivity open(String buyer) {
        // The buyer string is used as both id and login name, and the password must match the
        // logIn call below; a new patient per test means no earlier purchase of r2 can count.
        Backend.server().store().table("patients").add(JsonParser.parseString("{id:'" + buyer + "',userType:'1',loginname:'" + buyer
                + "',password:'123456',name:'赵六'}").getAsJsonObject());
        Backend.logIn(buyer, "123456");
        // Of these arguments, the price 9.9 and the rid r2 are what the balance check and bought
        // depend on.
        PermissionLookEntity item = new PermissionLookEntity("视频", "艾灸入门精讲", "9.9", "30", "r2", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra(PayActivity.TAG, item);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static boolean bought(String buyer) {
        // Matches on both user and rid, so a purchase of r2 by another test's buyer does not
        // count.
        return Backend.server().store().table("purchases").stream()
                .anyMatch(p -> buyer.equals(p.get("userId").getAsString()) && "r2".equals(p.get("rid").getAsString()));
    }

    /** Paying from a bound card takes the price off its balance and records the purchase. */
    @Test
    public void payingByCardRecordsThePurchase() {
        PayActivity a = open("card-buyer");
        JsonObject card = JsonParser.parseString("{id:'card-t1',cardName:'明医卡(20元)',cardNumber:'8800009901',cardPassword:'111111',"
                + "balance:'20',endDate:'2099-12-31',userId:'card-buyer'}").getAsJsonObject();
        Backend.server().store().table("cards").add(card);
        // Tapping the card field starts MyCardActivity for a result.
        Screens.tap(a.findViewById(R.id.txt_crad_num));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MyCardActivity.class.getName(), pick.getComponent().getClassName());
        // Passes back what MyCardActivity returns when a card is tapped, code 1 with the card's id
        // and name, and the field then shows the name.
        shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("cardid", "card-t1").putExtra("cardname", "明医卡(20元)"));
        assertEquals("明医卡(20元)", ((TextView) a.findViewById(R.id.txt_crad_num)).getText().toString());
        Screens.tap(a.findViewById(R.id.pay_commit));
        Backend.await(a::isFinishing);
        assertTrue(bought("card-buyer"));
        // A balance of 20 minus the price 9.9 leaves 10.1, stored as a string.
        assertEquals("10.1", card.get("balance").getAsString());
    }

    /** Alipay answers unpaid, so the order is placed but nothing is bought. */
    @Test
    public void alipayOrderStaysUnpaid() {
        PayActivity a = open("alipay-buyer");
        // With no card chosen, committing takes the other payment route, which starts another
        // activity once the order is placed.
        Screens.tap(a.findViewById(R.id.pay_commit));
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        // The generic pay screen receives isResource true, which marks the payment as being for a
        // resource.
        assertTrue(pay.getBooleanExtra("isResource", false));
        com.bratezo.patient.business.pay.PayActivity payer =
                Robolectric.buildActivity(com.bratezo.patient.business.pay.PayActivity.class, pay).setup().get();
        // The generic screen finishes by itself; the resource screen staying open and the missing
        // purchase row then show that the unpaid answer was kept.
        Backend.await(payer::isFinishing);
        assertFalse(a.isFinishing());
        assertFalse(bought("alipay-buyer"));
    }
}
