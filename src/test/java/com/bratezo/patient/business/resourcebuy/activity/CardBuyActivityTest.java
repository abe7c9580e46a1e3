/*
 * Adds a card owned by p2 and two consumption rows, one on that card and one on another card id,
 * then opens CardBuyActivity with the "cardId" extra. The test checks that only the matching
 * record is listed and how its fields appear in the row.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import android.content.Intent;

import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardBuyActivityTest {

    /** A card's records list what was bought with that card only. */
    @Test
    public void showsTheCardsOwnRecords() {
        Backend.logIn("lisi", "654321");
        // Gson's JsonParser.parseString accepts the single quotes and unquoted keys used in these
        // literals.
        Backend.server().store().table("cards").add(JsonParser.parseString(
                "{id:'cb-card',cardName:'明医卡(50元)',cardNumber:'8800007801',cardPassword:'1',balance:'45',endDate:'2099-12-31',userId:'p2'}")
                .getAsJsonObject());
        // Each pair is a card id and a resource name; only the cb-card row should be listed.
        for (String[] r : new String[][]{{"cb-card", "春季养肝指南"}, {"cb-other", "别的卡买的"}}) {
            Backend.server().store().table("consumptions").add(JsonParser.parseString("{cardId:'" + r[0]
                    + "',cousumeTime:'2024-06-01 10:00:00',cousumeType:'文章',money:'5',rName:'" + r[1] + "',validityPeriod:'365'}")
                    .getAsJsonObject());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardBuyActivity.class).putExtra("cardId", "cb-card");
        CardBuyActivity a = Robolectric.buildActivity(CardBuyActivity.class, intent).setup().get();
        // The wait accepts any count above zero, and the assertion then requires exactly one, so a
        // listed record from the other card fails the test.
        Backend.await(() -> a.getPullableViewContainer().getPullableView().getAdapter().getCount() > 0);
        assertEquals(1, a.getPullableViewContainer().getPullableView().getAdapter().getCount());
        List<String> texts = Screens.visibleTexts(a);
        // The expected texts show how the row joins its fields: the validity after a label, the
        // money with a unit suffix, and the type joined to the time with no space.
        assertTrue(texts.toString(), texts.containsAll(List.of("春季养肝指南", "有效期 365", "5元", "文章购买2024-06-01 10:00:00")));
    }
}
