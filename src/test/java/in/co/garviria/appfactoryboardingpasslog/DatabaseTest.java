/*
 * Exercises MYSQLiteHelper against the seeded form tables and its generic add, read and update
 * methods. Rows come back as strings with their column values joined by '#'. Writes either name
 * their columns or fill the table's columns by position, and a failed write is reported as false
 * rather than thrown.
 */
package in.co.garviria.appfactoryboardingpasslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own helper.
     */
    private final MYSQLiteHelper db = new MYSQLiteHelper(RuntimeEnvironment.getApplication());

    @Test
    public void readsTheSeededFormTables() {
        // The seeded projects come back in insertion order.
        assertEquals(Arrays.asList("oxform", "mot", "CET", "WORLD_BANK"), db.GetProject());
        List<String> questions = db.GetQuestions();
        assertEquals(10, questions.size());
        // Each question row starts with its id and has its label third, which is how the entry
        // screens find and label the questions.
        assertEquals("1#1#Class:#6#-1#-1#True", questions.get(0));
        assertEquals("10#1#Photo of Boarding Pass:#4#-1#-1#True", questions.get(9));
        // Index 8 is question type 9, which is the date type.
        assertEquals("9#Date", db.GetQuestionType().get(8));
        assertEquals(Arrays.asList("1#Economy", "2#Business"), db.GetSelect());
        // Question 1 is linked to options 1 and 2, the two class choices.
        assertEquals(Arrays.asList("1#1", "1#2"), db.GetQuestion2Select());
        assertEquals(Arrays.asList("Business"), db.GetDataByQuery(
                "SELECT s.SelectName FROM tblQuestion2Select q2s, tblSelect s where q2s.QuestionId = 1 and s.SelectId = 2 and q2s.SelectId = s.SelectId"));
        // Empty results and failing queries both give null, not an empty list or an exception.
        assertNull(db.GetActions());
        assertNull(db.GetDataByQuery("SELECT nothing FROM tblNothing"));
    }

    @Test
    public void addsAndUpdatesRowsByNamedColumns() {
        List<String> cols = Arrays.asList("ID", "UserName", "UserPassword");
        // A name containing an apostrophe must store and match, so values cannot just be pasted
        // into the SQL text.
        assertTrue(db.AddData("tblUser", Arrays.asList("1", "O'Brien", "old"), cols));
        assertTrue(db.AddData("tblUser", Arrays.asList("2", "asha", "old"), cols));
        assertEquals(Arrays.asList("1#O'Brien#old"), db.GetData("tblUser", "UserName", "O'Brien"));

        // The arguments are the new value, the column, then the old value; every row with the old
        // value changes, so both users are updated.
        assertTrue(db.UpdatePassword("tblUser", "new", "UserPassword", "old"));
        assertEquals(Arrays.asList("1#O'Brien#new", "2#asha#new"), db.GetData("tblUser"));
        // The four-key overload takes columns before values, while the two-key overload below
        // takes values before columns.
        assertTrue(db.UpdateData("tblUser", Arrays.asList("UserPassword"), Arrays.asList("mine"), "ID", "2"));
        assertTrue(db.UpdateData("tblUser", Arrays.asList("ours"), Arrays.asList("UserPassword"), "ID", "1", "UserName", "O'Brien"));
        // Two key pairs must both match.
        assertEquals(Arrays.asList("2#asha#mine"), db.GetData("tblUser", "ID", "2", "UserPassword", "mine"));
        assertEquals(Arrays.asList("1#O'Brien#ours"), db.GetData("tblUser", "ID", "1"));
    }

    @Test
    public void addsAndUpdatesRowsByNumberedColumns() {
        // AddData without column names fills the table's columns in order, so a throwaway
        // two-column table is enough.
        db.getWritableDatabase().execSQL("CREATE TABLE tblForm(field0 text, field1 text)");
        assertTrue(db.AddData("tblForm", Arrays.asList("a", "b")));
        assertTrue(db.AddData("tblForm", Arrays.asList("c", "d")));
        // Given no column names, UpdateData rewrites every column in order for rows matching the
        // key.
        assertTrue(db.UpdateData("tblForm", Arrays.asList("a", "x"), "field0", "a"));
        assertTrue(db.UpdateData("tblForm", Arrays.asList("c", "y"), "field0", "c", "field1", "d"));
        assertEquals(Arrays.asList("a#x", "c#y"), db.GetData("tblForm"));
    }

    @Test
    public void reportsAFailedWriteAsFalse() {
        // Too few values and an unknown column both fail, returning false rather than throwing.
        assertFalse(db.AddData("tblUser", Arrays.asList("1", "asha")));
        assertFalse(db.AddData("tblUser", Arrays.asList("asha"), Arrays.asList("Name")));
        assertFalse(db.UpdateData("tblUser", Arrays.asList("x"), Arrays.asList("Name"), "ID", "1", "UserName", "asha"));
        // None of the failed writes left a partial row.
        assertEquals(0, db.GetData("tblUser").size());
    }
}
