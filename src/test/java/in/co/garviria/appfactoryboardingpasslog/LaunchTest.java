package in.co.garviria.appfactoryboardingpasslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.amazon.device.ads.AdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensLoginScreen() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(login.class.getName(), launch.getComponent().getClassName());

        login screen = Robolectric.buildActivity(login.class, launch).setup().get();
        assertNotNull((EditText) screen.findViewById(R.id.username));
        assertNotNull((EditText) screen.findViewById(R.id.password));
        assertNotNull(screen.findViewById(R.id.msg));
        assertNotNull((AdLayout) screen.findViewById(R.id.adview));
    }
}
