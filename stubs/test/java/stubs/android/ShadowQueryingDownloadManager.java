// Stands in for the system DownloadManager's query cursor: Robolectric's answers getInt only for the status column, the platform's for every column;
// a queued download's total size is -1 until it is known, as on a device.
package stubs.android;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class ShadowQueryingDownloadManager extends ShadowDownloadManager {
    @Override
    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        ((ShadowRequest) Shadow.extract(request)).setTotalSize(-1);
        return super.enqueue(request);
    }

    @Override
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        Cursor c = super.query(query);
        return c == null ? null : new CursorWrapper(c) {
            @Override public int getInt(int column) {
                return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
            }
        };
    }
}
