/*
 * Runs each SQLite function through Robolectric the way an app's blocks would call it. Before each
 * test, a fresh screen opens people.db and creates a person table with a unique name column. Each
 * test checks the plain function's return value first, then the Async form, whose After event
 * awaitEvent waits for by draining the main looper. AppForm keeps every event it receives, so
 * tests can check both the order of events and their arguments; TableViewTest reuses AppForm for
 * the same purpose.
 */
package cn.telralix.SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job of the SQLite component, called as an app's blocks call it. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteTest {
    /** The app's screen: keeps each event it receives as its name followed by its arguments. */
    public static class AppForm extends Form {
        /**
         * Public and mutable, so tests can clear it between steps and TableViewTest can read it as
         * well.
         */
        public final List<List<Object>> events = new ArrayList<>();

        @Override
        public boolean dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object[] args) {
            List<Object> event = new ArrayList<>();
            event.add(eventName);
            // Flattens each event into a list of its name followed by its arguments, e.g.
            // [AfterInsert, add, 2], so one equals check compares a whole event.
            event.addAll(Arrays.asList(args));
            events.add(event);
            return true;
        }
    }

    private AppForm form;
    private SQLite sqlite;

    @Before
    public void openPeople() {
        // setup() takes the activity through create, start and resume, giving a live screen with a
        // database directory and a files directory.
        form = Robolectric.buildActivity(AppForm.class).setup().get();
        sqlite = new SQLite(form);
        sqlite.DatabaseName("people.db");
        assertTrue(sqlite.OpenDatabase());
        // The INTEGER PRIMARY KEY hands out row ids 1, 2, 3 in insert order, and UNIQUE on name
        // makes a second "Ann" fail; several tests depend on both.
        assertTrue(sqlite.Execute("CREATE TABLE person (id INTEGER PRIMARY KEY, name TEXT UNIQUE, age INTEGER)"));
    }

    private static YailList list(Object... items) {
        return YailList.makeList(Arrays.asList(items));
    }

    private String file(String name, String text) throws Exception {
        // Writes into the app's files directory and returns an absolute path, so openInputStream
        // reads it as a file rather than as a "//" asset.
        File file = new File(form.getFilesDir(), name);
        Files.writeString(file.toPath(), text);
        return file.getPath();
    }

    /**
     * Leaves ids 1 Ann 30, 2 Bob 40 and 3 Cy 30; two people share age 30 for the update, grouping
     * and filter tests.
     */
    private void addPeople() {
        sqlite.Insert("person", list("name", "age"), list("Ann", 30));
        sqlite.Insert("person", list("name", "age"), list("Bob", 40));
        sqlite.Insert("person", list("name", "age"), list("Cy", 30));
    }

    /** Lets the UI thread run what the background thread posts until the named event arrives. */
    private List<Object> awaitEvent(String eventName) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep each, about five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs whatever the background thread has posted to the UI thread so far, which is how
            // After events reach the form.
            shadowOf(Looper.getMainLooper()).idle();
            for (List<Object> event : form.events) {
                // Returns the first event with that name, even if other events came before it.
                if (event.get(0).equals(eventName)) return event;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(eventName + " never arrived; events: " + form.events);
    }

    @Test
    public void openDatabaseCreatesTheNamedFileAndASecondCallKeepsIt() {
        SQLiteDatabase opened = sqlite.database;
        assertTrue(form.getDatabasePath("people.db").exists());
        assertTrue(sqlite.OpenDatabase());
        // The same object shows that a second OpenDatabase keeps the open database rather than
        // opening it again.
        assertSame(opened, sqlite.database);
    }

    @Test
    public void executeRunsOneStatement() throws Exception {
        assertTrue(sqlite.Execute("INSERT INTO person (name, age) VALUES ('Ann', 30)"));
        assertEquals(list(list("Ann", "30")), sqlite.SelectSQL("SELECT name, age FROM person", list()));

        sqlite.AsyncExecute("INSERT INTO nowhere VALUES (1)", "bad");
        assertEquals(List.of("AfterExecute", "bad", false), awaitEvent("AfterExecute"));
        // OnError comes first because the failing Execute posts it before ExecuteRequest posts
        // AfterExecute.
        assertEquals("OnError", form.events.get(0).get(0));
    }

    @Test
    public void executeFileRunsEachStatementWithoutItsComments() throws Exception {
        // The script holds four statements: the CREATE, the INSERT joined across a trailing
        // backslash, the unterminated INSERT with a trailing comment, and the SELECT joined across
        // a backslash; comment lines and blank lines are not counted.
        String script = file("pets.sql", "-- pets and their owners\n"
                + "CREATE TABLE IF NOT EXISTS pet (name TEXT, owner TEXT); /* one line */\n"
                + "/* a comment\n   over two lines */\n"
                + "INSERT INTO pet VALUES \\\n('Rex', 'Ann');\n"
                + "\n"
                + "INSERT INTO pet VALUES ('Tom', 'Bob') -- no semicolon\n"
                + "SELECT name \\\nFROM person\n");
        assertEquals(4, sqlite.ExecuteFile(script));
        assertEquals(list(list("Rex", "Ann"), list("Tom", "Bob")), sqlite.SelectSQL("SELECT * FROM pet", list()));

        // Running the script again still counts 4, because the CREATE has IF NOT EXISTS.
        sqlite.AsyncExecuteFile(script, "pets");
        assertEquals(List.of("AfterExecuteFile", "pets", 4), awaitEvent("AfterExecuteFile"));
    }

    @Test
    public void insertGivesTheNewRowIdOrMinusOne() throws Exception {
        assertEquals(1, sqlite.Insert("person", list("name", "age"), list("Ann", 30)));
        // A second "Ann" breaks the UNIQUE name, so the insert gives -1.
        assertEquals(-1, sqlite.Insert("person", list("name"), list("Ann")));

        sqlite.AsyncInsert("person", list("name"), list("Bob"), "add");
        // The id is a long, so the event carries 2L; Bob is row 2 because the failed insert used
        // no id.
        assertEquals(List.of("AfterInsert", "add", 2L), awaitEvent("AfterInsert"));
    }

    @Test
    public void replaceOverwritesTheRowWithTheSameKey() throws Exception {
        addPeople();
        // Replace overwrites the row with id 1, so Ann's age becomes 31 and the id stays 1.
        assertEquals(1, sqlite.Replace("person", list("id", "name", "age"), list(1, "Ann", 31)));
        assertEquals(list(list("Ann", "31")), sqlite.SelectSQL("SELECT name, age FROM person WHERE id = 1", list()));

        sqlite.AsyncReplace("person", list("id", "name"), list(4, "Di"), "swap");
        assertEquals(List.of("AfterReplace", "swap", 4L), awaitEvent("AfterReplace"));
    }

    @Test
    public void updateChangesTheRowsTheClauseSelectsOrAllRows() throws Exception {
        addPeople();
        // Ann and Cy match age = 30, giving 2.
        assertEquals(2, sqlite.Update("person", list("age"), list(31), "age = ?", list(30)));
        assertEquals(list(list("31"), list("40"), list("31")), sqlite.SelectSQL("SELECT age FROM person", list()));

        // The empty clause updates all three rows, so AfterUpdate carries 3.
        sqlite.AsyncUpdate("person", list("age"), list(50), "", list(), "everyone");
        assertEquals(List.of("AfterUpdate", "everyone", 3), awaitEvent("AfterUpdate"));
    }

    @Test
    public void selectBuildsTheQueryFromItsClauses() throws Exception {
        addPeople();
        // DISTINCT on age gives 30 once and 40, ordered by age.
        assertEquals(list(list("30"), list("40")),
                sqlite.Select("person", true, list("age"), "", list(), "", "", "age", ""));
        // All three people are over 20; name DESC gives Cy, Bob, Ann, and limit 2 keeps Cy and
        // Bob.
        assertEquals(list(list("Cy"), list("Bob")),
                sqlite.Select("person", false, list("name"), "age > ?", list(20), "", "", "name DESC", "2"));
        // Only age 30 has more than one person, so the one row is 30 with a count of 2.
        assertEquals(list(list("30", "2")),
                sqlite.Select("person", false, list("age", "count(*)"), "", list(), "age", "count(*) > 1", "", ""));

        // An empty column list selects every column, so Bob's row comes back as id, name, age.
        sqlite.AsyncSelect("person", false, list(), "name = ?", list("Bob"), "", "", "", "", "bob");
        assertEquals(List.of("AfterSelect", "bob", 1, list(list("2", "Bob", "40"))), awaitEvent("AfterSelect"));
    }

    @Test
    public void selectSqlGivesTheRowsOfARawQuery() throws Exception {
        addPeople();
        assertEquals(list(list("Ann"), list("Cy")),
                sqlite.SelectSQL("SELECT name FROM person WHERE age = ? ORDER BY name", list(30)));

        sqlite.AsyncSelectSQL("SELECT count(*) FROM person", list(), "count");
        assertEquals(List.of("AfterSelect", "count", 1, list(list("3"))), awaitEvent("AfterSelect"));

        form.events.clear();
        // A query on a missing table gives an empty list, plus an OnError.
        assertEquals(list(), sqlite.SelectSQL("SELECT * FROM nowhere", list()));
        assertEquals("OnError", form.events.get(0).get(0));
        form.events.clear();
        sqlite.AsyncSelectSQL("SELECT * FROM nowhere", list(), "none");
        // The async form still sends AfterSelect, with 0 rows and an empty list, after OnError.
        assertEquals(List.of("AfterSelect", "none", 0, list()), awaitEvent("AfterSelect"));
        assertEquals("OnError", form.events.get(0).get(0));
    }

    @Test
    public void insertFileLoadsEachRowUnderTheHeaderColumns() throws Exception {
        // Tracing the CSV: the spaces in the header are trimmed; Ann,30 is inserted; the blank
        // line is skipped; Bob and 40 are joined by the backslash; the second Ann fails UNIQUE and
        // is not counted; Di gets an empty age; Ed is inserted, giving 4.
        String csv = file("people.csv", "name , age\nAnn,30\n\nBob,\\\n40\nAnn,31\nDi,\nEd,50\n");
        assertEquals(4, sqlite.InsertFile("person", csv));
        assertEquals(list(list("Ann", "30"), list("Bob", "40"), list("Di", ""), list("Ed", "50")), sqlite.SelectSQL("SELECT name, age FROM person", list()));

        sqlite.AsyncInsertFile("person", file("more.csv", "name\nCy\n"), "more");
        assertEquals(List.of("AfterInsertFile", "more", 1), awaitEvent("AfterInsertFile"));
    }

    @Test
    public void failuresReachTheErrorEventInsteadOfCrashing() throws Exception {
        assertFalse(sqlite.Execute("SELEC 1"));
        assertEquals(0, sqlite.ExecuteFile("//missing.sql"));
        // The short row "Bob" ends the import after Ann, so Cy,20 is never inserted and the count
        // is 1.
        assertEquals(1, sqlite.InsertFile("person", file("short.csv", "name,age\nAnn,30\nBob\nCy,20\n")));

        // No looper idle is needed here, because errors raised on the UI thread dispatch at once;
        // the three are the syntax error, the missing asset and the short row.
        assertEquals(3, form.events.size());
        for (List<Object> event : form.events) assertEquals("OnError", event.get(0));
        assertTrue(form.events.get(0).get(1).toString().contains("syntax error"));
        assertEquals(list(list("Ann")), sqlite.SelectSQL("SELECT name FROM person", list()));
    }
}
