/*
 * Robolectric tests of the doctor's wallet screens, run against the test Backend after logIn signs
 * in as a fixed doctor before each test. The first test reads the balance on the wallet screen and
 * checks that the withdraw row answers only with a toast. The second binds a WeChat account
 * through the bind screen and then checks that the accounts screen shows it. The third checks that
 * an empty account is refused before anything reaches the backend's accounts table.
 */
package com.bratezo.yilingdoctor.wallet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs before every test, so each screen built below starts with a logged-in session for the
     * backend calls it makes.
     */
    @Before
    public void logIn() {
        Backend.logIn("doctor1", "123456");
    }

    @Test
    public void walletShowsTheBalanceAndItsRowsAnswer() {
        MyWalletMainActivity wallet = Robolectric.buildActivity(MyWalletMainActivity.class).setup().get();
        TextView money = (TextView) wallet.findViewById(R.id.wallet_money);
        // The balance is filled in after loading, so the test waits for any text before matching
        // it. The pattern needs digits, a dot and exactly two decimals: "12.50" passes, while
        // "12.5" and "12" fail.
        Backend.await(() -> money.getText().length() > 0);
        assertTrue(money.getText().toString(), money.getText().toString().matches("\\d+\\.\\d\\d"));

        Screens.tap(wallet.findViewById(R.id.wallet_tixian));
        assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundWeChatAccountIsShownInPlaceOfItsBindButton() {
        // nanoTime makes the account differ from any account bound by earlier runs, so the
        // equality wait below cannot pass on old data.
        String account = "wx" + System.nanoTime();
        // The type extra is read under TAG plus "type". The value "1" gives the WeChat variant,
        // which the title assertion confirms.
        BangDingZhangHaoActivity bind = Robolectric.buildActivity(BangDingZhangHaoActivity.class,
                new Intent().putExtra(BangDingZhangHaoActivity.TAG + "type", "1")).setup().get();
        assertEquals("添加微信账号", ((TextView) bind.findViewById(R.id.bangding_title)).getText().toString());
        ((EditText) bind.findViewById(R.id.bangding_edit)).setText(account);
        Screens.tap(bind.findViewById(R.id.bangding_submit));
        Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        ZhangHaoActivity accounts = Robolectric.buildActivity(ZhangHaoActivity.class).setup().get();
        TextView weixin = (TextView) accounts.findViewById(R.id.bang_tx_weixin);
        Backend.await(() -> account.equals(weixin.getText().toString()));
        // Once an account is bound, the bind button is GONE and the layout holding the account is
        // VISIBLE in its place.
        assertEquals(View.GONE, accounts.findViewById(R.id.bang_bt_weixin).getVisibility());
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.bang_layout_weixin).getVisibility());
    }

    @Test
    public void emptyAccountIsNotSent() {
        // The accounts table is counted before and after the submit, which proves the refused
        // submit added no row.
        int before = Backend.server().store().table("accounts").size();
        BangDingZhangHaoActivity bind = Robolectric.buildActivity(BangDingZhangHaoActivity.class,
                new Intent().putExtra(BangDingZhangHaoActivity.TAG + "type", "0")).setup().get();
        Screens.tap(bind.findViewById(R.id.bangding_submit));
        assertEquals("请输入账号信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.server().store().table("accounts").size());
    }
}
