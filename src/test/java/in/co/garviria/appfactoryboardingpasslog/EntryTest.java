/*
 * Drives the new, edit, delete and share screens from the actions menu against the seeded
 * ten-question boarding form. The form gives each question's view an id equal to the question id,
 * which is how fill reaches the fields. Each saved entry writes one tblAnswer row per question,
 * all sharing an AnswerId, with AnswerName encrypted by AESHelper. The photo answer instead holds
 * the cache directory and file name joined by ';'. The tests also cover GPSTracker and AESHelper,
 * since both feed the saved rows.
 */
package in.co.garviria.appfactoryboardingpasslog;

import static in.co.garviria.appfactoryboardingpasslog.Screens.next;
import static in.co.garviria.appfactoryboardingpasslog.Screens.open;
import static in.co.garviria.appfactoryboardingpasslog.Screens.press;
import static in.co.garviria.appfactoryboardingpasslog.Screens.strip;
import static in.co.garviria.appfactoryboardingpasslog.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode keeps real pixels in bitmaps, which the photo test needs to read the colour
 * back from the file and from the view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryTest {

    /**
     * Answers to questions 1 to 9 in order; the photo, question 10, is checked on its own. The
     * picker writes its zero-based month plus one and does not pad the minutes, so 9 and 5 become
     * "9:5".
     */
    private static final List<String> ANSWERS = Arrays.asList(
            "Business", "AI 101", "Asha Rao", "42", "5/3/2026", "9:5", "BLR", "DEL", "12A");

    private ActionsActivity actions;
    private MYSQLiteHelper db;

    /**
     * Each test starts from a new actions screen, with its helper on the same context.
     */
    @Before
    public void openActions() {
        actions = open(ActionsActivity.class);
        db = new MYSQLiteHelper(actions);
    }

    /**
     * Screens are always reached through the menu, so the intent the button sends is what starts
     * them.
     */
    private <T extends Activity> T openFromActions(String button, Class<T> screen) throws Exception {
        press(actions, button);
        return next(actions, screen);
    }

    /** Answers the form as ANSWERS says, the date and time through their pickers. */
    private void fill(QuestionsActivity form, String flight) {
        ((Spinner) form.findViewById(1)).setSelection(1);
        ((EditText) form.findViewById(2)).setText(flight);
        ((EditText) form.findViewById(3)).setText("Asha Rao");
        ((EditText) form.findViewById(4)).setText("42");
        // Giving the date field focus opens its DatePickerDialog, which is then taken as the
        // latest dialog.
        form.findViewById(5).requestFocus();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 here is the third month.
        date.updateDate(2026, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the dialog's callback, which writes the text before the next
        // field is filled.
        ShadowLooper.idleMainLooper();
        // The time field works the same way, through a TimePickerDialog opened on focus.
        form.findViewById(6).requestFocus();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(7)).setText("BLR");
        ((EditText) form.findViewById(8)).setText("DEL");
        ((EditText) form.findViewById(9)).setText("12A");
    }

    /** Taps the photo and answers the camera intent with a red picture. */
    private void takePhoto(QuestionsActivity form) {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(form.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(form.getPackageManager()).addIntentFilterForActivity(camera, filter);
        form.findViewById(10).performClick();
        // The form starts the camera for a result, and that same intent is answered below.
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // An 8x8 solid red bitmap makes any pixel checkable, and it is returned under the "data"
        // extra that camera results use for the thumbnail.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /**
     * Saves one full entry with a photo and checks the success toast, returning the finished form.
     */
    private QuestionsActivity saveEntry(String flight) throws Exception {
        QuestionsActivity form = openFromActions("New entry", QuestionsActivity.class);
        fill(form, flight);
        takePhoto(form);
        press(form, "Save");
        assertEquals("Changes saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        return form;
    }

    /** The stored answers of one entry, decrypted, in question order. */
    private List<String> answers(int answerId) {
        // The third field of each row is the stored answer.
        List<String> answers = new ArrayList<>();
        // Rows are matched by AnswerId as a string, so the list stays in question order only as
        // far as GetData keeps insertion order.
        for (String row : db.GetData("tblAnswer", "AnswerId", "" + answerId)) {
            answers.add(new AESHelper().decryption(row.split("#")[2]));
        }
        return answers;
    }

    @Test
    public void newEntrySavesOneEncryptedRowPerQuestionWithTheLocation() throws Exception {
        QuestionsActivity form = openFromActions("New entry", QuestionsActivity.class);
        fill(form, "AI 101");
        Location fix = new Location("fused");
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        // The fix is handed to the form as a listener callback, and its latitude and longitude are
        // copied onto every saved row.
        form.onLocationChanged(fix);
        press(form, "Save");

        assertEquals("Changes saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        List<String> rows = db.GetData("tblAnswer");
        // Ten rows are written even without a photo, one per seeded question, but only the first
        // nine are checked.
        assertEquals(10, rows.size());
        for (int i = 0; i < 9; i++) {
            String[] row = rows.get(i).split("#");
            // Every row shares the first row's AnswerId, which groups them into one entry.
            assertEquals(rows.get(0).split("#")[0], row[0]);
            assertEquals("" + (i + 1), row[1]);
            // The stored value must differ from the plain answer yet decrypt back to it.
            assertNotEquals(ANSWERS.get(i), row[2]);
            assertEquals(ANSWERS.get(i), new AESHelper().decryption(row[2]));
            // Latitude and longitude are the fifth and sixth fields.
            assertEquals("12.97", row[4]);
            assertEquals("77.59", row[5]);
        }
    }

    @Test
    public void cancelWritesNothing() throws Exception {
        // Cancel finishes after the form is filled, and no rows may be written.
        QuestionsActivity form = openFromActions("New entry", QuestionsActivity.class);
        fill(form, "AI 101");
        press(form, "Cancel");
        assertTrue(form.isFinishing());
        assertEquals(0, db.GetData("tblAnswer").size());
    }

    @Test
    public void photoIsSavedShownAndStoredWithTheEntry() throws Exception {
        QuestionsActivity form = saveEntry("AI 101");

        // The photo answer is not encrypted, so it can be split on ';' directly into directory and
        // file name.
        String stored = db.GetData("tblAnswer", "QuestionId", "10").get(0).split("#")[2];
        String[] place = stored.split(";");
        assertEquals(form.getExternalCacheDir().getAbsolutePath(), place[0]);
        assertTrue(place[1].endsWith(".jpg"));
        // The file written to disk decodes back to the red picture, as does the bitmap shown in
        // the photo view.
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(place[0], place[1])));
        assertEquals(Color.RED, saved.getPixel(4, 4));
        Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById(10)).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(4, 4));
    }

    @Test
    public void gpsTrackerReadsTheLastFixOfAnEnabledProvider() {
        Context context = RuntimeEnvironment.getApplication();
        // Without this permission getLastKnownLocation throws and the tracker returns null for a
        // different reason.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the location is null and the flag is false.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GPSTracker tracker = new GPSTracker(context);
        assertNull(tracker.getLocation());
        assertFalse(tracker.canGetLocation());

        // Only network is enabled, so GPS is skipped and the simulated network fix is the one
        // returned.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.61);
        fix.setLongitude(77.21);
        shadowOf(manager).simulateLocation(fix);
        assertEquals(28.61, tracker.getLocation().getLatitude(), 0);
        assertTrue(tracker.canGetLocation());
    }

    @Test
    public void editListsEntriesAndSavesChangesToTheChosenOne() throws Exception {
        saveEntry("AI 101");
        saveEntry("AI 202");
        // The entries get distinct Date values so the sort order is known: entry 0 is earlier than
        // entry 1.
        db.UpdateData("tblAnswer", Arrays.asList("Date"), Arrays.asList("Mon Dec 14 10:00:00 UTC 2026"), "AnswerId", "0");
        db.UpdateData("tblAnswer", Arrays.asList("Date"), Arrays.asList("Mon Dec 14 11:00:00 UTC 2026"), "AnswerId", "1");

        QuestionEditActivity list = openFromActions("Edit entries", QuestionEditActivity.class);
        // By default the list shows the newer entry first.
        List<String> shown = texts(list.findViewById(R.id.layoutedit));
        assertTrue(shown.contains("Business"));
        assertTrue(shown.indexOf("AI 202") < shown.indexOf("AI 101"));
        ((Spinner) list.findViewById(R.id.sort)).setSelection(1);
        // The looper must run so the sort spinner's listener rebuilds the list.
        ShadowLooper.idleMainLooper();
        shown = texts(list.findViewById(R.id.layoutedit));
        assertTrue(shown.indexOf("AI 101") < shown.indexOf("AI 202"));

        // After sorting oldest first, the first strip belongs to entry 0.
        strip(list, "Click here to edit", 0).performClick();
        QuestionsActivity form = next(list, QuestionsActivity.class);
        // The edit form receives the chosen AnswerId as the "id" extra.
        assertEquals(0, form.getIntent().getIntExtra("id", -1));
        // Stored answers are put back into the form; position 1 is the second option, as chosen
        // when the entry was saved.
        assertEquals(1, ((Spinner) form.findViewById(1)).getSelectedItemPosition());
        assertEquals("AI 101", ((EditText) form.findViewById(2)).getText().toString());
        ((Spinner) form.findViewById(1)).setSelection(0);
        ((EditText) form.findViewById(2)).setText("AI 102");
        // The photo answer is read before saving, because an edit that does not touch the photo
        // must leave it unchanged.
        String photo = db.GetData("tblAnswer", "AnswerId", "0", "QuestionId", "10").get(0).split("#")[2];
        press(form, "Save");

        List<String> expected = new ArrayList<>(ANSWERS);
        expected.set(0, "Economy");
        expected.set(1, "AI 102");
        expected.add(photo);
        assertEquals(expected, answers(0));
        assertEquals("AI 202", answers(1).get(1));
        // Editing updates the existing rows in place, so two entries still make 20 rows.
        assertEquals(20, db.GetData("tblAnswer").size());
    }

    @Test
    public void editAddsTheAnswerThatAnEntryLacks() throws Exception {
        saveEntry("AI 101");
        // GetDataByQuery runs any SQL, so it can delete the seat answer here even though it is
        // meant for reads.
        db.GetDataByQuery("DELETE FROM tblAnswer WHERE AnswerId = 0 AND QuestionId = 9");

        QuestionEditActivity list = openFromActions("Edit entries", QuestionEditActivity.class);
        strip(list, "Click here to edit", 0).performClick();
        QuestionsActivity form = next(list, QuestionsActivity.class);
        // A missing answer shows as an empty field rather than failing the load.
        assertEquals("", ((EditText) form.findViewById(9)).getText().toString());
        ((EditText) form.findViewById(9)).setText("14C");
        press(form, "Save");

        // Saving inserts the missing row again and leaves the other answers as they were.
        assertEquals(10, db.GetData("tblAnswer").size());
        assertEquals("AI 101", answers(0).get(1));
        String seat = db.GetData("tblAnswer", "AnswerId", "0", "QuestionId", "9").get(0).split("#")[2];
        assertEquals("14C", new AESHelper().decryption(seat));
    }

    @Test
    public void aDropDownWithoutOptionsLeavesTheOtherQuestions() throws Exception {
        // With no options, question 1 gets no view; the other questions are still built, and the
        // save writes nine rows instead of failing.
        db.GetDataByQuery("DELETE FROM tblQuestion2Select WHERE QuestionId = 1");
        QuestionsActivity form = openFromActions("New entry", QuestionsActivity.class);
        assertNull(form.findViewById(1));
        ((EditText) form.findViewById(2)).setText("AI 101");
        press(form, "Save");
        assertEquals(9, db.GetData("tblAnswer").size());
    }

    @Test
    public void editChecksTheStoredCheckBoxAnswers() throws Exception {
        SQLiteDatabase sql = db.getWritableDatabase();
        // Question 11 gets three linked options and is built as a LinearLayout of check boxes in
        // option order.
        sql.execSQL("INSERT INTO tblQuestion VALUES(11, 1, 'Meal:', 7, -1, -1, 'False')");
        sql.execSQL("INSERT INTO tblSelect VALUES(3, 'Veg'), (4, 'Fish'), (5, 'None')");
        sql.execSQL("INSERT INTO tblQuestion2Select VALUES(11, 3), (11, 4), (11, 5)");
        QuestionsActivity form = openFromActions("New entry", QuestionsActivity.class);
        // The check box group takes the question id as its view id, like the other questions.
        LinearLayout meal = (LinearLayout) form.findViewById(11);
        ((CheckBox) meal.getChildAt(0)).setChecked(true);
        ((CheckBox) meal.getChildAt(1)).setChecked(true);
        press(form, "Save");

        QuestionEditActivity list = openFromActions("Edit entries", QuestionEditActivity.class);
        strip(list, "Click here to edit", 0).performClick();
        meal = (LinearLayout) next(list, QuestionsActivity.class).findViewById(11);
        // Reopening the entry for editing re-checks the saved options and leaves the unchecked one
        // clear.
        assertTrue(((CheckBox) meal.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) meal.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) meal.getChildAt(2)).isChecked());
    }

    @Test
    public void deleteRemovesTheCheckedEntriesOrAStripsOwn() throws Exception {
        saveEntry("AI 101");
        saveEntry("AI 202");
        saveEntry("AI 303");

        QuestionDeleteActivity list = openFromActions("Delete entries", QuestionDeleteActivity.class);
        ((CheckBox) list.findViewById(0)).setChecked(true);
        ((CheckBox) list.findViewById(2)).setChecked(true);
        // Each check box has its entry's AnswerId as its id, so ids 0 and 2 delete the first and
        // third entries and keep the second.
        press(list, "Delete");
        assertEquals("Entry deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        assertEquals(0, answers(0).size());
        assertEquals("AI 202", answers(1).get(1));
        assertEquals(0, answers(2).size());

        list = openFromActions("Delete entries", QuestionDeleteActivity.class);
        // A strip's own delete button removes that entry at once and closes the list.
        strip(list, "Click here to delete", 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(0, db.GetData("tblAnswer").size());
    }

    @Test
    public void deleteKeepsTheCheckedIdsWholeAndSelectAllTakesEvery() throws Exception {
        // Ids 2, 12 and 21 all contain "2", so removing "2" as a substring would also damage the
        // other ids.
        for (String id : new String[]{"2", "12", "21"}) {
            db.AddData("tblAnswer", Arrays.asList(id, "2", "AI " + id), Arrays.asList("AnswerId", "QuestionId", "AnswerName"));
        }
        QuestionDeleteActivity list = openFromActions("Delete entries", QuestionDeleteActivity.class);
        ((CheckBox) list.findViewById(12)).setChecked(true);
        ((CheckBox) list.findViewById(2)).setChecked(true);
        // deleteids keeps each checked id followed by ';', in the order they were checked.
        assertEquals("12;2;", list.deleteids);
        ((CheckBox) list.findViewById(2)).setChecked(false);
        // Unchecking removes only the whole "2;" entry, leaving "12;".
        assertEquals("12;", list.deleteids);
        ((CheckBox) list.findViewById(R.id.SelectAll)).setChecked(true);
        // Select all adds every listed id, three here.
        assertEquals(3, list.deleteids.split(";").length);
        ((CheckBox) list.findViewById(R.id.SelectAll)).setChecked(false);
        // Clearing select all empties the list, and Delete with nothing selected keeps the screen
        // open.
        assertEquals("", list.deleteids);
        press(list, "Delete");
        assertFalse(list.isFinishing());

        ((CheckBox) list.findViewById(R.id.SelectAll)).setChecked(true);
        press(list, "Delete");
        assertEquals(0, db.GetData("tblAnswer").size());
    }

    @Test
    public void deleteForgetsChecksOnResortAndListsAnyNumberOfEntries() throws Exception {
        // 501 entries make a list longer than any small fixed limit, with one row each.
        for (int id = 0; id <= 500; id++) {
            db.AddData("tblAnswer", Arrays.asList("" + id, "2", "AI " + id), Arrays.asList("AnswerId", "QuestionId", "AnswerName"));
        }
        QuestionDeleteActivity list = openFromActions("Delete entries", QuestionDeleteActivity.class);
        ((CheckBox) list.findViewById(7)).setChecked(true);
        ((Spinner) list.findViewById(R.id.sort)).setSelection(1);
        // Re-sorting rebuilds the list and forgets the earlier check, so the following Delete
        // removes nothing.
        ShadowLooper.idleMainLooper();
        press(list, "Delete");
        assertEquals(501, db.GetData("tblAnswer").size());

        ((CheckBox) list.findViewById(R.id.SelectAll)).setChecked(true);
        // Select all then reaches every one of the 501 entries.
        press(list, "Delete");
        assertEquals(0, db.GetData("tblAnswer").size());
    }

    @Test
    public void shareSendsTheAnswersAndThePhoto() throws Exception {
        saveEntry("AI 101");
        // The photo location is read from the stored answer so the attachment can be compared with
        // it.
        String[] photo = db.GetData("tblAnswer", "QuestionId", "10").get(0).split("#")[2].split(";");

        QuestionEmailActivity list = openFromActions("Share entries", QuestionEmailActivity.class);
        // The share strip starts a chooser around an ACTION_SEND_MULTIPLE.
        strip(list, "Click here to share", 0).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The text has one line per non-photo question as label, " : ", then the decrypted answer;
        // the labels already end in ':', so each line shows ": :".
        assertEquals("Class: : Business\nFlight No.: : AI 101\nName of Passenger: : Asha Rao\n"
                        + "Boarding No.: : 42\nBoarding Date: : 5/3/2026\nBoarding Time: : 9:5\n"
                        + "Origin: : BLR\nDestination: : DEL\nSeat: : 12A\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The only attachment is a file URI built from the stored directory and file name.
        assertEquals(Arrays.asList(Uri.fromFile(new File(photo[0], photo[1]))), streams);
    }

    @Test
    public void encryptionRoundTripsAndPassesOtherTextThrough() {
        // Encryption must round-trip text containing the app's separators and leave none of them,
        // nor a newline, in the output.
        AESHelper aes = new AESHelper();
        String stored = aes.encryption("Seat #12; row~3");
        assertFalse(stored.contains("#") || stored.contains(";") || stored.contains("~") || stored.contains("\n"));
        assertEquals("Seat #12; row~3", aes.decryption(stored));
        // Empty text encrypts to a 16-byte IV plus one padding block and comes back as empty.
        assertEquals("", aes.decryption(aes.encryption("")));
        // Text that is not Base64, like stored check box answers, passes through.
        assertEquals("Red~Blue~", aes.decryption("Red~Blue~"));
        // Eight Base64 characters decode to at most six bytes, too few for the 16-byte IV, so the
        // value passes through.
        assertEquals("QUJDRA==", aes.decryption("QUJDRA=="));
        // The stored value is 44 characters (32 bytes). Dropping 4 characters leaves 30 bytes, so
        // the ciphertext after the IV is 14 bytes, not a whole block, and decryption returns the
        // input unchanged.
        assertEquals(stored.substring(4), aes.decryption(stored.substring(4)));
    }
}
