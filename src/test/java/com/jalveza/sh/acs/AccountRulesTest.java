/*
 * Checks the account rules of the login and registration screens: the e-mail and phone patterns in
 * RegularUtil, the password form that reaches the test server, the toasts for bad input, and how a
 * server refusal is handled. Each UI test opens LoginRegActivity through open(), picks the
 * registration or login page, fills fields with type() and clicks a button. assertToast clicks a
 * button and compares the newest Robolectric toast with a string resource.
 */
package com.jalveza.sh.acs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalveza.sh.acs.common.utils.RegularUtil;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.user.LoginRegActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;
import com.jalveza.sh.acs.ui.fragment.user.LoginFragment;
import com.jalveza.sh.acs.ui.fragment.user.RegFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountRulesTest extends ServerTestBase {


    /** RegularUtil: e-mail and mainland mobile number rules. */
    @Test
    public void emailAndPhoneRules() {
        assertTrue(RegularUtil.isEmail("demo@example.com"));
        // A plus tag in the local part and a multi-level domain are both accepted.
        assertTrue(RegularUtil.isEmail("first.last+tag@mail.example.org"));
        // A domain with no dot is refused, as is a one-letter top-level part at the last case.
        assertFalse(RegularUtil.isEmail("demo@example"));
        assertFalse(RegularUtil.isEmail("demo.example.com"));
        assertFalse(RegularUtil.isEmail("de mo@example.com"));
        assertFalse(RegularUtil.isEmail("demo@example.c"));

        // Eleven digits starting 13 or 19 pass; the next cases fail on the second digit 2, on 10
        // or 12 digits, and on a trailing letter.
        assertTrue(RegularUtil.isPhoneNumber("13800138000"));
        assertTrue(RegularUtil.isPhoneNumber("19912345678"));
        assertFalse(RegularUtil.isPhoneNumber("12800138000"));
        assertFalse(RegularUtil.isPhoneNumber("1380013800"));
        assertFalse(RegularUtil.isPhoneNumber("138001380001"));
        assertFalse(RegularUtil.isPhoneNumber("1380013800a"));
    }

    /** The server receives the lower-case MD5 hex of the typed password, leading zeros kept. */
    @Test
    public void serverReceivesMd5OfPassword() {
        LoginRegActivity a = open();
        BaseFragment reg = AccountJobsTest.page(a, RegFragment.class);
        type(reg, R.id.et_email, "md5.user@example.com");
        type(reg, R.id.et_pwd, "secret672");
        reg.findViewById(R.id.btn_reg).performClick();
        waitFor(AccountJobsTest.loggedIn());
        // The value is read from the server's stored record for the logged-in user, so it checks
        // what was sent. The expected hex starts with "00", so a conversion that lost leading
        // zeros would give a shorter string and fail.
        assertEquals("00bf6a9d67647229ff641f3bd0661adc",
                server.user(App.getLoggedInUser().getId()).get("password").getAsString());
    }

    /** The input checks of RegFragment and LoginFragment toast and send nothing. */
    @Test
    public void invalidInputToastsAndSendsNothing() {
        LoginRegActivity a = open();
        BaseFragment reg = AccountJobsTest.page(a, RegFragment.class);
        // The empty case is checked before the malformed one, so each message is tied to its own
        // check.
        type(reg, R.id.et_phone, "");
        assertToast(reg, R.id.btn_get_sms, R.string.reg_hint_phone_null);
        type(reg, R.id.et_phone, "12345");
        assertToast(reg, R.id.btn_get_sms, R.string.reg_hint_phone_error);
        type(reg, R.id.et_email, "");
        assertToast(reg, R.id.btn_reg, R.string.reg_hint_email_null);
        type(reg, R.id.et_email, "someone@");
        assertToast(reg, R.id.btn_reg, R.string.reg_hint_email_error);
        // A valid e-mail is needed first, because the password checks are only reached after the
        // e-mail passes.
        type(reg, R.id.et_email, "someone@example.com");
        type(reg, R.id.et_pwd, "");
        assertToast(reg, R.id.btn_reg, R.string.reg_hint_pwd_null);
        // A five-character password gets the error message, not the empty-field one.
        type(reg, R.id.et_pwd, "12345");
        assertToast(reg, R.id.btn_reg, R.string.reg_hint_pwd_error);

        BaseFragment login = AccountJobsTest.page(a, LoginFragment.class);
        type(login, R.id.et_phone, "");
        // On the login page the field with id et_phone takes an e-mail, so an empty value and a
        // phone number get the e-mail messages.
        assertToast(login, R.id.btn_login, R.string.reg_hint_email_null);
        type(login, R.id.et_phone, "13800000001");
        assertToast(login, R.id.btn_login, R.string.reg_hint_email_error);
        type(login, R.id.et_phone, "demo@example.com");
        type(login, R.id.et_pwd, "");
        assertToast(login, R.id.btn_login, R.string.reg_hint_pwd_null);

        // No code was requested for the refused number, so the button never reached the server.
        assertNull(server.codeFor("12345"));
        assertNull(App.getLoggedInUser());
        assertFalse(a.isFinishing());
    }

    /** A wrong password is refused with the server's own message and nobody is logged in. */
    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginRegActivity a = open();
        BaseFragment login = AccountJobsTest.page(a, LoginFragment.class);
        type(login, R.id.et_phone, "demo@example.com");
        type(login, R.id.et_pwd, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // The expected text is the server's message, not a string resource.
        waitForToast("Wrong e-mail or password");
        assertNull(App.getLoggedInUser());
        assertFalse(a.isFinishing());
    }

    private LoginRegActivity open() {
        return launch(LoginRegActivity.class, new Intent());
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(BaseFragment f, int id, String text) {
        ((EditText) f.findViewById(id)).setText(text);
    }

    private static void assertToast(BaseFragment f, int button, int message) {
        f.findViewById(button).performClick();
        Activity a = f.getActivity();
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
