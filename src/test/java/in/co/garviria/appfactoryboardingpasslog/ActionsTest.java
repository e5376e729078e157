/*
 * Checks that every button on the actions menu starts the screen or intent it belongs to. Buttons
 * are pressed by their visible labels, and the started intents are read back in order from
 * Robolectric's queue.
 */
package in.co.garviria.appfactoryboardingpasslog;

import static in.co.garviria.appfactoryboardingpasslog.Screens.next;
import static in.co.garviria.appfactoryboardingpasslog.Screens.open;
import static in.co.garviria.appfactoryboardingpasslog.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    @Test
    public void eachButtonOpensItsJob() throws Exception {
        ActionsActivity actions = open(ActionsActivity.class);
        // Each pair holds a button label and the screen class that button should start.
        Object[][] buttons = {
                {"New entry", QuestionsActivity.class},
                {"Edit entries", QuestionEditActivity.class},
                {"Delete entries", QuestionDeleteActivity.class},
                {"Share entries", QuestionEmailActivity.class},
                {"Change password", changepassword.class},
        };
        for (Object[] button : buttons) {
            press(actions, (String) button[0]);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) button[1];
            // Checking the started screen after each press consumes that intent, so the next press
            // is checked against its own intent.
            next(actions, screen);
        }

        press(actions, "Report a bug");
        // The bug report is an ACTION_SEND with subject "Bug report", wrapped in a chooser.
        Intent chooser = shadowOf(actions).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Bug report", email.getStringExtra(Intent.EXTRA_SUBJECT));

        press(actions, "Website");
        // The website button starts ACTION_VIEW on the URL from the app's resources.
        Intent site = shadowOf(actions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.garviria.co.in", site.getDataString());
    }
}
