package com.bratezo.patient.business.login;

import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.launch.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void rightPasswordKeepsTokenAndUser() {
        Backend.logIn("zhangsan", "123456");
        assertTrue(UserManager.getInstance().isLogined());
        assertEquals("zhangsan", UserManager.getInstance().getAccountNumber());
    }
}
