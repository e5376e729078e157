/*
 * Lets a test open a screen, fill its fields, press a button by its label and open whatever screen
 * that press started, with the same intent, so a flow of screens is walked in order. press must
 * come before next, because next reads the intent the press left behind. texts and the button
 * search walk every child of the decor view whatever its visibility, while strip sees only visible
 * views.
 */
package in.co.garviria.appfactoryboardingpasslog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Drives the screens as a user does: typing, pressing buttons, following started screens. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that the given one started last, opened as the system would open it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // The class comes from the intent's component, so only an explicit intent works; an
        // implicit one has no component and fails here with a NullPointerException.
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        // cast throws ClassCastException when the started screen is not of the expected class, so
        // a wrong navigation fails the test.
        return expected.cast(Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get());
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.msg)).getText().toString();
    }

    static void press(Activity screen, String label) {
        View button = find(screen.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        // performClick runs the listener at once; idling the main looper then runs work the
        // listener posted to the main thread, before the test reads the result.
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of every TextView below view, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A parent's own text is added before its children's, depth first. A Button, being a
        // TextView, counts, and an EditText gives its typed text, not its hint.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The strip (the parent of a label such as "Click here to edit") of the index-th entry. */
    static View strip(Activity screen, String label, int index) {
        List<View> found = new ArrayList<>();
        // findViewsWithText matches a TextView whose text contains the label, ignoring case, and
        // skips views that are not visible, so index counts only shown matches. An index past the
        // last throws IndexOutOfBoundsException.
        screen.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, label, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(index).getParent();
    }

    private static View find(View view, String label) {
        // Only Buttons with exactly equal text, case included, match. The first match depth first
        // is returned, so of two buttons with one label the earlier always wins.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
