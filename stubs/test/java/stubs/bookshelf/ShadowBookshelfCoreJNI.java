// Stands in for the natives of libbookshelfCoreJNI: each bs_* of bookshelfCoreJNI is answered by BookshelfEngine.
package stubs.bookshelf;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.utils.Constants;
import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.BookActionResult;
import com.mimeren.bookshelfCore.BookDownload;
import com.mimeren.bookshelfCore.BookImportProgress;
import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.Handle;
import com.mimeren.bookshelfCore.InitParams;
import com.mimeren.bookshelfCore.Issue;
import com.mimeren.bookshelfCore.IssueDownload;
import com.mimeren.bookshelfCore.Location;
import com.mimeren.bookshelfCore.Magazine;
import com.mimeren.bookshelfCore.Message;
import com.mimeren.bookshelfCore.SearchQuery;
import com.mimeren.bookshelfCore.SearchResult;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import java.net.URI;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine reaches the libraries at "/library/" on the host of Constants' test environment (DATASYNC_SERVERS[1]),
 * where stubs.host.LocalHost serves them.
 */
@Implements(bookshelfCoreJNI.class)
public class ShadowBookshelfCoreJNI {
    private static BookshelfEngine e() {
        BookshelfEngine e = BookshelfEngine.current;
        if (e == null) throw new IllegalStateException("bookshelfCoreJNI.initialize has not run");
        return e;
    }

    @Implementation
    protected int bs_initialize(InitParams p) {
        URI host = URI.create(Constants.Server.INSTANCE.getDATASYNC_SERVERS()[1]);
        return BookshelfEngine.initialize(p, "http://" + host.getHost() + ":" + host.getPort() + "/library/",
                RuntimeEnvironment.getApplication().getString(R.string.book_import_cpid));
    }

    @Implementation protected int bs_pumpMessages() { return e().pump(); }
    @Implementation protected ContentProvider bs_getContentProviders(Handle h) { return e().getContentProviders(h); }
    @Implementation protected boolean bs_login(ContentProvider cp, byte[] user, byte[] pass, boolean useCache) { return e().login(cp, user, pass, useCache); }
    @Implementation protected boolean bs_loginCached(ContentProvider cp) { return e().loginCached(cp); }
    @Implementation protected Handle bs_search(SearchQuery q) { return e().search(q); }
    @Implementation protected Handle bs_searchPath(byte[] path, long flags) { return e().searchPath(path); }
    @Implementation protected SearchResult bs_getSearchResult(Handle h) { return e().result(h, SearchResult.class, new SearchResult()); }
    @Implementation protected Handle bs_doBookAction(Handle book, int action) { return e().doBookAction(book, action); }
    @Implementation protected BookActionResult bs_getBookActionResult(Handle h) { return e().result(h, BookActionResult.class, new BookActionResult()); }
    @Implementation protected Handle bs_getBookInfo(Handle book) { return e().getBookInfo(book); }
    @Implementation protected Book bs_getBookInfoResult(Handle h) { return e().result(h, Book.class, new Book()); }
    @Implementation protected Handle bs_download(Handle book, Location loc) { return e().download(book, loc); }
    @Implementation protected BookDownload bs_getBookDownload(Handle h) { return e().getBookDownload(h); }
    @Implementation protected void bs_abortDownload(Handle h) { e().abortDownload(h); }
    @Implementation protected Handle bs_getLocalBooks(SearchQuery q) { return e().getLocalBooks(q); }
    @Implementation protected SearchResult bs_getLocalBooksResult(Handle h) { return e().result(h, SearchResult.class, new SearchResult()); }
    @Implementation protected byte[] bs_getDebugString(Handle h) { return BookshelfEngine.a(e().result(h, String.class, "")); }
    @Implementation protected Handle bs_deleteBook(Location loc) { return e().deleteBook(loc, true); }
    @Implementation protected Handle bs_deleteBookNoReturn(Location loc) { return e().deleteBook(loc, false); }
    @Implementation protected Handle bs_getUpdatedCategories(ContentProvider cp, byte[] menuId) { return e().getUpdatedCategories(cp, menuId); }
    @Implementation protected Category bs_getUpdatedCategoriesResult(Handle h) { return e().result(h, Category.class, new Category()); }
    @Implementation protected boolean bs_updateLastRead(byte[] id) { return e().updateLastRead(id); }
    @Implementation protected boolean bs_setBookMetaNvp(byte[] id, byte[] name, byte[] value) { return e().setBookMetaNvp(id, name, value); }
    @Implementation protected Handle bs_getSubscribedMagazines(boolean storeInfo) { return e().getSubscribedMagazines(storeInfo); }
    @Implementation protected Handle bs_getMagazines(ContentProvider cp, Category c) { return e().getMagazines(cp, c); }
    @Implementation protected Magazine bs_getMagazinesResult(Handle h, int start, int end) { return e().getMagazinesResult(h, start); }
    @Implementation protected boolean bs_subscribe(Magazine m) { return e().subscribe(m); }
    @Implementation protected boolean bs_unsubscribe(Magazine m) { return e().unsubscribe(m); }
    @Implementation protected Handle bs_getIssueInfo(Magazine m, Issue i) { return e().getIssueInfo(m, i); }
    @Implementation protected Issue bs_getIssueInfoResult(Handle h) { return e().result(h, Issue.class, new Issue()); }
    @Implementation protected IssueDownload bs_downloadIssue(Magazine m, Issue i, Location loc) { return e().downloadIssue(m, i, loc); }
    @Implementation protected boolean bs_logReadIssue(Magazine m, Issue i) { return e().logReadIssue(m, i); }
    @Implementation protected Message bs_getMessage(Handle h) { return e().result(h, Message.class, new Message()); }
    @Implementation protected void bs_updateMessage(Message m) { e().updateMessage(m); }
    @Implementation protected BookImportProgress bs_importBook(Book b, Location loc) { return e().importBook(b, loc); }
    @Implementation protected void bs_abortImport(Handle h) { e().abortImport(h); }

    @Implementation
    protected void bs_setUserID(byte[] user) {
        if (BookshelfEngine.current != null) BookshelfEngine.current.setUserID(user);
    }

    /** The online status the app last set (null: never); load logging and the licence account change nothing here. */
    public static volatile Boolean online;
    @Implementation protected void bs_setOnlineStatus(boolean online) { ShadowBookshelfCoreJNI.online = online; }
    @Implementation protected void bs_log(Handle h, int severity, byte[] msg, int facility, boolean showOnUI) { }
    @Implementation protected void bs_licenseSetAccount(byte[] user, byte[] pass) { }
}
