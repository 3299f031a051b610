/*
 * Checks the app's screens through their real layouts and the shipped novel.json, moving from
 * MainActivity to BookActivity to PostActivity. Each step taps a row or button, takes the intent
 * that the tap started, and starts the next activity with that intent. The tests share one saved
 * reading record, a file in the app's files dir that clearRecord deletes before every test.
 * Chapter reader moves in one test therefore cannot change another test's continue button.
 */
package com.garreza.dontrunmysweety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The app's jobs under Robolectric, through the manifest, layouts and the shipped novel.json. */
@RunWith(RobolectricTestRunner.class)
public class NovelReaderTest {

    private File record;

    @Before
    public void clearRecord() {
        record = new File(RuntimeEnvironment.getApplication().getFilesDir(), "novel_cache.txt");
        // delete() returns false when there is no file yet, which is fine here.
        record.delete();
    }

    /**
     * A null intent still works, because Robolectric then supplies a default one.
     */
    private static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Taps row i of a list and returns the intent that the tap started. */
    private static Intent tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // getNextStartedActivity removes the intent from the queue, and gives null when the tap
        // started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String rowText(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BookActivity openBook(int position) {
        // A fresh MainActivity is started on every call, so position is always an index into the
        // full book list.
        return start(BookActivity.class, tapRow(start(MainActivity.class, null), R.id.lstMain, position));
    }

    private static PostActivity openFirstChapter() {
        // Always book 0's first chapter, "The Station".
        return start(PostActivity.class, tapRow(openBook(0), R.id.lstChapter, 0));
    }

    @Test
    public void launchListsTheBookNames() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(2, ((ListView) main.findViewById(R.id.lstMain)).getCount());
        assertEquals("Don't Run, My Sweety", rowText(main, R.id.lstMain, 0));
        assertEquals("Rain and Roses", rowText(main, R.id.lstMain, 1));
    }

    @Test
    public void tappingABookShowsItsNameDescriptionAndChapters() {
        BookActivity book = openBook(1);
        assertEquals("Rain and Roses", text(book, R.id.titleBook));
        // Compared after trim, so whitespace around the shown description does not fail the check.
        assertEquals("Letters between two gardeners in a wet town.", text(book, R.id.destBook).trim());
        assertEquals(2, ((ListView) book.findViewById(R.id.lstChapter)).getCount());
        assertEquals("First Letter", rowText(book, R.id.lstChapter, 0));
        assertEquals("Roses & Thorns", rowText(book, R.id.lstChapter, 1));
    }

    @Test
    public void tappingAChapterShowsItsNameAndText() {
        Intent intent = tapRow(openBook(1), R.id.lstChapter, 1);
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), PostActivity.class), intent.getComponent());
        String shown = text(start(PostActivity.class, intent), R.id.chapterView);
        assertTrue(shown, shown.startsWith("Roses & Thorns"));
        assertTrue(shown, shown.contains("Dear neighbour, let them climb."));
    }

    @Test
    public void readOpensTheBooksFirstChapter() {
        // Pressing Next here saves a record for book b1, which must not change where book b2's
        // Read button leads.
        click(openFirstChapter(), R.id.btnNext);
        Intent intent = click(openBook(1), R.id.buttonChapter);
        assertEquals("b2", intent.getStringExtra("BookID"));
        assertEquals("b2c1", intent.getStringExtra("ID"));
        assertTrue(text(start(PostActivity.class, intent), R.id.chapterView).startsWith("First Letter"));
    }

    @Test
    public void continueShowsTheChapterLastReachedAndOpensTheReader() {
        // Next from b1c1 reaches b1c2, "The Stranger", which the continue button should then show
        // and open.
        click(openFirstChapter(), R.id.btnNext);
        BookActivity book = openBook(0);
        assertEquals("The Stranger", text(book, R.id.btnReading).trim());
        Intent intent = click(book, R.id.btnReading);
        assertEquals(new ComponentName(book, PostActivity.class), intent.getComponent());
        assertEquals("b1c2", intent.getStringExtra("ID"));
        assertTrue(text(start(PostActivity.class, intent), R.id.chapterView).startsWith("The Stranger"));
    }

    @Test
    public void previousAndNextMoveByOrderAndStopAtEitherEnd() {
        PostActivity post = openFirstChapter();
        // Trace from The Station: Previous stays there because it is first; Next gives The
        // Stranger, then The Morning; Next stays at The Morning because it is last; Previous
        // returns to The Stranger.
        String[] expected = {"The Station", "The Stranger", "The Morning", "The Morning", "The Stranger"};
        int[] buttons = {R.id.btnPrevious, R.id.btnNext, R.id.btnNext, R.id.btnNext, R.id.btnPrevious};
        for (int i = 0; i < buttons.length; i++) {
            click(post, buttons[i]);
            assertTrue(text(post, R.id.chapterView).startsWith(expected[i]));
        }
    }

    @Test
    public void upGoesFromTheReaderToItsBookAndFromTheBookToTheList() {
        PostActivity post = openFirstChapter();
        // Up from the reader must start BookActivity with the book ID under the "ID" extra.
        shadowOf(post).clickMenuItem(android.R.id.home);
        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals("b1", intent.getStringExtra("ID"));
        BookActivity book = start(BookActivity.class, intent);
        assertEquals("Don't Run, My Sweety", text(book, R.id.titleBook));
        assertEquals(3, ((ListView) book.findViewById(R.id.lstChapter)).getCount());
        // clickMenuItem returns true only when the activity handled home.
        assertTrue(shadowOf(book).clickMenuItem(android.R.id.home));
        // The parent comes from getSupportParentActivityIntent, not from a started intent.
        assertEquals(new ComponentName(book, MainActivity.class), book.getSupportParentActivityIntent().getComponent());
    }

    @Test
    public void bookWithoutExtrasOpensWithNoChapters() {
        BookActivity book = start(BookActivity.class, null);
        // Without extras no adapter is set at all, so the adapter is null rather than an empty
        // one.
        assertNull(((ListView) book.findViewById(R.id.lstChapter)).getAdapter());
    }

    @Test
    public void continueLabelSaysUpdatingWithoutAUsableRecord() throws Exception {
        assertEquals("Updating", text(openBook(0), R.id.btnReading));
        FileOutputStream out = new FileOutputStream(record);
        out.write("b1c2".getBytes());
        out.close();
        // A file holding only a bare chapter ID is not accepted as a record, so the label stays
        // "Updating".
        assertEquals("Updating", text(openBook(0), R.id.btnReading));
    }

    @Test
    public void readerWithAnOrderThatIsNoNumberOpensWithoutCrashing() {
        // The Order extra "one" is not a number, so the reader must fall back to empty text
        // instead of failing.
        Intent intent = new Intent().putExtra("ID", "b1c1").putExtra("BookID", "b1")
                .putExtra("Name", "The Station").putExtra("Description", "text").putExtra("Order", "one");
        assertEquals("", text(start(PostActivity.class, intent), R.id.chapterView));
    }
}
