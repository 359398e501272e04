/*
 * Logs in, opens UserInvitationCode, waits until the code view is filled from the server, and
 * checks it shows CW8888, the code that registersWithAnInvitationCode in UserLoginTest uses to
 * register.
 */
package com.ixnotra.main.user;

import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class UserInvitationCodeTest extends ServerTest {

    /** HomeAct opens it after checkLogin; it shows the code registration takes. */
    @Test
    public void showsTheUsersInvitationCode() throws Exception {
        login("13800138000");
        UserInvitationCode act = Robolectric.buildActivity(UserInvitationCode.class).setup().get();
        TextView code = act.findViewById(R.id.tv_code);
        waitFor(() -> code.getText().length() > 0);
        assertEquals("CW8888", code.getText().toString());
    }
}
