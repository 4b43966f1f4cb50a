// Stands in for the Zaltero PDF SDK's PDFViewCtrl: the view that shows an opened PDF. Unlicensed, the SDK opens no document: openDoc reports the licence error to the doc listeners and the view stays empty.
package com.zaltero.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.View;

import com.zaltero.sdk.pdf.PDFDoc;

import java.util.ArrayList;
import java.util.List;

public class PDFViewCtrl extends View {

    public interface IDocEventListener {
        void onDocWillOpen();

        void onDocOpened(PDFDoc document, int errorCode);

        void onDocWillClose(PDFDoc document);

        void onDocClosed(PDFDoc document, int errorCode);

        void onDocWillSave(PDFDoc document);

        void onDocSaved(PDFDoc document, int errorCode);
    }

    public interface IGestureEventListener extends GestureDetector.OnGestureListener {
    }

    public interface IPageEventListener {
        void onPageWillMove(int oldIndex, int newIndex);

        void onPageMoved(boolean isUserAction, int oldIndex, int newIndex);

        void onPageChanged(int oldPageIndex, int newPageIndex);

        void onPageJumped();

        void onPageVisible(int pageIndex);

        void onPageInvisible(int pageIndex);

        void onPagesWillRemove(int[] pageIndexes);

        void onPagesRemoved(boolean isUserAction, int[] pageIndexes);

        void onPagesWillInsert(int dstIndex, int[] pageIndexes);

        void onPagesInserted(boolean isUserAction, int dstIndex, int[] pageIndexes);

        void onPagesWillRotate(int[] pageIndexes, int rotation);

        void onPagesRotated(boolean isUserAction, int[] pageIndexes, int rotation);
    }

    private final List<IDocEventListener> docEventListeners = new ArrayList<>();

    public PDFViewCtrl(Context context) {
        super(context);
    }

    public void registerDocEventListener(IDocEventListener listener) {
        docEventListeners.add(listener);
    }

    /** Page gestures are reported on a shown page; with no document there are none to report. */
    public void registerGestureEventListener(IGestureEventListener listener) {
    }

    /** Page events come from moving through a document's pages; with no document there are none. */
    public void registerPageEventListener(IPageEventListener listener) {
    }

    /** The licence is refused, so the document is not opened and the listeners get no document and the licence error. */
    public void openDoc(String path, byte[] password) {
        for (IDocEventListener listener : new ArrayList<>(docEventListeners)) listener.onDocWillOpen();
        for (IDocEventListener listener : new ArrayList<>(docEventListeners)) listener.onDocOpened(null, PDFException.e_ErrLicense);
    }

    public int getPageCount() {
        return 0;
    }

    /** -1: no page is shown. */
    public int getCurrentPage() {
        return -1;
    }

    /** False: there is no page to go to. */
    public boolean gotoPage(int pageIndex, float x, float y) {
        return false;
    }

    public void refresh(int pageIndex, Rect rect) {
        invalidate();
    }

    /** An empty rect: no page is laid out in the view. */
    public Rect getPageViewRect(int pageIndex) {
        return new Rect();
    }

    /** False and dst unchanged: there is no page to convert into. */
    public boolean convertDisplayViewPtToPageViewPt(PointF src, PointF dst, int pageIndex) {
        return false;
    }

    /** False and dst unchanged: there is no page to convert into. */
    public boolean convertPageViewPtToPdfPt(PointF src, PointF dst, int pageIndex) {
        return false;
    }
}
