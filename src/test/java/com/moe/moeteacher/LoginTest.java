/*
 * Exercises the sign-in screen. The tests cover the field checks that stop sign-in before any
 * request, the roles list after sign-in and the rule that OK needs a chosen role, remembered
 * credentials that skip the form on the next start, and the error shown when the server address
 * does not answer. Each test gets its screen from the base's typeSignIn or signIn helpers and
 * reads field errors, toasts and started activities from Robolectric shadows.
 */
package com.moe.moeteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.moe.moeteacher.config.Pref;
import com.moe.moeteacher.ui.LoginActivity;
import com.moe.moeteacher.ui.RolesActivity;
import com.moe.moeteacher.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class LoginTest extends AppTestBase {

    private static String error(LoginActivity login, int id) {
        CharSequence error = ((EditText) login.findViewById(id)).getError();
        // Returns null when the field has no error, so assertNull can check that an earlier error
        // was cleared.
        return error == null ? null : error.toString();
    }

    @Test
    public void formChecksStopSignInBeforeAnyRequest() {
        // The user name is left empty and the password is "secret", so only the user check can
        // fail first.
        LoginActivity login = typeSignIn("", "secret");
        // Until a service address is given, sign-in goes to the default one, over https.
        assertTrue(Pref.getServiceAddress(login).startsWith("https://"));
        clickText(login, R.string.s_login);
        assertEquals(login.getString(R.string.s_field_required), error(login, R.id.edit_user));

        type(login, R.id.edit_user, "teacher");
        type(login, R.id.edit_pass, "");
        clickText(login, R.string.s_login);
        assertEquals(login.getString(R.string.s_field_required), error(login, R.id.edit_pass));
        // Once the user name is filled in, its earlier error is cleared.
        assertNull(error(login, R.id.edit_user));

        type(login, R.id.edit_pass, "abc");
        clickText(login, R.string.s_login);
        // A non-empty but three-letter password gets s_invalid_password rather than
        // s_field_required.
        assertEquals(login.getString(R.string.s_invalid_password), error(login, R.id.edit_pass));

        // No request went out: no progress and no next screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInListsRolesAndDoneNeedsOne() {
        RolesActivity roles = signIn();
        ListView list = (ListView) roles.findViewById(R.id.list_roles);
        // Sign-in returns two roles, and row 1 is Al Amal School.
        assertEquals(2, list.getCount());
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
        assertEquals("Al Amal School", second.getText().toString());

        // OK with no role chosen only shows a toast, and the screen stays.
        clickText(roles, R.string.s_ok);
        assertEquals(roles.getString(R.string.s_select_default_role), ShadowToast.getTextOfLatestToast());
        assertFalse(roles.isFinishing());

        list.performItemClick(null, 1, 0);
        clickText(roles, R.string.s_ok);
        next(roles, HomeActivity.class);
        // After choosing row 1, the selected role in the settings singleton has URoleId 502.
        assertEquals(502, MoeSettings.instance().getSelectedRole().URoleId);
    }

    @Test
    public void rememberedCredentialsSignInAtOnce() {
        rememberMe = true;
        // rememberMe is set before signIn, so the credentials are saved.
        signIn();
        // The password is kept only as sign-in sends it, encrypted.
        String kept = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(LoginActivity.PREF_PASSWORD, null);
        assertNotEquals("secret", kept);

        // A new login screen finishes by itself and starts the roles screen, with no input typed.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(again::isFinishing);
        next(again, RolesActivity.class);
    }

    @Test
    public void unreachableServerShowsLoginError() throws Exception {
        // Starting and then stopping a server gives an address that nothing listens on.
        PortalServer gone = PortalServer.start();
        gone.stop();
        LoginActivity login = typeSignIn("teacher", "secret");
        type(login, R.id.edit_url, gone.address());
        clickText(login, R.string.s_login);
        // The wait is for any toast, which is then checked to be the login error, while the screen
        // stays open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(login.getString(R.string.s_err_login), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
