/*
 * Checks the LATEST sort order of My Books. Small bookshelf books are built with last-read and
 * added ages, sorted with the order's comparator, and compared by title. The assertion requires
 * that a book with a last-read age is placed by that age and not by its added age, that a book
 * without one falls back to its added age, and that equal ages put the titles in descending order.
 */
package com.dorlelio.easyreader.mybooks;

import static org.junit.Assert.assertEquals;

import com.dorlelio.easyreader.extensions.BookExtJava;
import com.dorlelio.easyreader.ui.mybooks.controller.sort.MyBooksSortOrder;
import com.dorlelio.easyreader.utils.StringUtils;
import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.MetaNvp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sort orders of My Books (SortSettingsActivity's choices). */
@RunWith(RobolectricTestRunner.class)
public class MyBooksSortTest {
    /** A book with its title, author and, as the bookshelf gives them, seconds since last read and since added. */
    private static Book book(String title, String author, String lastReadSecondsAgo, String addedSecondsAgo) {
        // Both ages travel as a chain of name/value pairs: the added age is first and links to the
        // last-read age, whose next link is null. An empty last-read string stands for a book that
        // was never read.
        MetaNvp meta = new MetaNvp(StringUtils.toA("added_to_db_seconds"), StringUtils.toA(addedSecondsAgo),
                new MetaNvp(StringUtils.toA("last_read_seconds"), StringUtils.toA(lastReadSecondsAgo), null));
        // The title fills both of the first two text fields. The metadata chain goes into the slot
        // after the three nulls.
        return new Book(StringUtils.toA(title), StringUtils.toA(title), StringUtils.toA(author), null, null, null, null, true, null, null, null, meta, null, null, 0);
    }

    private static List<String> sorted(MyBooksSortOrder order, Book... books) {
        // Sorts a copy, so the caller's array keeps its order.
        List<Book> list = new ArrayList<>(Arrays.asList(books));
        list.sort(order.getComparator());
        List<String> titles = new ArrayList<>();
        // The titles come back through BookExtJava.getTitle, so the assertion compares exactly
        // what that helper reads from each book.
        for (Book b : list) titles.add(BookExtJava.getTitle(b));
        return titles;
    }

    /**
     * Trace: "Added now" has no last-read age, so its added age of 20 counts. Both "Read now"
     * books count 30, even though one was added 1000 seconds ago. "Read long ago" counts 900 even
     * though it was added only 10 seconds ago. That gives 20, 30, 30, 900, and the tie at 30 puts
     * "Read now" before "Also read now".
     */
    @Test public void latestPutsTheMostRecentlyReadOrAddedFirstAndTiesByTitleDescending() {
        Book readLongAgo = book("Read long ago", "", "900", "10"), addedNow = book("Added now", "", "", "20"),
                readNow = book("Read now", "", "30", "1000"), alsoNow = book("Also read now", "", "30", "5");
        assertEquals(List.of("Added now", "Read now", "Also read now", "Read long ago"),
                sorted(MyBooksSortOrder.LATEST, readLongAgo, addedNow, readNow, alsoNow));
    }
}
