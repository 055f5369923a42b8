/*
 * Signs in to the app end to end inside a Robolectric test and prints the visible texts of each
 * screen it passes: the sign-in form, the role list and the home page. After each action it polls
 * with `waitFor` for a sign that the work is done: sign-in finishing, the role list filling, the
 * home header getting text. Only then does it ask `next` for the following activity, so these
 * steps must stay in this order. `print` walks the view tree depth first.
 */
package com.moe.moeteacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.moe.moeteacher.ui.RolesActivity;
import com.moe.moeteacher.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's launcher activity under Robolectric, which plays the phone,
 * signed in against the portal stand-in on this machine; it prints what each screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the manifest's launch intent, not a fixed name, and
        // `asSubclass` fails if that class is not an `Activity`.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // `setup()` drives the activity through create, start and resume, so its views exist
        // before any typing.
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
        show(login);

        type(login, R.id.edit_user, "teacher");
        type(login, R.id.edit_pass, "secret");
        type(login, R.id.edit_url, portal.address());
        // Printed a second time so the typed values show in place of the empty fields' hints.
        show(login);
        clickText(login, R.string.s_login);
        waitFor(login::isFinishing);

        RolesActivity roles = next(login, RolesActivity.class);
        // The role list fills after the screen opens, so the click on position 0 needs at least
        // one row.
        waitFor(() -> ((ListView) roles.findViewById(R.id.list_roles)).getCount() > 0);
        show(roles);
        ((ListView) roles.findViewById(R.id.list_roles)).performItemClick(null, 0, 0);
        clickText(roles, R.string.s_ok);

        HomeActivity home = next(roles, HomeActivity.class);
        waitFor(() -> ((TextView) home.findViewById(R.id.text_header)).length() > 0);
        show(home);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are `TextView`s, so they print here; an empty one prints its
        // hint in brackets, and one with no hint prints "[null]".
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            System.out.println("  " + (tv.length() > 0 ? tv.getText() : "[" + tv.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
