/*
 * Drives the register, login and change-password screens under Robolectric through the Screens
 * helpers: open starts a screen, type fills a field, press clicks a button by its label, next
 * expects the next started activity, and message reads the shown error. Users are checked as
 * tblUser rows returned by GetData, with the columns joined by '#'. Each test starts with an empty
 * user table. The logged-in name is kept in the static login.user and shared with the
 * change-password screen.
 */
package in.co.garviria.appfactoryboardingpasslog;

import static in.co.garviria.appfactoryboardingpasslog.Screens.message;
import static in.co.garviria.appfactoryboardingpasslog.Screens.next;
import static in.co.garviria.appfactoryboardingpasslog.Screens.open;
import static in.co.garviria.appfactoryboardingpasslog.Screens.press;
import static in.co.garviria.appfactoryboardingpasslog.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Registers from the launcher and answers the login screen it goes back to. */
    private login registerUser(String name, String pass) throws Exception {
        // Registration is reached from the login screen, so this also checks that the Register
        // button there opens the register screen.
        login start = open(login.class);
        press(start, "Register");
        register screen = next(start, register.class);
        type(screen, R.id.username, name);
        type(screen, R.id.password, pass);
        type(screen, R.id.Confirmpassword, pass);
        press(screen, "Register");
        // The toast is checked before moving on, because a later toast would replace it.
        assertEquals("Password set successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A successful register finishes itself and starts login, which the caller can keep using.
        return next(screen, login.class);
    }

    /**
     * Logs in from a fresh login screen; next fails the test unless the actions menu is the screen
     * started.
     */
    private ActionsActivity logIn(String name, String pass) throws Exception {
        login screen = open(login.class);
        type(screen, R.id.username, name);
        type(screen, R.id.password, pass);
        press(screen, "Login");
        return next(screen, ActionsActivity.class);
    }

    @Test
    public void registerAddsUserAndReturnsToLogin() throws Exception {
        login screen = registerUser("asha", "s3cret");

        // The first column is null because registration writes only the name and the password.
        assertEquals(Arrays.asList("null#asha#s3cret"), new MYSQLiteHelper(screen).GetData("tblUser"));
    }

    @Test
    public void registerShowsWhatIsWrong() {
        register screen = open(register.class);
        // The fields are checked in a fixed order (username, password, confirm, then whether they
        // match), and each press shows only the first problem found.
        press(screen, "Register");
        assertEquals("Please enter username!", message(screen));
        type(screen, R.id.username, "asha");
        press(screen, "Register");
        assertEquals("Please enter password!", message(screen));
        type(screen, R.id.password, "s3cret");
        press(screen, "Register");
        assertEquals("Please confirm password!", message(screen));
        type(screen, R.id.Confirmpassword, "other");
        press(screen, "Register");
        assertEquals("Password mis-match!", message(screen));
        // No failed attempt wrote a row.
        assertEquals(0, new MYSQLiteHelper(screen).GetData("tblUser").size());
    }

    @Test
    public void loginWithRightCredentialsOpensActions() throws Exception {
        registerUser("asha", "s3cret");
        logIn("asha", "s3cret");
        // Logging in records the name in the static login.user, which later screens read.
        assertEquals("asha", login.user);
    }

    @Test
    public void loginShowsWhatIsWrong() throws Exception {
        login screen = registerUser("asha", "s3cret");
        press(screen, "Login");
        assertEquals("Please enter username!", message(screen));
        type(screen, R.id.username, "asha");
        press(screen, "Login");
        assertEquals("Please enter password!", message(screen));
        type(screen, R.id.password, "wrong");
        press(screen, "Login");
        assertEquals("Wrong username or password", message(screen));
        // A password made of quotes, which would make a WHERE clause built by joining strings
        // always true, must still be rejected.
        type(screen, R.id.password, "' or ''='");
        press(screen, "Login");
        assertEquals("Wrong username or password", message(screen));
        // No screen was started after any of the failed attempts.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void changePasswordUpdatesOnlyTheLoggedInUser() throws Exception {
        registerUser("asha", "s3cret");
        registerUser("ravi", "s3cret");
        ActionsActivity actions = logIn("asha", "s3cret");
        press(actions, "Change password");
        changepassword screen = next(actions, changepassword.class);
        type(screen, R.id.CurrentPassword, "s3cret");
        type(screen, R.id.password, "n3w");
        type(screen, R.id.Confirmpassword, "n3w");
        press(screen, "Change");

        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("null#asha#n3w", "null#ravi#s3cret"), new MYSQLiteHelper(screen).GetData("tblUser"));
        // Logging in with the new password proves the stored value is the one the login check
        // reads.
        logIn("asha", "n3w");
    }

    @Test
    public void changePasswordShowsWhatIsWrongAndCancelCloses() throws Exception {
        registerUser("asha", "s3cret");
        logIn("asha", "s3cret");
        changepassword screen = open(changepassword.class);
        // The empty-field checks come first in the order current, new, confirm. The text "new
        // password" has two spaces and must match the app's message exactly.
        press(screen, "Change");
        assertEquals("Please enter current password!", message(screen));
        type(screen, R.id.CurrentPassword, "bad");
        press(screen, "Change");
        assertEquals("Please enter new  password!", message(screen));
        type(screen, R.id.password, "n3w");
        press(screen, "Change");
        assertEquals("Please confirm password!", message(screen));
        type(screen, R.id.Confirmpassword, "n3w");
        press(screen, "Change");
        // A wrong current password is reported only once all three fields are filled and the new
        // ones match.
        assertEquals("Current password is wrong!", message(screen));
        type(screen, R.id.CurrentPassword, "s3cret");
        type(screen, R.id.Confirmpassword, "other");
        press(screen, "Change");
        // A mismatch is still reported when the current password is right, and the screen stays
        // open.
        assertEquals("Password mis-match!", message(screen));
        assertFalse(screen.isFinishing());
        press(screen, "Cancel");
        assertTrue(screen.isFinishing());
        // Neither a failed change nor Cancel wrote anything.
        assertEquals(Arrays.asList("null#asha#s3cret"), new MYSQLiteHelper(screen).GetData("tblUser"));
    }
}
