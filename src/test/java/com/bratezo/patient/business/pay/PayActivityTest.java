/*
 * Robolectric tests for the payment screen. The test object registers itself on the app's event
 * bus and collects events in a list. An order with an empty sign must finish at once, post a
 * save-success event and open the booking success screen. A WeChat order must be refused with a
 * toast while WeChat is missing. Once a WeChat package is installed, the app's WeChat result
 * screen is started, and handling it must finish both screens without opening a success screen.
 */
package com.bratezo.patient.business.pay;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bratezo.patient.business.advancesuccess.AdvanceSuccessActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Filled by onEventMainThread while this object is registered on the bus, so tests can read
     * what the payment screen posted.
     */
    public final List<EventAction> events = new ArrayList<>();

    public void onEventMainThread(EventAction action) {
        events.add(action);
    }

    /** An order that needs no payment (empty sign) succeeds at once and shows the booking. */
    @Test
    public void anOrderWithoutSignSucceedsAtOnce() {
        // Registered before the screen is built, because the event is posted during setup and
        // would be missed otherwise.
        EventBusManager.getInstance().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("id", "a-free").putExtra("sign", "").putExtra("pawWay", "0").putExtra("isTuwen", false);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // With an empty sign the screen finishes during setup, before any tap, and the success
        // screen's intent is already recorded.
        assertTrue(pay.isFinishing());
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(AdvanceSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a-free", next.getStringExtra("advanceId"));
        // Exactly one event is checked, at index 0: the save-success type carrying the order id as
        // data1.
        assertEquals(EventType.SAVE_ADVANCE_SUCCESS, events.get(0).type);
        assertEquals("a-free", events.get(0).data1);
        EventBusManager.getInstance().unregister(this);
    }

    /** WeChat pay ends unpaid: refused without WeChat, answered through the app's WeChat result screen with it. */
    @Test
    public void weChatPayEndsUnpaid() {
        // pawWay "1" selects WeChat, and the sign holds the prepay fields as JSON. The same intent
        // is reused for both attempts below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("id", "a-wx").putExtra("pawWay", "1")
                .putExtra("sign", "{appid:'wx1',partnerid:'1',prepayid:'p1',noncestr:'n',timestamp:'1',sign:'s'}").putExtra("isTuwen", true);
        // No WeChat package is installed yet, so the screen ends at once with the "支付未完成" toast.
        PayActivity refused = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under WeChat's package name makes the app see WeChat as present, so
        // the second attempt goes on to pay.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The next started intent targets the app's WeChat result screen. The test builds that
        // screen from the intent itself to deliver the answer.
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing() && pay.isFinishing());
        // The payment ended unpaid, so the payment screen closes without starting the booking
        // success screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
