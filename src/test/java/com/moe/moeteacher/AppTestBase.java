/*
 * Gives Robolectric tests a portal server started before each test and stopped after it, plus
 * helpers that drive the app's screens by typing, tapping and following started intents. signIn
 * goes through the login screen to the roles list, and home goes one step further to the home
 * screen. waitFor lets background tasks and Volley replies land on the main looper before a test
 * checks the UI. After each test, the app's singletons are reset so the next test builds them
 * afresh.
 */
package com.moe.moeteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;


import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.networking.RequestQueuer;
import com.moe.moeteacher.ui.CommandID;
import com.moe.moeteacher.ui.LoginActivity;
import com.moe.moeteacher.ui.RolesActivity;
import com.moe.moeteacher.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Drives the app as a user does, against the portal stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PortalServer portal;
    /** Whether signIn ticks remember me. */
    protected boolean rememberMe;

    @Before
    public void startPortal() throws Exception {
        // A fresh portal per test, so no server state carries over between tests.
        portal = PortalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granting this permission up front keeps HomeFragment.doIt from asking for it and
        // returning false, which would leave the home screen empty.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The app keeps singletons that hold the previous test's context.
     */
    @After
    public void stopPortal() throws Exception {
        portal.stop();
        // The singletons are cleared after the portal stops, so the next test's first getInstance
        // or instance call builds them on its own application context.
        MadrasaAPI.free();
        clear(MoeSettings.class, "_instance");
        clear(RequestQueuer.class, "mInstance");
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The fields are static, so the target object passed to set is null.
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds: background tasks and Volley post there. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds from the first check.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the paused main looper runs whatever AsyncTask and Volley have posted so far.
            // The 10 ms sleep gives worker threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs anything posted as the condition became true, such as the rest of an
        // onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void clickText(Activity a, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // The match is case-insensitive and on contained text, and the first view found is
        // clicked. No match throws IndexOutOfBoundsException.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The activity the given one started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Reading the intent removes it from the shadow's queue, so each next call sees the
        // following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built with the captured intent so its extras arrive, and setup runs
        // create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected LoginActivity typeSignIn(String user, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_user, user);
        type(login, R.id.edit_pass, pass);
        // The portal's address goes into the URL field, pointing the app at the server this test
        // started.
        type(login, R.id.edit_url, portal.address());
        return login;
    }

    protected RolesActivity signIn() {
        LoginActivity login = typeSignIn("teacher", "secret");
        ((CheckBox) login.findViewById(R.id.checkbox_remember_me)).setChecked(rememberMe);
        // Login finishes its activity on success, which is what the next line waits for.
        clickText(login, R.string.s_login);
        waitFor(login::isFinishing);
        RolesActivity roles = next(login, RolesActivity.class);
        // The roles list fills from a server reply, so the wait lasts until at least one row
        // exists.
        waitFor(() -> ((ListView) roles.findViewById(R.id.list_roles)).getCount() > 0);
        return roles;
    }

    /** Taps the menu row for the command, as a user does, and returns the screen it opens. */
    protected static <T extends Activity> T open(FragmentActivity from, CommandID command, Class<T> expected) {
        ListFragment menu = (ListFragment) from.getSupportFragmentManager().findFragmentById(R.id.item_list);
        // Tapping by ordinal works because ItemListFragment maps row position straight to the
        // CommandID ordinal.
        menu.getListView().performItemClick(null, command.ordinal(), 0);
        return next(from, expected);
    }

    /** Signs in and chooses the first role: the home screen. */
    protected HomeActivity home() {
        RolesActivity roles = signIn();
        ListView list = (ListView) roles.findViewById(R.id.list_roles);
        // Picks the first role, then confirms it with the OK button.
        list.performItemClick(null, 0, 0);
        clickText(roles, R.string.s_ok);
        return next(roles, HomeActivity.class);
    }
}
