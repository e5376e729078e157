/*
 * Checks that the package's launcher entry is the login screen. The screen is built from that
 * launch intent, and its user name and password hints, message view, Login, Cancel and Register
 * buttons and ad banner view are all expected to be there.
 */
package in.co.garviria.appfactoryboardingpasslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import com.amazon.device.ads.AdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheLoginScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(login.class.getName(), launch.getComponent().getClassName());

        // setup() takes the screen through create, start, resume and visible, so the layout is
        // inflated before any view is read.
        login screen = Robolectric.buildActivity(login.class, launch).setup().get();
        assertEquals("User name", ((EditText) screen.findViewById(R.id.username)).getHint().toString());
        assertEquals("Password", ((EditText) screen.findViewById(R.id.password)).getHint().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.msg).getVisibility());
        // Compares whole texts and is case sensitive, so relabelling a button fails this check,
        // while extra texts on the screen do not.
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("Login", "Cancel", "Register")));
        assertTrue(screen.findViewById(R.id.adview) instanceof AdLayout);
    }
}
