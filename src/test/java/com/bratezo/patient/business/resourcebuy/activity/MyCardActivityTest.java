/*
 * Tests MyCardActivity in its two modes. The first test reaches it from the main page's fourth
 * tab, where it lets the user bind a card by number and password, open the card's records and
 * unbind it from a popup. The second opens it without extras as a card picker and expects the
 * tapped card to come back as the activity result. The card helper puts a card into the backend's
 * cards table and returns the same JsonObject, whose userId the first test reads after binding and
 * unbinding.
 */
package com.bratezo.patient.business.resourcebuy.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    /**
     * A null owner leaves out userId, so the card starts unbound; the fixed password 135246 is the
     * one the bind test enters to succeed.
     */
    private static JsonObject card(String id, String number, String owner) {
        JsonObject card = JsonParser.parseString("{id:'" + id + "',cardName:'明医卡(30元)',cardNumber:'" + number
                + "',cardPassword:'135246',balance:'30',endDate:'2099-12-31'}").getAsJsonObject();
        if (owner != null) {
            card.addProperty("userId", owner);
        }
        // The tests read userId from the returned object after server calls, so it must be the
        // instance stored in the table.
        Backend.server().store().table("cards").add(card);
        return card;
    }

    /** 我的 → 明医卡: a card binds with its password only, links to its records, and unbinds from its popup. */
    @Test
    public void bindOpenRecordsAndUnbindFromMyPage() {
        Backend.logIn("zhangsan", "123456");
        JsonObject card = card("mc-bind", "8800007701", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 3 of the indicator is the fourth tab, which holds the my_card entry.
        Screens.tap(((ViewGroup) main.findViewById(R.id.activity_index_indicator)).getChildAt(3));
        Screens.tap(main.findViewById(R.id.my_card));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The personal page opens the activity with isCenter true; the picker test leaves it out,
        // and there the records link is hidden.
        assertTrue(open.getBooleanExtra("isCenter", false));
        MyCardActivity a = Robolectric.buildActivity(MyCardActivity.class, open).setup().get();
        ListView list = a.findViewById(R.id.chufanglist);

        Screens.tap(a.findViewById(R.id.btn_add));
        // Tapping add shows the bind form, so its submit button must be visible.
        assertTrue(a.findViewById(R.id.card_submit).isShown());
        ((EditText) a.findViewById(R.id.card_num)).setText("8800007701");
        ((EditText) a.findViewById(R.id.card_pas)).setText("000000");
        Screens.tap(a.findViewById(R.id.card_submit));
        // A wrong password gives an error toast and must leave the card without an owner.
        Backend.await(() -> "卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(card.has("userId"));
        ((EditText) a.findViewById(R.id.card_pas)).setText("135246");
        Screens.tap(a.findViewById(R.id.card_submit));
        // A successful bind shows up as one list row, and the card's userId becomes p1, zhangsan's
        // id.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("p1", card.get("userId").getAsString());
        // The bind form hides again after success.
        assertFalse(a.findViewById(R.id.card_submit).isShown());

        View row = Screens.row(list, 0);
        // The records link in the row starts CardBuyActivity with this card's id.
        Screens.tap(row.findViewById(R.id.layout_jilu));
        Intent records = shadowOf(a).getNextStartedActivity();
        assertEquals(CardBuyActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("mc-bind", records.getStringExtra("cardId"));

        // Tapping the row itself opens a popup, and its delete item unbinds the card, which
        // empties the list and removes userId.
        Screens.tapRow(list, 0);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_delete));
        Backend.await(() -> list.getAdapter().getCount() == 0);
        assertFalse(card.has("userId"));
    }

    /** Opened to pick (from the resource pay screen), tapping a bound card returns it. */
    @Test
    public void pickerReturnsTheTappedCard() {
        Backend.logIn("lisi", "654321");
        card("mc-pick", "8800007702", "p2");
        // Built with no intent extras, so isCenter is absent and the activity acts as a picker.
        MyCardActivity a = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        ListView list = a.findViewById(R.id.chufanglist);
        Backend.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.layout_jilu).getVisibility());
        Screens.tapRow(list, 0);
        assertTrue(a.isFinishing());
        // Result code 1 with "cardid" and "cardname" extras is the form PayActivityTest passes
        // back to the pay screen.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("mc-pick", shadowOf(a).getResultIntent().getStringExtra("cardid"));
        assertEquals("明医卡(30元)", shadowOf(a).getResultIntent().getStringExtra("cardname"));
    }
}
