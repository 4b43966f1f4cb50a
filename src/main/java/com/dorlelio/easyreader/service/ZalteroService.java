/*
 * Loads a PDF into a viewer control and rebuilds its text as boxes, characters and gap-based
 * paragraphs. It feeds sections, paragraphs, page markers and headings to the native engine
 * through native_custom_add_item, keeping each paragraph's returned engine id. Engine callbacks
 * arrive through onEvalJsCallback and run on the main thread, where engine ids and word offsets
 * become square highlight annotations, bookmark stamps and one accessibility view per paragraph;
 * taps map back from a character index to a paragraph offset. initiateLoadPdf must set filePath
 * before finishLoadingPdf opens the document and waits on a latch that the onDocOpened worker
 * releases after PDFCustomLoad.
 */
package com.dorlelio.easyreader.service;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.Bookmark;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.TextPage;
import com.zaltero.sdk.pdf.actions.Destination;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Square;
import com.zaltero.sdk.pdf.annots.Stamp;
import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.book_reader.controller.BookReaderController;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.DelayUtils;
import com.dorlelio.easyreader.utils.FileUtils;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.TalkBackUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Holds the state of one loaded document at a time; the constructor publishes the newest object as
 * the static instance that initiateLibrary and finishLoadingPdf act on.
 */
public class ZalteroService {
    private static final String TAG = "ZalteroService";
    /**
     * Set by the constructor, so the static entry points act on whichever object was constructed
     * last.
     */
    private static ZalteroService instance;
    private PDFViewCtrl pdfViewCtrl;
    /**
     * Created fresh by finishLoadingPdf2 and counted down by the worker thread started in
     * onDocOpened.
     */
    private CountDownLatch countDownLatch;
    /**
     * Written by the worker thread before the latch is released and read after await returns; it
     * stays false when PDFCustomLoad throws.
     */
    private boolean loadResult = false;
    private String bookId = "";
    private String filePath;
    private ReaderService readerService = null;
    private TTSService ttsService = null;
    private BookReaderController bookReaderController = null;
    /**
     * Holds one View per paragraph of the page last built by PDFSetAccessiblePage; created by
     * initiateAccessibilityLayout.
     */
    private LinearLayout accessibilityLayout;
    /**
     * Also set by initiateAccessibilityLayout, and needed by the accessibility views, the page
     * messages and the bookmark asset lookup.
     */
    private Activity activity;

    // Item types passed to native_custom_add_item
    static int CustomParagraph = 0;
    static int CustomParagraphInnerElement = 1;
    static int CustomParagraphInnerElementAttributeName = 2;
    static int CustomParagraphInnerElementAttributeValue = 3;
    static int CustomImage = 4;
    static int CustomImageAltText = 5;
    static int CustomHeading = 6;
    static int CustomHeadingIncreaseLevel = 7;
    static int CustomHeadingDecreaseLevel = 8;
    static int CustomPage = 9;
    static int CustomPageBreak = 10;
    static int CustomSection = 11;

    /**
     * Page index of the paragraph named by the last highlightId callback; refreshPDFView redraws
     * this page.
     */
    int _currentPageIndex;
    int _accessiblePageIndex;
    /**
     * Holds only pages whose text page is nonempty, in document order, so a position in this list
     * can differ from a document page index when pages without text exist.
     */
    LinkedList<PDFPageWrapper> _pages;
    /**
     * Paragraphs in reading order, as built by getParagraphs; none spans two pages.
     */
    LinkedList<PDFParagraph> _paragraphs;
    /**
     * Both colors are set from seven-character strings by PDFSetSentenceHighlight and
     * PDFSetWordHighlight.
     */
    int _highlightColor;
    int _wordHighlightColor;

    /**
     * Last fragment id handled by PDFHighlightId_fragment; a repeat of the same id is ignored.
     */
    String _lastWordHighlight = "";
    String _lastParagraphHighlight = "";
    /**
     * Internal "pg_N" id of the current paragraph, not its engine id.
     */
    String _currentParagraphId = "";
    /**
     * Starts at -1 so the first PDFSetAccessiblePage call always rebuilds the views.
     */
    int _currentAccessiblePageIndex = -1;

    /**
     * Square annotations for the paragraph highlight and the word highlight; PDFHighlightRange
     * moves and recolors existing entries before it adds new ones.
     */
    LinkedList<PDFHighlight> _highlights = new LinkedList();
    LinkedList<PDFHighlight> _wordHighlights = new LinkedList();
    /**
     * One inner list per bookmark shown, each holding the single stamp made by PDFShowBookmark;
     * those entries leave _sq null.
     */
    LinkedList<LinkedList<PDFHighlight>> _bookmarkHighlights = new LinkedList();
    /**
     * Maps an internal paragraph id to its bookmark id string, which onLongPressPDF parses as a
     * long.
     */
    HashMap<String, String> _bookmarkIds = new HashMap();

    public ZalteroService() {
        ZalteroService.instance = this;
    }

    private void setReaderService(ReaderService readerService) {
        this.readerService = readerService;
    }

    private void setTTSService(TTSService ttsService) {
        this.ttsService = ttsService;
    }

    private void setBookReaderController(BookReaderController bookReaderController) {
        this.bookReaderController = bookReaderController;
    }

    /**
     * Integer rectangle in PDF page coordinates in which -1 marks an unset edge; _y holds the
     * bottom and _y2 the top, so a valid box has _x < _x2 and _y < _y2.
     */
    private class PDFBoundingBox {
        public PDFBoundingBox() {
            _x = -1;
            _y = -1;
            _x2 = -1;
            _y2 = -1;
        }

        /**
         * The float edges are truncated toward zero by the int casts.
         */
        public PDFBoundingBox(RectF boundingBox) {
            _x = (int)boundingBox.getLeft();
            _y = (int)boundingBox.getBottom();
            _x2 = (int)boundingBox.getRight();
            _y2 = (int)boundingBox.getTop();
        }

        public int _x;
        public int _y;
        public int _x2;
        public int _y2;

        public PDFBoundingBox clone() {
            PDFBoundingBox cloneBox = new PDFBoundingBox();
            cloneBox._x = this._x;
            cloneBox._y = this._y;
            cloneBox._x2 = this._x2;
            cloneBox._y2 = this._y2;
            return cloneBox;
        }

        @Override
        public String toString() {
            return "BoundingBox: x:" + _x + " y:" + _y + " x2:" + _x2 + " y2:" + _y2;
        }

        /**
         * Grows the box to include the point, skipping a -1 coordinate. Example: an unset box
         * after expandTo(10, 20) and expandTo(5, 30) spans x 5..10 and y 20..30.
         */
        public void expandTo(int x, int y) {
            if (x != -1)
                if (_x == -1 || _x > x)
                    _x = x;
            if (x != -1)
                if (_x2 == -1 || _x2 < x)
                    _x2 = x;
            if (y != -1)
                if (_y == -1 || _y > y)
                    _y = y;
            if (y != -1)
                if (_y2 == -1 || _y2 < y)
                    _y2 = y;
        }

        /**
         * Changes only the vertical edges, taking the lower bottom and the higher top of the two
         * boxes.
         */
        public void expandHeightTo(PDFBoundingBox other) {
            if ( _y > other._y)
                _y = other._y;
            if (_y2 < other._y2)
                _y2 = other._y2;
        }

        /**
         * Low edges move only while the result stays above zero; the high edges always grow by n.
         */
        public void expandBy(int n) {
            if ( (_y-n) > 0 )
                _y -= n;
            if ( (_x-n) > 0 )
                _x -= n;
            _y2 += n;
            _x2 += n;
        }

        /**
         * Low edges are clamped at 0. Example: a box x 100..150, y 200..212 after expandBy(2, 4,
         * 2, 5) becomes x 98..152, y 196..217.
         */
        public void expandBy(int left, int up, int right, int down) {
            _y -= up;
            if (_y < 0)
                _y = 0;
            _x -= left;
            if (_x < 0)
                _x = 0;
            _y2 += down;
            _x2 += right;
        }

        public int centerX() {
            return _x + width()/2;
        }
        public int centerY() {
            return _y + height()/2;
        }
        /**
         * Measures between the right edges and the vertical centers, truncated to int. Example:
         * right edges 300 and 296 with centers 500 and 485 give dx 4, dy 15 and sqrt(241), which
         * becomes 15.
         */
        public int distanceTo(PDFBoundingBox other) {
            int dx = Math.abs(_x2 - other._x2);
            int dy = Math.abs(centerY() - other.centerY());
            return (int)Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        }

        /**
         * True while any edge is still unset or the box has no width or height.
         */
        boolean isInvalid() {
            return (_x == -1 || _y == -1 || _x2 == -1 || _y2 == -1 || _x >= _x2 || _y >= _y2);
        }
        int width() {
            return _x2 - _x;
        }
        int height() {
            return _y2 - _y;
        }
    }

    /**
     * One character of a text page; _pdfCharIndex is its running position over all boxes of the
     * page, and _syncId with _syncCharacterOffset place it inside a paragraph once getParagraphs
     * has run.
     */
    private class PDFChar {
        PDFBoundingBox _boundingBox;
        String _pdfChar;
        boolean _printable;
        String _syncId;
        int _syncCharacterOffset;
        int _pdfCharIndex;

        PDFChar(String pdfChar, int size, boolean printable) {
            _boundingBox = new PDFBoundingBox();
            // Keeps the first size - 1 code units of pdfChar.
            _pdfChar = pdfChar.substring(0, size - 1);
            _printable = printable;
            _pdfCharIndex = -1;
        }
        PDFChar(String pdfChar, boolean printable) {
            _boundingBox = new PDFBoundingBox();
            _pdfChar = pdfChar;
            _printable = printable;
            _pdfCharIndex = -1;
        }
    }
    /**
     * One text rectangle reported by the text page, the page characters aligned to it, and the
     * paragraph ids assigned by getParagraphs.
     */
    private class PDFBox {
        PDFBoundingBox _boundingBox;

        String _boxText;

        // Detected bounding boxes per pdfChar.
        boolean _detected = false;

        /**
         * Stays -1 on the last box of a page and on pages with five or fewer boxes;
         * _distanceToPrev is -1 on the first box of a measured page.
         */
        int _distanceToNext = -1;
        int _distanceToPrev;

        LinkedList<PDFChar> _chars;

        Set<String> _containedParagraphs;

        PDFBox() {
            _chars = new LinkedList<PDFChar>();
            _containedParagraphs = new HashSet<String>();
        }

        /**
         * Returns a new box, never null, covering the printable characters whose offset lies in
         * sOffset..eOffset inclusive; it stays invalid when nothing matches or the matched
         * characters were never located.
         */
        PDFBoundingBox getBoundingBox(int sOffset, int eOffset) {
            PDFBoundingBox _boundingBox = new PDFBoundingBox();
            for (PDFChar _char: _chars) {
                if (_char._printable == false)
                    continue;
                if (sOffset <= _char._syncCharacterOffset && eOffset >= _char._syncCharacterOffset ) {
                    _boundingBox.expandTo(_char._boundingBox._x, _char._boundingBox._y);
                    _boundingBox.expandTo(_char._boundingBox._x2, _char._boundingBox._y2);
                }
            }
            return _boundingBox;
        }
    }

    /**
     * _sq wraps _annot to set its border color; bookmark stamps leave it null.
     */
    private class PDFHighlight {
        PDFPage _page;
        Square _sq;
        Annot _annot;
    }

    /**
     * _id is the internal "pg_N" id, _engineId is what native_custom_add_item returned for the
     * paragraph, and _engineSection is the "page_N" section it was added under.
     */
    private class PDFParagraph {
        String _id;
        String _engineId;
        String _engineSection;
        String _text = new String();
        /**
         * Number of offsets handed out so far, used as the next character's _syncCharacterOffset.
         */
        int _numChars;
        int _pageIndex;
    }
    /**
     * _inserted keeps PDFCustomLoad from sending the same heading twice.
     */
    private class PDFHeading {
        String _text;
        int _level;
        int _pageIndex;
        Destination _destination;
        Bookmark _bookmark;
        boolean _inserted;
    }
    private class PDFPageWrapper {
        PDFPageWrapper() {
            _boxes = new LinkedList<PDFBox>();
        }
        PDFPage _page;
        TextPage _textPage;
        LinkedList<PDFBox> _boxes;
        /**
         * Stays 0 unless getParagraphs measured the gaps of the page.
         */
        int _medianDistance;
    }

    /**
     * Locates characters by probing every integer point of the box with getIndexAtPos at tolerance
     * 1.0, growing one box per returned index, then handing that box to the printable character
     * whose _pdfCharIndex equals the index. The cost grows with the box area; _detected lets
     * PDFHighlightRange run it once per box.
     */
    void detectCharacterPositions(PDFPageWrapper _page, PDFBox _box) throws PDFException {
        HashMap<Integer, PDFBoundingBox> charIndices = new HashMap<Integer, PDFBoundingBox>();
        int x=0, y=0;
        for (x=_box._boundingBox._x; x<_box._boundingBox._x2; x++)
            for (y=_box._boundingBox._y; y<_box._boundingBox._y2; y++) {
                int charIndex = _page._textPage.getIndexAtPos(x, y, 1.0f);
                if (charIndex != -1) {
                    if (charIndices.containsKey(charIndex) == false)
                        charIndices.put(charIndex, new PDFBoundingBox());
                    charIndices.get(charIndex).expandTo(x, y);
                }
         }

         Iterator<Integer> it = charIndices.keySet().iterator();
         while (it.hasNext()) {
            Integer charIndex = it.next();
            if (charIndex == -1)
                continue;
            PDFBoundingBox _boundingBox = charIndices.get(charIndex);
            Iterator<PDFChar> charIt = _box._chars.iterator();
            while(charIt.hasNext()) {
                PDFChar _char = charIt.next();
                if (_char._printable == false)
                    continue;
                if (_char._pdfCharIndex == charIndex) {
                    _char._boundingBox = _boundingBox;
                    break;
                }
            }
        }
        _box._detected = true;
    }

    /**
     * Draws rectangles for paragraphId between sOffset and eOffset on pageIndex into
     * _highlightList in the given color. eOffset -1 selects the whole paragraph merged into one
     * rectangle; highlightParagraph true takes each qualifying text box whole instead of measuring
     * characters. Annotations on another page are dropped first, existing ones are moved and
     * recolored, extras are removed and missing ones added; onChange scrolls the view to the first
     * rectangle.
     */
    void PDFHighlightRange (int pageIndex, String paragraphId, int sOffset, int eOffset, LinkedList<PDFHighlight> _highlightList, int color, boolean onChange, boolean highlightParagraph) throws PDFException {
        LinkedList<PDFBoundingBox> boxList = new LinkedList();

        Iterator<PDFBox> boxIt = _pages.get(pageIndex)._boxes.iterator();
        while (boxIt.hasNext()) {
            PDFBox _box = boxIt.next();
            // Each box adds at most one rectangle, since the inner loop breaks at the first
            // character in range.
            if (_box._containedParagraphs.contains(paragraphId) == false)
                continue;
            Iterator<PDFChar> charIt = _box._chars.iterator();
            while (charIt.hasNext()) {
                PDFChar _char = charIt.next();
                if (_char._printable == false)
                    continue;
                if (_char._syncId == paragraphId) {
                    if ((sOffset <= _char._syncCharacterOffset && eOffset >= _char._syncCharacterOffset) || eOffset == -1) {

                        if (highlightParagraph == true) {
                            Log.d(TAG, "Highlight: " + _box._boundingBox.toString());
                            boxList.add(_box._boundingBox.clone());
                            break;
                        }

                        // Character boxes are measured lazily here, only when a partial range
                        // needs them.
                        if (_box._detected == false)
                            detectCharacterPositions(_pages.get(pageIndex), _box);

                        PDFBoundingBox boundingBox = _box.getBoundingBox(sOffset, eOffset);
                        if (boundingBox != null && boundingBox.isInvalid() == false) {
                            // Stretches the character box to the full text box height so a partial
                            // highlight covers the whole line.
                            boundingBox.expandHeightTo(_box._boundingBox);
                            boxList.add(boundingBox);
                        }
                        break;
                    }
                }
            }
        }

        if (boxList.isEmpty())
            Log.d(TAG, "Nothing to highlight");

        Iterator<PDFBoundingBox> it = boxList.iterator();
        while (it.hasNext()) {
            PDFBoundingBox next = it.next();
            // Pads each rectangle by 2 on the sides, 4 below and 5 above, clamped at zero on the
            // low edges.
            next.expandBy(2, 4, 2, 5);
        }

        // Whole paragraph: merge all boxes into one
        if(eOffset == -1) {
            // Example: boxes x 98..300, y 500..520 and x 98..280, y 470..490 merge into x 98..300,
            // y 470..520.
            PDFBoundingBox unionBounds = new PDFBoundingBox();
            it = boxList.iterator();
            while (it.hasNext()) {
                PDFBoundingBox next = it.next();
                unionBounds.expandTo(next._x, next._y);
                unionBounds.expandTo(next._x2, next._y2);
            }
            boxList.clear();
            boxList.add(unionBounds);
        }
        // Scroll to the highlighted page
        int totalPageCount = 1;
        // If getPageCount throws a NullPointerException the count stays 1.
        try {
            totalPageCount = pdfViewCtrl.getPageCount();
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
        }
        // Scrolls only when there is something to show and the view is on another page; gotoPage
        // gets the first rectangle's left edge and top.
        if (onChange && !boxList.isEmpty() && pdfViewCtrl.getCurrentPage() != pageIndex && pageIndex - 1 <= totalPageCount )
            pdfViewCtrl.gotoPage(pageIndex, boxList.getFirst()._x, boxList.getFirst()._y2);

        // Remove highlights left on another page
        if (_highlightList.isEmpty() == false) {
            // Every entry is created on the same page, so checking the first is enough; on a page
            // change all annotations are removed and the old page redrawn, with a delayed refresh
            // if that redraw throws IndexOutOfBoundsException.
            if (_highlightList.getFirst()._page.getIndex() != pageIndex) {
                int oldPage = _highlightList.getFirst()._page.getIndex();
                Iterator<PDFHighlight> hIt = _highlightList.iterator();
                while (hIt.hasNext()) {
                    PDFHighlight next = hIt.next();
                    next._page.removeAnnot(next._annot);
                }
                _highlightList.clear();
                if ( oldPage != pageIndex ) {
                    try {
                        refreshPDFViewForPage(oldPage);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        refreshPDFViewWithDelay(1000);
                    }
                }
            }
        }

        // Fill in boundary coordinates into already existing PDFHighlight objects
        Iterator<PDFHighlight> hIt = _highlightList.iterator();
        // Reuses annotations in list order, one per rectangle, by recoloring and moving each.
        while (hIt.hasNext() && boxList.isEmpty() == false) {
            PDFHighlight next = hIt.next();
            RectF rf = new RectF(boxList.getFirst()._x, boxList.getFirst()._y, boxList.getFirst()._x2, boxList.getFirst()._y2);
            next._sq.setBorderColor(color);
            next._annot.move(rf);
            boxList.removeFirst();
        }

        // Delete unused PDFHighlight objects if left
        while(hIt.hasNext()) {
            PDFHighlight next = hIt.next();
            next._page.removeAnnot(next._annot);
            hIt.remove();
        }

        // Create new PDFHighlight objects if we have not used up all bounding boxes
        it = boxList.iterator();
        // Only rectangles not consumed by the reuse loop remain here.
        while (it.hasNext()) {
            PDFBoundingBox nextBoundingBox = it.next();
            RectF rf = new RectF(nextBoundingBox._x, nextBoundingBox._y, nextBoundingBox._x2, nextBoundingBox._y2);
            PDFHighlight element = new PDFHighlight();
            element._page = _pages.get(pageIndex)._page;
            element._annot = element._page.addAnnot(Annot.e_Square, rf);
            element._sq = new Square(element._annot);
            element._sq.setBorderColor(color);
            _highlightList.add(element);
        }
        // Redraws the page in _currentPageIndex, which is not always pageIndex.
        refreshPDFView();
    }

    /**
     * Only records the current paragraph and page; nothing is drawn until a highlightId_fragment
     * callback, and an unknown engine id is ignored.
     */
    private void PDFHighlightId (String id) {
        PDFParagraph _paragraph = engineIdToParagraph(id);
        if (_paragraph == null)
            return;
        _currentParagraphId = _paragraph._id;
        _currentPageIndex = _paragraph._pageIndex;
    }

    private void PDFHighlightId_fragment (String fragmentId) throws PDFException {
        Log.d(TAG, "Highlight: (fragment id)" + fragmentId);
        if (_lastWordHighlight.equals(fragmentId))
            return;
        _lastWordHighlight = fragmentId;

        int wordStart = readerService.getCurrentWordOffset();
        String currentWord = readerService.getCurrentWord();
        if (currentWord.isEmpty())
            return;

        // The end offset is inclusive: a five-letter word at offset 10 ends at 14.
        int wordEnd = currentWord.length() + wordStart - 1;
        // Rebuilds the accessibility views first, unless the same page is already shown while
        // playing.
        PDFSetAccessiblePage(_currentPageIndex);
        Log.d(TAG, "Highlight: " + currentWord);
        boolean isSystemVoice = ttsService.isSystemVoice();
        // With the system voice the whole current paragraph is highlighted once per fragment and
        // the word highlights are dropped; other voices highlight into _wordHighlights. Both calls
        // pass true for highlightParagraph, so rectangles are whole text boxes, and in the word
        // call the offsets pick which boxes qualify.
        if ( isSystemVoice == true) {
            if (_lastParagraphHighlight.equals(fragmentId))
                return;
            PDFHighlightRange(_currentPageIndex, _currentParagraphId, 0, -1,
                    _highlights, _highlightColor, true, true);
            _lastParagraphHighlight = fragmentId;

            // Remove word highlights
            for (int i=0; i<_wordHighlights.size(); i++) {
                PDFHighlight next = _wordHighlights.get(i);
                next._page.removeAnnot(next._annot);
            }
            _wordHighlights.clear();
        }
        else {
            PDFHighlightRange(_currentPageIndex, _currentParagraphId, wordStart, wordEnd,
                    _wordHighlights, _wordHighlightColor, true, true);

        }
    }

    /**
     * Replaces the layout's children with one View per nonblank paragraph whose id appears in the
     * boxes of _pages.get(i), using the paragraph text as content description. With a screen
     * reader on and playback stopped, it focuses the first view after one second and announces the
     * page position, or only announces it when no view was made.
     */
    private void PDFSetAccessiblePage(int i) {
        // Skips the rebuild only for the same page during playback; a stopped reader always
        // rebuilds.
        if ( (_currentAccessiblePageIndex == i) && readerService.isPlaying() == true)
            return;
        Log.i(TAG,  "New accessibility page: " +i);

        accessibilityLayout.removeAllViews();

        ArrayList<View> focusViews = new ArrayList<>();
        // LinkedHashSet keeps the box order and drops repeated ids.
        Set<String> paragraphs = new LinkedHashSet<String>();
        Iterator<PDFBox> boxIt = _pages.get(i)._boxes.iterator();
        while (boxIt.hasNext())
            paragraphs.addAll(boxIt.next()._containedParagraphs);

        Iterator<String> it = paragraphs.iterator();
        while(it.hasNext()) {
            String paragraphId = it.next();
            PDFParagraph paragraph = paragraphIdToParagraph(paragraphId);
            if (paragraph == null)
                continue;

            if (paragraph._text.trim().length() == 0)
                continue;

            View paragraphTextView = new View(activity);
            LinearLayout.LayoutParams llp =  new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            paragraphTextView.setLayoutParams(llp);
            paragraphTextView.setContentDescription(paragraph._text);
            accessibilityLayout.addView(paragraphTextView);

            focusViews.add((paragraphTextView));

            Log.v(TAG, "Creating view for: " + paragraph._text);
        }

        if (TalkBackUtils.INSTANCE.isScreenReaderActive(activity) && readerService.isPlaying() == false) {
            final String message = getCurrentPageMessage(i);

            // Send focus to a paragraph.
            if (focusViews.size() > 0) {
                final View firstChild = focusViews.get(0);
                DelayUtils.postDelayedUI(new Runnable() {
                    public void run() {
                        firstChild.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        TalkBackUtils.INSTANCE.readAloudWithDelay(activity, message, 100);
                    }
                }, DelayUtils.ONE_SECOND);
            } else {
                TalkBackUtils.INSTANCE.readAloudWithDelay(activity, message, 100);
            }

        }
        _currentAccessiblePageIndex = i;
    }

    /**
     * Example: index 2 with 10 entries in _pages yields "<page> 3 <of> 10" from the two localized
     * strings; the total counts only pages with text.
     */
    private String getCurrentPageMessage(final int pageIndex){
        String pageString = activity.getString(R.string.reader_whereami_page);
        String ofString = activity.getString(R.string.reader_whereami_of);
        return String.format(Locale.getDefault(), "%s %d %s %d", pageString, pageIndex+1, ofString, _pages.size());
    }

    /**
     * _clear arrives as a string. "true" removes every bookmark stamp and redraws each page
     * that has text. Otherwise a stamp is added
     * for the paragraph with engine id _paragraphId.
     */
    void PDFShowBookmark(String _paragraphId, String _clear, String _id) throws PDFException {

        // Only the exact string "true" clears.
        if (_clear.equals("true")) {
            // reset existing bookmark
            Iterator<LinkedList<PDFHighlight>> bookmarkIt = _bookmarkHighlights.iterator();
            while(bookmarkIt.hasNext()) {
                LinkedList<PDFHighlight> it = bookmarkIt.next();
                // A NullPointerException while removing is reported, and the loop moves on to the
                // next list.
                try {
                    Iterator<PDFHighlight> pdfIt = it.iterator();
                    while (pdfIt.hasNext()) {
                        PDFHighlight item = pdfIt.next();
                        item._page.removeAnnot(item._annot);
                    }
                } catch( NullPointerException  e) {
                    ReportError.logErrorAndExceptionToCrashlytics("Seems page was unloaded while bookmarks were being removed", e);
                }
            }
            _bookmarkHighlights.clear();
            _bookmarkIds.clear();

            int pageCount = 1;
            try {
                pageCount = pdfViewCtrl.getPageCount();
            } catch( NullPointerException  e) {
                ReportError.logErrorAndExceptionToCrashlytics("Seems the document was unloaded while we were counting pages", e);
            }
            // Redraws whole pages, bounded by both the viewer's page count and _pages; each
            // refresh uses the wrapper's own document page index.
            for(int pageIndex =  0; pageIndex < pageCount && pageIndex < _pages.size(); pageIndex++ ){
                Rect drawingRect = new Rect(0, 0, (int)_pages.get(pageIndex)._page.getWidth(), (int)_pages.get(pageIndex)._page.getHeight());

                pdfViewCtrl.refresh(_pages.get(pageIndex)._page.getIndex(), drawingRect);
            }
            pdfViewCtrl.invalidate();
            return;
        }
        PDFParagraph paragraph = engineIdToParagraph(_paragraphId);
        if (paragraph == null)
            return;

        // The id is recorded before the stamp is placed, so it is kept even when no box below
        // holds the paragraph.
        _bookmarkIds.put(paragraph._id, _id);
        Iterator<PDFBox> boxIt = _pages.get(paragraph._pageIndex)._boxes.iterator();

        boolean found = false;
        PDFBoundingBox boundingBox = null;
        while (boxIt.hasNext()) {
            PDFBox _box = boxIt.next();
            Iterator<PDFChar> charIt = _box._chars.iterator();
            while (charIt.hasNext()) {
                PDFChar _char = charIt.next();
                // Uses the first text box, in page order, holding a character of the paragraph.
                if (_char._syncId == paragraph._id) {
                    boundingBox = _box._boundingBox.clone();
                    found = true;
                    break;
                }
            }
            if (found)
                break;
        }

        if (!found)
            return;

        // Builds a stamp 7 wide and 20 tall left of the box top. Example: a box with left 100 and
        // top 700 gives x 73..80 and y 680..700.
        boundingBox._x -= 7;
        boundingBox._x -= 20;
        boundingBox._x2 = boundingBox._x + 7;
        boundingBox._y = boundingBox._y2;
        boundingBox._y -= 16;
        boundingBox._y -= 4;
        RectF rf = new RectF(boundingBox._x, boundingBox._y, boundingBox._x2, boundingBox._y2);
        PDFHighlight element = new PDFHighlight();
        element._page = _pages.get(paragraph._pageIndex)._page;
        element._annot = element._page.addAnnot(Annot.e_Stamp, rf);

        Stamp stamp = new  Stamp(element._annot);

        // When the asset read fails the exception is printed and the stamp gets no image.
        byte[] bytes = new byte[0];
        try {
            bytes = FileUtils.INSTANCE.getAssetBytesForFilePath(activity, "bm6.png");
            stamp.setImage(new Image(bytes), 0, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each bookmark gets its own inner list, which the clear branch walks.
        _bookmarkHighlights.add(new LinkedList());
        _bookmarkHighlights.getLast().add(element);

        element._annot.resetAppearanceStream();
        refreshPDFView();
    }
    /**
     * Recolors each annotation, moves it onto its current rect and resets its appearance stream,
     * then redraws the current page; an empty list does nothing.
     */
    void PDFSetColor(int color, LinkedList<PDFHighlight> _hList) throws PDFException {
        if(_hList.isEmpty())
            return;
        Iterator<PDFHighlight> it = _hList.iterator();
        while(it.hasNext()) {
            PDFHighlight next = it.next();
            next._sq.setBorderColor(color);
            RectF rect = next._annot.getRect();
            next._annot.move(rect);
            next._sq.resetAppearanceStream();
        }
        refreshPDFView();
    }
    /**
     * Accepts only seven-character strings such as "#FF0000", which Integer.decode reads as
     * 0xFF0000, 16711680; PDFSetWordHighlight follows the same rule. A seven-character string that
     * decode rejects throws NumberFormatException, which the callback's PDFException handler does
     * not catch.
     */
    void PDFSetSentenceHighlight(String color) throws PDFException {
        if (color.isEmpty() || color.length() != 7)
            return;
        int newColor = Integer.decode(color);
        _highlightColor = newColor;
        PDFSetColor(newColor, _highlights);
    }
    void PDFSetWordHighlight(String color) throws PDFException {
        if (color.isEmpty() || color.length() != 7)
            return;
        int newColor = Integer.decode(color);
        _wordHighlightColor = newColor;
        PDFSetColor(newColor, _wordHighlights);
    }
    /**
     * Matches on the document page index, since positions in _pages skip pages without text;
     * returns null for such a page.
     */
    private PDFPageWrapper findPageWrapper(int pageIndex) throws PDFException {
        for (PDFPageWrapper page : _pages)
            if (page._page.getIndex() == pageIndex)
                return page;
        return null;
    }
    /**
     * Converts the tap from display to page view to PDF coordinates, finds the character index
     * within 20 units, and moves the reader to the paragraph holding that character: at the
     * character's offset for a paid voice, otherwise at the paragraph start. Returns true on every
     * path, misses included.
     */
    boolean onTapPDF(PointF point) throws PDFException {
        int pageIndex = pdfViewCtrl.getCurrentPage();
        PointF pvp = new PointF();
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, pvp, pageIndex);
        PointF pp = new PointF();
        pdfViewCtrl.convertPageViewPtToPdfPt(pvp, pp, pageIndex);
        PDFPageWrapper page = findPageWrapper(pageIndex);
        if (page == null)
            return true;
        int index = page._textPage.getIndexAtPos(pp.x, pp.y, 20.0f);
        if (index == -1)
            return true;

        Iterator<PDFBox> boxIt = page._boxes.iterator();
        while (boxIt.hasNext()) {
            PDFBox _box = boxIt.next();
            Iterator<PDFChar> charIt = _box._chars.iterator();
            while(charIt.hasNext()) {
                PDFChar _char = charIt.next();
                if (_char._pdfCharIndex == index) {
                    PDFParagraph paragraph = paragraphIdToParagraph(_char._syncId);
                    if (paragraph == null)
                        continue;
                    boolean isPaidVoice = ttsService.isUsedVoicePaid();
                    readerService.navigateToParagraphOffset(paragraph._engineId, paragraph._engineSection, (isPaidVoice) ? _char._syncCharacterOffset : 0);
                    return true;
                }
            }
        }
        return true;
    }
    /**
     * Uses the same lookup as onTapPDF; a paragraph with a bookmark triggers the bookmark
     * long-click, otherwise the reader moves to the pressed character and the word there is
     * reported. Long.parseLong throws on a non-numeric bookmark id.
     */
    boolean onLongPressPDF(PointF point) throws PDFException {
        int pageIndex = pdfViewCtrl.getCurrentPage();
        PointF pvp = new PointF();
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, pvp, pageIndex);
        PointF pp = new PointF();
        pdfViewCtrl.convertPageViewPtToPdfPt(pvp, pp, pageIndex);
        PDFPageWrapper page = findPageWrapper(pageIndex);
        if (page == null)
            return true;
        int index = page._textPage.getIndexAtPos(pp.x, pp.y, 20.0f);
        if (index == -1)
            return true;

        PDFParagraph paragraph = null;
        int syncCharacterOffset = 0;
        Iterator<PDFBox> boxIt = page._boxes.iterator();
        while (boxIt.hasNext()) {
            PDFBox _box = boxIt.next();
            Iterator<PDFChar> charIt = _box._chars.iterator();
            while (charIt.hasNext()) {
                PDFChar _char = charIt.next();
                if (_char._pdfCharIndex != index)
                    continue;
                syncCharacterOffset = _char._syncCharacterOffset;
                paragraph = paragraphIdToParagraph(_char._syncId);
                if (paragraph == null)
                    return true;
                break;
            }
            if (paragraph != null)
                break;
        }
        if (paragraph == null)
            return true;

        String bookmarkId = _bookmarkIds.get(paragraph._id);
        if (bookmarkId != null) {
            Log.d(TAG, "Longpress on bookmark: " + bookmarkId);
            long id = Long.parseLong(bookmarkId);
            bookReaderController.onBookmarkImageLongClicked(id);
        } else {
            readerService.navigateToParagraphOffset(paragraph._engineId, paragraph._engineSection, syncCharacterOffset);
            String word = readerService.getCurrentWord();
            bookReaderController.onWordLongClicked(word);
            Log.d(TAG, "Longpress on word: " + word);
        }
        return true;
    }

    /**
     * Throws unless running on the reader thread. arguments[0] names the command and the rest are
     * its parameters: showBookmark reads three more, the others one; unknown commands are ignored.
     * A PDFException from a handler is printed on the main thread.
     */
    public void onEvalJsCallback(final String[] arguments) throws Exception {
        if (ReaderService.isRunningOnReaderThread() == false)
            throw new Exception("Not running on the reader thread!");

        if (arguments[0].equals("highlightId") || arguments[0].equals("highlightId_fragment") || arguments[0].equals("showBookmark") || arguments[0].equals("ust_setSentenceHighlightColor_internal") || arguments[0].equals("ust_setWordHighlightColor_internal")) {
            EasyReaderApp.runOnMainThread(new Runnable() {
                public void run() {
                    try {

                        if (arguments[0].equals("highlightId"))
                            PDFHighlightId(arguments[1]);
                        else if (arguments[0].equals("highlightId_fragment"))
                            PDFHighlightId_fragment(arguments[1]);
                        else if (arguments[0].equals("showBookmark"))
                            PDFShowBookmark(arguments[1], arguments[2], arguments[3]);
                        else if (arguments[0].equals("ust_setSentenceHighlightColor_internal"))
                            PDFSetSentenceHighlight(arguments[1]);
                        else if (arguments[0].equals("ust_setWordHighlightColor_internal"))
                            PDFSetWordHighlight(arguments[1]);
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reader thread only. Records the path and id and clears sentence and word highlights before
     * the native load.
     */
    public boolean initiateLoadPdf(String filePath, String id) {
        if (ReaderService.isRunningOnReaderThread() == false) {
            Log.d(TAG, "Not running on the reader thread!");
            return false;
        }
        Log.d(TAG, "Load PDF: " + filePath);
        bookId = id;
        this.filePath = filePath;
        _highlights.clear();
        _wordHighlights.clear();
        return native_load_pdf();
    }

    /**
     * Creates the viewer and registers three listeners: document open starts the load worker,
     * gestures map to onTapPDF and onLongPressPDF, and page changes drive screen reader navigation
     * and delayed refreshes.
     */
    public PDFViewCtrl initiatePDFViewCtrl(Activity activity) {
        pdfViewCtrl = new PDFViewCtrl(activity);
        pdfViewCtrl.registerDocEventListener(new PDFViewCtrl.IDocEventListener() {
            @Override
            public void onDocWillOpen() {
            }

            @Override
            public void onDocOpened(final PDFDoc pdfDoc, int i) {
                // PDFCustomLoad runs on a new thread, and the latch is counted down even when it
                // throws, leaving loadResult false.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadResult = PDFCustomLoad(pdfDoc, "PDF Document");
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                        countDownLatch();
                    }
                }).start();
            }

            @Override
            public void onDocWillClose(PDFDoc pdfDoc) {

            }

            @Override
            public void onDocClosed(PDFDoc pdfDoc, int i) {

            }

            @Override
            public void onDocWillSave(PDFDoc pdfDoc) {

            }

            @Override
            public void onDocSaved(PDFDoc pdfDoc, int i) {

            }
        });


        // onLongPress drops the boolean from onLongPressPDF; onSingleTapUp returns what onTapPDF
        // returns, true on every path.
        pdfViewCtrl.registerGestureEventListener(new PDFViewCtrl.IGestureEventListener() {
            @Override
            public void onLongPress(MotionEvent motionEvent) {
                PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
                try {
                    onLongPressPDF(point);
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PointF point = new PointF(e.getX(), e.getY());
                try {
                    return onTapPDF(point);
                } catch (PDFException e1) {
                    e1.printStackTrace();
                    return true;
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        pdfViewCtrl.registerPageEventListener(new PDFViewCtrl.IPageEventListener() {
            /**
             * Notify on which page that is currently displayed just before page changing
             */
            @Override
            public void onPageWillMove(int oldIndex, int newIndex) {
            }
            /**
             * Notify page on which is currently displayed after page changing
             */
            @Override
            public void onPageMoved(boolean isUserAction, int oldIndex, int newIndex) {
            }
            /**
             * Notify page on which is currently displayed after the origin page
             * displayed during page changing
             */
            @Override
            public void onPageChanged(int oldPageIndex, int newPageIndex) {
                // With a screen reader on, moves the reader to the first character of the new page
                // that maps to a paragraph; if none does, clears the views and announces the page
                // position when playback is stopped. _pages is indexed with newPageIndex here.
                if (TalkBackUtils.INSTANCE.isScreenReaderActive(activity)) {

                    // get first paragraph on page and use it for navigation
                    Iterator<PDFBox> it = _pages.get(newPageIndex)._boxes.iterator();
                    while (it.hasNext()) {
                        Iterator<PDFChar> charIt = it.next()._chars.iterator();
                        while (charIt.hasNext()) {
                            PDFChar _char = charIt.next();
                            PDFParagraph paragraph  = paragraphIdToParagraph(_char._syncId);
                            if (paragraph != null) {
                                readerService.navigateToParagraphOffset(paragraph._engineId, paragraph._engineSection, _char._syncCharacterOffset);
                                return;
                            }
                        }
                    }
                    // if the page is empty read aloud the page message
                    accessibilityLayout.removeAllViews();
                    if (!readerService.isPlaying()) {
                        String message = getCurrentPageMessage(newPageIndex);
                        TalkBackUtils.INSTANCE.readAloudWithDelay(activity, message, 100);
                    }
                }
            }
            /**
             * Notify when pages is jumped
             */
            @Override
            public void onPageJumped() {
                // Four redraws of the current page at 0.5, 1, 2 and 5 seconds after a jump.
                refreshPDFViewWithDelay(500);
                refreshPDFViewWithDelay(1000);
                refreshPDFViewWithDelay(2000);
                refreshPDFViewWithDelay(5000);
            }
            /**
             * Notify page will be visible on screen.
             */
            @Override
            public void onPageVisible(int pageIndex) {
            }
            /**
             * Notify page will be invisible on screen.
             */
            @Override
            public void onPageInvisible(int pageIndex) {
            }

            @Override
            public void onPagesWillRemove(int[] pageIndexes) {
            }
            /**
             * Notify for remained pages into the array after page removing
             */
            @Override
            public void onPagesRemoved(boolean isUserAction, int[] pageIndexes) {
            }

            @Override
            public void onPagesWillInsert(int dstIndex, int[] pageIndexes) {
            }
            /**
             * Notify for pages in array after pages inserting
             */
            @Override
            public void onPagesInserted(boolean isUserAction, int dstIndex, int[] pageIndexes) {
            }

            @Override
            public void onPagesWillRotate(int[] pageIndexes, int rotation) {
            }
            /**
             * Notify for pages in array after pages rotating
             */
            @Override
            public void onPagesRotated(boolean isUserAction, int[] pageIndexes, int rotation) {
            }
        });

        return pdfViewCtrl;
    }

    /**
     * Must run before any accessibility view or page message is built, since it also stores the
     * activity those use.
     */
    public LinearLayout initiateAccessibilityLayout(Activity activity) {
        this.activity = activity;
        accessibilityLayout = new LinearLayout(activity);
        accessibilityLayout.setOrientation(LinearLayout.VERTICAL);

        return accessibilityLayout;
    }

    /**
     * A ZalteroService must already be constructed, since the services are set on the static
     * instance even when initialization fails.
     */
    public static void initiateLibrary(ReaderService readerService, TTSService ttsService, BookReaderController bookReaderController) {
        // Zero means success; any other code is only logged.
        int result = Library.initialize(Constants.Zaltero.INSTANCE.getSN(), Constants.Zaltero.INSTANCE.getKEY());
        if (result != 0)
            Log.e(TAG, "Could not initiate Zaltero PDF Library: " + result);
        else
            Log.i(TAG, "Zaltero PDF Library initiated");
        ZalteroService.instance.setReaderService(readerService);
        ZalteroService.instance.setTTSService(ttsService);
        ZalteroService.instance.setBookReaderController(bookReaderController);
    }

    /**
     * False when no object has been constructed yet.
     */
    public static boolean finishLoadingPdf() {
        return instance != null && instance.finishLoadingPdf2();
    }

    /**
     * Blocks the calling thread until the onDocOpened worker counts the latch down; nothing else
     * counts it down, so if the document never opens the wait does not end. An interrupt is
     * printed and the current loadResult returned.
     */
    private boolean finishLoadingPdf2() {
        loadResult = false;
        countDownLatch = new CountDownLatch(1);

        EasyReaderApp.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Opens the path recorded by initiateLoadPdf.
                pdfViewCtrl.openDoc(filePath, null);
            }});
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return loadResult;
    }

    private void countDownLatch() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    /**
     * Walks bookmarks depth first: the node itself, then its children one level deeper, then its
     * following siblings at the same level, so the list is in outline order. The root is skipped
     * and a null or empty bookmark ends a branch.
     */
    LinkedList<PDFHeading> addHeadings(Bookmark b, int level, PDFDoc pdfDoc) throws PDFException {
        LinkedList<PDFHeading> bookmarks = new LinkedList<PDFHeading>();

        if (b == null || b.isEmpty())
            return bookmarks;

        if (!b.isRoot()) {
            PDFHeading pdfHeading = new PDFHeading();
            pdfHeading._text = b.getTitle();
            pdfHeading._level = level;
            pdfHeading._pageIndex = 0;
            // A bookmark without a destination is placed on page 0.
            if (!b.getDestination().isEmpty()) {
                pdfHeading._pageIndex = b.getDestination().getPageIndex(pdfDoc);
            }
            pdfHeading._destination = b.getDestination();
            pdfHeading._bookmark = b;
            pdfHeading._inserted = false;
            bookmarks.push(pdfHeading);
        }

        Bookmark firstChild = b.getFirstChild();
        bookmarks.addAll(addHeadings(firstChild, level + 1, pdfDoc));

        Bookmark nextSibling = b.getNextSibling();
        bookmarks.addAll(addHeadings(nextSibling, level, pdfDoc));

        return bookmarks;
    }

    LinkedList<PDFHeading> getHeadings(PDFDoc pdfDoc) throws PDFException {

        // Top-level bookmarks start at level 0.
        Bookmark _rootBookmark = pdfDoc.getRootBookmark();
        if (_rootBookmark == null || _rootBookmark.isEmpty()) {
            return new LinkedList<PDFHeading>();
        }

        Bookmark firstBookmark = _rootBookmark.getFirstChild();
        return addHeadings(firstBookmark, 0, pdfDoc);
    }
    /**
     * Splits into UTF-16 code units, so a character outside the Basic Multilingual Plane yields
     * two entries.
     */
    LinkedList<String> str_to_char_list(String str) {
        LinkedList<String> list = new LinkedList<String>();
        char[] charArray = str.toCharArray();
        for (int i=0; i<charArray.length; i++)
            list.add(Character.toString(charArray[i]));
        return list;
    }

    /**
     * Parses each page fully, skips pages whose text page is empty, and for each text rectangle
     * aligns the page's character sequence with the rectangle's text so each character lands in
     * one box. Leftover page characters go to the last box as non-printable, then all characters
     * get a running index across the page's boxes.
     */
    LinkedList<PDFPageWrapper> getTexts(PDFDoc pdfDoc) throws PDFException {
        LinkedList<PDFPageWrapper> allPages = new LinkedList<PDFPageWrapper>();
        for (int i = 0; i < pdfDoc.getPageCount(); i++) {
            PDFPage pdfPage = pdfDoc.getPage(i);
            Progressive progressive = pdfPage.startParse(0, null, false);
            // Resumes parsing until the rate of progress reaches 100.
            int progress = progressive.getRateOfProgress();
            while (progress != 100) {
                progressive.resume();
                progress = progressive.getRateOfProgress();
            }

            TextPage textPage = new TextPage(pdfPage, 0);
            if (!textPage.isEmpty()) {
                PDFPageWrapper page = new PDFPageWrapper();
                page._page = pdfPage;
                page._textPage = textPage;

                // Per-character strings, taken from the front as boxes claim them.
                LinkedList<String> pageChars = new LinkedList<String>();
                for (int j = 0; j < textPage.getCharCount(); j++)
                    pageChars.add(textPage.getChars(j, 1));

                for (int j = 0; j < textPage.getTextRectCount(0, -1); j++) {
                    RectF rf = textPage.getTextRect(j);

                    PDFBox box = new PDFBox();
                    box._boxText = textPage.getTextInRect(rf);
                    box._boundingBox = new PDFBoundingBox(rf);

                    // Box characters only guide alignment; the stored PDFChar always comes from
                    // the page sequence.
                    Iterator<String> boxCharIt = str_to_char_list(box._boxText).iterator();

                    String _boxChar = "";
                    if (boxCharIt.hasNext())
                        _boxChar = boxCharIt.next();
                    int mismatch = 0;
                    int notInUseCount = 0;
                    while (pageChars.isEmpty() == false) {
                        // A previous multi-unit page entry stands for several box characters, so
                        // those are skipped without taking page characters.
                        if (notInUseCount > 0) {
                            if (boxCharIt.hasNext() == false)
                                break;
                            _boxChar = boxCharIt.next();
                            notInUseCount -= 1;
                            continue;
                        }
                        String _pdfChar = " ";
                        if (pageChars.isEmpty() == false) {
                            _pdfChar = pageChars.getFirst();
                            pageChars.removeFirst();
                        }
                        // Example: a page entry "ab" is stored as one PDFChar and sets
                        // notInUseCount to 1, skipping one more box character.
                        if (_pdfChar.length() > 1) {
                            LinkedList<String> _pdfCharList = str_to_char_list(_pdfChar);
                            if (_pdfCharList.size() > 1)
                                notInUseCount = _pdfCharList.size() - 1;
                            box._chars.add(new PDFChar(_pdfChar, true));

                            if (boxCharIt.hasNext() == false)
                                break;
                            _boxChar = boxCharIt.next();
                        } else {
                            // Line breaks are kept as non-printable characters without advancing
                            // the box text, so they still get a paragraph id and offset.
                            if (_pdfChar.equals("\r") || _pdfChar.equals("\n")) {
                                // Make sure we have a pdf char and syncid and offset
                                box._chars.add(new PDFChar(_pdfChar, false));
                                continue;
                            }

                            // A match advances the box text and resets the mismatch run; a
                            // mismatch keeps the page character but holds the box character, until
                            // more than five mismatches in a row force the box text forward.
                            if (_pdfChar.equals(_boxChar)) {
                                box._chars.add(new PDFChar(_pdfChar, true));
                                if (boxCharIt.hasNext() == false)
                                    break;
                                _boxChar = boxCharIt.next();
                                mismatch = 0;
                            } else {
                                if (mismatch > 5) {
                                    box._chars.add(new PDFChar(_pdfChar, true));
                                    if (boxCharIt.hasNext() == false)
                                        break;
                                    _boxChar = boxCharIt.next();
                                } else {
                                    // An empty page string is kept without counting as a mismatch.
                                    if (_pdfChar.equals(""))
                                        box._chars.add(new PDFChar(_pdfChar, true));
                                    else {
                                        mismatch++;
                                        box._chars.add(new PDFChar(_pdfChar, true));
                                    }
                                }
                            }
                        }
                    }
                    // The loop above ends when the box text runs out after a character is stored,
                    // or when the page sequence is empty.
                    page._boxes.add(box);
                }
                if (!page._boxes.isEmpty()) {
                    Iterator<String> it = pageChars.iterator();
                    while (it.hasNext()) {
                        String _pdfChar = it.next();
                        page._boxes.getLast()._chars.add(new PDFChar(_pdfChar, false));
                    }
                }

                // The index runs over printable and non-printable characters alike, in box order.
                int pdfCharIndex = 0;
                for (PDFBox box: page._boxes) {
                    Iterator<PDFChar> it = box._chars.iterator();
                    while (it.hasNext()) {
                        PDFChar next = it.next();
                        next._pdfCharIndex = pdfCharIndex;
                        pdfCharIndex++;
                    }
                }
                allPages.add(page);
            }
        }
        return allPages;
    }

    /**
     * Splits boxes into paragraphs at gaps larger than the page's median gap, gives each a "pg_N"
     * id starting at "pg_0", and records each character's paragraph id and offset while building
     * the paragraph text. Every page closes its last paragraph, so none spans pages. pageIndex
     * counts entries of allPages, so it is a position in that list.
     */
    LinkedList<PDFParagraph> getParagraphs(LinkedList<PDFPageWrapper> allPages) {
        LinkedList<PDFParagraph> paragraphs = new LinkedList();
        int pageIndex = 0;
        int paragraphIndex = 1;

        PDFParagraph currentParagraph = new PDFParagraph();
        currentParagraph._id = "pg_" + 0;
        currentParagraph._pageIndex = 0;
        currentParagraph._numChars = 0;

        Iterator<PDFPageWrapper> pageIt = allPages.iterator();
        while (pageIt.hasNext()) {
            PDFPageWrapper page = pageIt.next();
            // Gaps are measured only on pages with more than five boxes. Otherwise _medianDistance
            // stays 0 and _distanceToPrev stays 0, breakFromDistance returns false, and the whole
            // page forms one paragraph.
            if (page._boxes.size() > 5) {
                LinkedList<Integer> distances = new LinkedList();
                int prevDistance = -1;

                // Two iterators one step apart pair each box with the next; the last box gets only
                // _distanceToPrev.
                Iterator<PDFBox> it = page._boxes.iterator();
                Iterator<PDFBox> itNext = page._boxes.iterator();
                itNext.next();

                PDFBox box = null;
                while (itNext.hasNext()) {
                    box = it.next();
                    PDFBox nextBox = itNext.next();
                    int distance = box._boundingBox.distanceTo(nextBox._boundingBox);
                    distances.add(distance);

                    box._distanceToNext = distance;
                    box._distanceToPrev = prevDistance;
                    prevDistance = distance;
                }
                if (it.hasNext()) {
                    it.next()._distanceToPrev = prevDistance;
                }

                // Example: distances 10, 12, 30, 12, 13 sort to 10, 12, 12, 13, 30, the median at
                // index 2 is 12, and breakFromDistance then needs a gap above 13.2.
                Collections.sort(distances);
                page._medianDistance = distances.get(distances.size() / 2);
            }

            boolean _newParabreak = false;
            Iterator<PDFBox> boxIt = page._boxes.iterator();
            while (boxIt.hasNext()) {
                PDFBox box = boxIt.next();
                // Breaks before this box when the gap above is large, unless the gap below is
                // within 5 percent of it. Example: gap above 30 and below 29 counts as an indent,
                // so no break happens here; the check after the box then breaks instead, keeping
                // this box with the previous paragraph.
                if (_newParabreak == false && breakFromDistance(box._distanceToPrev, page._medianDistance)) {
                    // The last box of a page has -1 here and never breaks before itself.
                    if (box._distanceToNext != -1) {
                        int distanceToNext = box._distanceToNext;
                        boolean hasFirstIndent = false;
                        if (distanceToNext - (distanceToNext * 0.05) < box._distanceToPrev &&
                                distanceToNext + (distanceToNext * 0.05) > box._distanceToPrev)
                            hasFirstIndent = true;
                        if (!hasFirstIndent) {
                            paragraphs.add(currentParagraph);
                            currentParagraph = new PDFParagraph();
                            currentParagraph._pageIndex = pageIndex;
                            currentParagraph._id = "pg_" + paragraphIndex;

                            paragraphIndex++;
                            currentParagraph._numChars = 0;
                            _newParabreak = true;
                        }
                    }
                }

                box._containedParagraphs.add(currentParagraph._id);
                Iterator<PDFChar> charIt = box._chars.iterator();
                while(charIt.hasNext()) {
                    PDFChar _char = charIt.next();
                    // Example: characters H, i, \r, \n, y, o get offsets 0, 1, 2, 3, 3, 4, leaving
                    // _numChars 5 and text "Hi yo"; \r becomes one space and \n takes no position.
                    _char._syncCharacterOffset = currentParagraph._numChars;
                    _char._syncId = currentParagraph._id;
                    if (_char._pdfChar.equals("\r")) {
                        currentParagraph._numChars += 1;
                        currentParagraph._text += " ";
                        continue;
                    }
                    if (_char._pdfChar.equals("\n"))
                        continue;
                    LinkedList<String> _list = str_to_char_list(_char._pdfChar);
                    if (_list.size() == 1)
                        currentParagraph._numChars += 1;
                    else {
                        currentParagraph._numChars += _list.size();
                    }
                    currentParagraph._text += _char._pdfChar;
                }

                // A break after this box sets _newParabreak, which suppresses both checks on the
                // next box; otherwise the flag is cleared here.
                if (_newParabreak == false && breakFromDistance(box._distanceToPrev, page._medianDistance)) {
                    paragraphs.add(currentParagraph);
                    currentParagraph = new PDFParagraph();
                    currentParagraph._pageIndex = pageIndex;
                    currentParagraph._id = "pg_" + paragraphIndex;

                    paragraphIndex++;
                    currentParagraph._numChars = 0;
                    _newParabreak = true;
                } else {
                    _newParabreak = false;
                }
            }

            // Closes the page's last paragraph even when it is empty, and opens the next with the
            // following page position.
            pageIndex++;
            paragraphs.add(currentParagraph);
            currentParagraph = new PDFParagraph();
            currentParagraph._pageIndex = pageIndex;
            currentParagraph._id = "pg_" + paragraphIndex;

            paragraphIndex++;
            currentParagraph._numChars = 0;
        }
        return paragraphs;
    }

    /**
     * Rejects null documents and those with more than 630 pages, then builds headings, page
     * wrappers and paragraphs. For each document page it sends one section, each paragraph of that
     * page, and after the first paragraph a page marker and the page's headings with level steps.
     * Headings on pages without a paragraph are never sent; returns true once the loop finishes.
     */
    boolean PDFCustomLoad(PDFDoc pdfDoc, String bookTitle) throws PDFException {
        if( pdfDoc == null || pdfDoc.getPageCount() > 630 )
            return false;
        LinkedList<PDFHeading> headings = getHeadings(pdfDoc);
        LinkedList<PDFPageWrapper> allPages = getTexts(pdfDoc);
        _pages = allPages;
        _paragraphs = getParagraphs(allPages);

        // Without bookmarks, one level-1 heading on page 0 uses the title, or the first
        // paragraph's text when the title is empty; onDocOpened passes "PDF Document".
        if (headings.isEmpty()) {
            PDFHeading pdfHeading = new PDFHeading();
            if (bookTitle.isEmpty()) {
                pdfHeading._text = _paragraphs.getFirst()._text;
            } else
                pdfHeading._text = bookTitle;
            pdfHeading._level = 1;
            pdfHeading._pageIndex = 0;
            pdfHeading._destination = null;
            pdfHeading._bookmark = null;
            pdfHeading._inserted = false;
            headings.add(pdfHeading);
        }

        int level = 1;
        for (int pageIndex = 0; pageIndex < pdfDoc.getPageCount(); pageIndex++) {
            String sectionId = "page_" + pageIndex;
            // The title is zero-based: page index 0 is sent as "Page 0".
            String sectionTitle = "Page " + pageIndex;
            native_custom_add_item(CustomSection, StringUtils.toA(sectionId));
            boolean insertedPage = false;

            Iterator<PDFParagraph> paragraphIt = _paragraphs.iterator();
            while (paragraphIt.hasNext()) {
                PDFParagraph paragraph = paragraphIt.next();
                if (paragraph._pageIndex != pageIndex)
                    continue;

                // The returned bytes become the paragraph's engine id, which engineIdToParagraph
                // later matches against callback ids.
                byte[] bytes = native_custom_add_item(CustomParagraph, StringUtils.toA(paragraph._text));
                paragraph._engineId = StringUtils.toS(bytes);
                paragraph._engineSection = sectionId;

                // Only the first paragraph of a page is followed by the page marker and headings.
                if (insertedPage == true)
                    continue;
                insertedPage = true;

                native_custom_add_item(CustomPage, StringUtils.toA(sectionTitle));

                Iterator<PDFHeading> headingIt = headings.iterator();
                while(headingIt.hasNext()) {
                    PDFHeading hd = headingIt.next();
                    if (hd._pageIndex != pageIndex || hd._inserted) {
                        continue;
                    }
                    // Steps the engine level one item at a time. Example: at level 1 a level-3
                    // heading sends two increase items before it, and level stays 3 for the next
                    // heading.
                    while (hd._level != level) {
                        if (hd._level > level) {
                            native_custom_add_item(CustomHeadingIncreaseLevel, StringUtils.toA(""));
                            level += 1;
                        } else if (hd._level < level) {
                            native_custom_add_item(CustomHeadingDecreaseLevel, StringUtils.toA(""));
                            level -= 1;
                        }
                    }
                    native_custom_add_item(CustomHeading, StringUtils.toA(hd._text));
                    hd._inserted = true;
                }
            }
        }
        return true;
    }

    /**
     * Linear search for the first paragraph with this engine id; null when none matches.
     */
    PDFParagraph engineIdToParagraph(String engineId) {
        Iterator<PDFParagraph> paragraphIt = _paragraphs.iterator();
        while (paragraphIt.hasNext()) {
            PDFParagraph element = paragraphIt.next();
            if (element == null)
                continue;
            if (element._engineId.equals(engineId))
                return element;
        }
        return null;
    }
    /**
     * Same linear search, by the internal "pg_N" id.
     */
    PDFParagraph paragraphIdToParagraph(String paragraphId) {
        Iterator<PDFParagraph> paragraphIt = _paragraphs.iterator();
        while (paragraphIt.hasNext()) {
            PDFParagraph element = paragraphIt.next();
            if (element._id.equals(paragraphId))
                return element;
        }
        return null;
    }

    /**
     * Redraws whatever page is current when the delay ends, not when it was scheduled.
     */
    private void refreshPDFViewWithDelay(int delay) {
        DelayUtils.postDelayedUI(new Runnable() {
            @Override
            public void run() {
                refreshPDFView();
            }
        }, delay);
    }

    private void refreshPDFView() {
        refreshPDFViewForPage(_currentPageIndex);
    }
    /**
     * Turns the page's position in the view into the visible part of that page and refreshes only
     * that. Example: a page view rect at top -300, left 0 in a 1080 by 1920 view gives a clip of
     * 0..1080 across and 300..2220 down.
     */
    private void refreshPDFViewForPage(int pageIndex) {

        Rect drawingRect = new Rect();
        pdfViewCtrl.getDrawingRect(drawingRect);
        Rect pageViewRect = pdfViewCtrl.getPageViewRect(pageIndex);
        Rect clipRect = new Rect();
        int viewWidth = drawingRect.width();
        int viewHeight = drawingRect.height();

        clipRect.top = -pageViewRect.top;
        clipRect.left = -pageViewRect.left;
        clipRect.bottom = clipRect.top + viewHeight;
        clipRect.right = clipRect.left + viewWidth;
        pdfViewCtrl.refresh(pageIndex, clipRect);
        pdfViewCtrl.invalidate();
        Log.d(TAG,   "Refreshing view.");
    }

    static native boolean native_load_pdf();
    /**
     * Returns bytes that PDFCustomLoad turns into a paragraph's engine id; the type argument is
     * one of the item constants above.
     */
    static native byte[] native_custom_add_item(int type, byte[] bytes);

    /**
     * True only when both values are set and val exceeds median by more than 10%. For example, with
     * median 20, val must be above 22. A -1 for either value gives false.
     */
    private static boolean breakFromDistance(int val, int median) {
        // A -1 gap marks the first box of a measured page, so that box never breaks on this test.
        if (median != -1 && val != -1 && val > median + (median * 0.1))
            return true;
        return false;
    }

}
