/*
 * Tests the picker screen that the personal-information screen uses for address and nationality.
 * Each test seeds and logs in a patient, taps a field on the information screen, builds the picker
 * from the queued intent, and picks rows. For the address, each picked level starts another
 * picker. Confirming the last level saves the value to the patient's record, finishes every level
 * and updates the information screen.
 */
package com.bratezo.patient.business.editaddress;

import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.myinformation.MyInformationActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {

    /**
     * Adds a patient whose id and login name are both loginName, then logs in as that patient. The
     * tests read saved fields off the returned object, so they rely on the store keeping this same
     * instance.
     */
    private static JsonObject patient(String loginName) {
        JsonObject p = new JsonObject();
        p.addProperty("id", loginName);
        p.addProperty("userType", "1");
        p.addProperty("loginname", loginName);
        p.addProperty("password", "123456");
        Backend.server().store().table("patients").add(p);
        Backend.logIn(loginName, "123456");
        return p;
    }

    /** Hands on a copy of what it starts, as a device does (the screen changes its extra right after). */
    public static class Device extends SelectAddressActivity {
        @Override
        public void startActivity(Intent intent) {
            // Writing the intent to a parcel and reading it back gives a separate copy. Later
            // changes the screen makes to its own extra then don't reach the next level's intent.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // An intent read back from a parcel needs a class loader that knows app classes before
            // its AddressIntentBean extra can be read.
            copy.setExtrasClassLoader(AddressIntentBean.class.getClassLoader());
            parcel.recycle();
            super.startActivity(copy);
        }
    }

    /** Taps the row named name once the list holds it; the picker's next level, if any, is started. */
    private static Intent pick(SelectAddressActivity a, String name) {
        ListView lv = (ListView) a.findViewById(R.id.selectAddress_lv);
        // Rows may arrive after the screen is built, so the search waits until the adapter holds
        // at least one.
        Backend.await(() -> lv.getAdapter().getCount() > 0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((AddressBean) lv.getAdapter().getItem(i)).getName())) {
                Screens.tapRow(lv, i);
                // Returns null when the tap starts nothing, as on the last level.
                return shadowOf(a).getNextStartedActivity();
            }
        }
        // A name missing from the list fails the test instead of returning null, so null stays the
        // sign of a last-level pick.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void addressIsDrilledDownAndSaved() {
        JsonObject p = patient("sa_addr");
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        Screens.tap(info.findViewById(R.id.information_address));
        Intent intent = shadowOf(info).getNextStartedActivity();
        SelectAddressActivity province = Robolectric.buildActivity(Device.class, intent).setup().get();
        SelectAddressActivity city = Robolectric.buildActivity(Device.class, pick(province, "上海市")).setup().get();
        // The last level is built from the plain class because nothing it starts is passed on to
        // another level.
        SelectAddressActivity district = Robolectric.buildActivity(SelectAddressActivity.class, pick(city, "上海市")).setup().get();
        // The confirm button stays disabled until a row on the last level is picked.
        assertFalse(district.findViewById(R.id.title_iv_menu).isEnabled());
        assertEquals(null, pick(district, "黄浦区"));
        Screens.tap(district.findViewById(R.id.title_iv_menu));
        Backend.await(district::isFinishing);
        // Levels are joined with "-" in the stored value, while the information screen shows them
        // without separators.
        assertEquals("上海市-上海市-黄浦区", p.get("address").getAsString());
        assertTrue(city.isFinishing());
        assertTrue(province.isFinishing());
        assertEquals("上海市上海市黄浦区", ((TextView) info.findViewById(R.id.information_address)).getText().toString());
    }

    @Test
    public void nationalityComesFromTheListAndIsSaved() {
        JsonObject p = patient("sa_nation");
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        Screens.tap(info.findViewById(R.id.information_nation));
        SelectAddressActivity a = Robolectric.buildActivity(SelectAddressActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.selectAddress_lv);
        // The nationality list holds exactly the entries of the nations string array.
        assertEquals(a.getResources().getStringArray(R.array.nations).length, lv.getAdapter().getCount());
        pick(a, "回族");
        Screens.tap(a.findViewById(R.id.title_iv_menu));
        Backend.await(a::isFinishing);
        assertEquals("回族", p.get("nationality").getAsString());
        assertEquals("回族", ((TextView) info.findViewById(R.id.information_nation)).getText().toString());
    }
}
