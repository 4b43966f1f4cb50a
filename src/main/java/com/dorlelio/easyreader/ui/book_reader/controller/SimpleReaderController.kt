/*
 * Turns the body of an XHTML document into a scrollable list of paragraphs and keeps that list in
 * step with the reader service and with screen-reader focus. loadContent extracts the body and
 * pull-parses it into Paragraph objects, one for each element directly under the body. It then
 * installs an adapter on the UI thread and starts a repeating timer that polls which visible row
 * holds accessibility focus. Focus changes move the reading position or stop non-audio playback,
 * while "highlightId" callbacks go the other way: they map an element id to a row, then highlight
 * it, scroll to it and focus it. viewManager and viewAdapter are assigned only inside
 * loadContent's UI block, so navigation and highlight callbacks need loadContent to have run
 * first.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.TalkBackUtils
import java.io.StringReader
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.fixedRateTimer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * With a null recyclerView the list is never shown, and each focus tick returns at once.
 */
class SimpleReaderController(
    val activity: MainActivity,
    val recyclerView: RecyclerView?,
    val readerService: ReaderService,
    val bookReaderController: BookReaderController
) {
    val TAG = "SimpleReaderController"

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerListAdapter
    /**
     * Set by loadContent and cancelled by stopTimer; it does not cover the one-shot timers made in
     * navigateListView.
     */
    private var timer: Timer? = null

    /**
     * Paragraph the reader is on, used by updateTextView to colour newly bound rows and by onStop
     * to restore focus.
     */
    private var currentProgressIndex = 0
    /**
     * Set to -1 when focus is lost, so the next focused row always counts as a change.
     */
    private var currentFocusIndex = 0

    /**
     * Read on every bind and highlight; typeface is off by default, so headings get larger but not
     * bold.
     */
    private var toggleHighlight = true
    private var toggleTextSize = true
    private var toggleTypeface = false

    /**
     * Simple replacement to load text as paragraphs in a RecyclerView
     */
    fun loadContent(fullContent: String?) {
        // Greedy, case-insensitive, multi-line match from the first <body> to the last </body>,
        // tags included, so body becomes the depth-1 root; a null or body-less input gives empty
        // content and an empty list.
        val content = if (fullContent == null) "" else (Regex(
            pattern = "<body>(.*)</body>",
            options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
        ).find(fullContent)?.value ?: "")


        val idAttr = "id"
        val sectionAttr = "section"
        // Depth 2 means direct children of body: in <body><p><span/></p></body>, p is at depth 2
        // and span at depth 3.
        val paragraphDepth = 2

        // Runs immediately if already on the UI thread, otherwise posted; the focus timer below
        // first fires 1000 ms after it is started.
        activity.runOnUiThread {
            val list = ArrayList<Paragraph>()
            try {
                val xmlPullParserFactory = XmlPullParserFactory.newInstance()
                xmlPullParserFactory.isNamespaceAware = true
                val parser: XmlPullParser = xmlPullParserFactory.newPullParser()
                parser.setInput(StringReader(content))
                var eventType = parser.eventType

                // Temporary List of nodeIds
                val tmpNodeIds = arrayListOf<String>()
                // Temporary List of text values, supposed to be appended together
                val tmpText = arrayListOf<String>()
                // Values of the current paragraph
                var nodeId = ""
                // Not reset between paragraphs: a section attribute applies to every later
                // paragraph until another element at paragraph depth carries one.
                var sectionId = ""
                var nodeTag = ""

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when(eventType) {
                        XmlPullParser.START_TAG -> {
                            var attrId = ""
                            var attrSection = ""
                            // Attribute names are lowercased before matching, so ID or Id also
                            // count; values are kept as written.
                            for (tI in 0 until parser.attributeCount) {
                                when (parser.getAttributeName(tI)?.lowercase()) {
                                    idAttr -> {
                                        attrId = parser.getAttributeValue(tI)
                                    }
                                    sectionAttr -> {
                                        attrSection = parser.getAttributeValue(tI)
                                    }
                                }
                            }

                            // Starting a paragraph clears its text but not tmpNodeIds, so ids left
                            // over from earlier empty paragraphs pass to this one.
                            if (parser.depth == paragraphDepth) {
                                nodeTag = parser.name.lowercase()
                                if (attrSection.isNotBlank()) {
                                    sectionId = attrSection
                                }
                                tmpText.clear()
                                nodeId = if (attrId.isBlank()) "" else attrId
                            } else {
                                // Nested elements with an id, such as <span id="s1"> inside a p,
                                // become highlight targets of the enclosing paragraph.
                                if (parser.depth > paragraphDepth && attrId.isNotBlank()) {
                                    tmpNodeIds.add(attrId)
                                }
                            }

                        }
                        XmlPullParser.END_TAG -> {

                            // XmlPullParser reports an end tag at the same depth as its start tag,
                            // so this closes exactly the paragraph-level element.
                            if (parser.depth == paragraphDepth) {
                                // Fragments are joined with no separator; since whitespace-only
                                // text was dropped, <span>a</span> <span>b</span> yields "ab".
                                if (tmpText.joinToString("").isNotBlank()) {
                                    val pObj = Paragraph(
                                        nodeId = nodeId,
                                        sectionId = sectionId,
                                        highlightIds = tmpNodeIds.toTypedArray(),
                                        tag = nodeTag,
                                        text = tmpText.joinToString(""),
                                        index = list.size
                                    )
                                    list.add(pObj)
                                    tmpNodeIds.clear()
                                } else {
                                    // Paragraph without text: attach its ids to the last paragraph
                                    if (nodeId.isNotBlank()) {
                                        tmpNodeIds.add(nodeId)
                                    }
                                    // With no earlier paragraph the ids stay in tmpNodeIds and end
                                    // up in the next paragraph that has text.
                                    if (tmpNodeIds.isNotEmpty() && list.isNotEmpty()) {
                                        val hIds = list.last().highlightIds.toMutableList()
                                        hIds.addAll(tmpNodeIds)
                                        list.last().highlightIds = hIds.toTypedArray()
                                        tmpNodeIds.clear()
                                    }
                                }
                            }

                        }
                        XmlPullParser.TEXT -> {
                            // Text directly inside body sits at depth 1 and is dropped, as are
                            // whitespace-only nodes.
                            if (parser.depth >= paragraphDepth && !parser.text.isNullOrBlank()) {
                                tmpText.add(parser.text)
                            }
                        }
                        XmlPullParser.START_DOCUMENT -> {
                            // Clears any entries before the first event so each parse starts from
                            // an empty list.
                            list.clear()
                        }
                        else -> {
                        }
                    }

                    eventType = parser.next()
                }


            } catch (e: Throwable) {
                // On a parse error the paragraphs built before it are kept and still shown.
                e.printStackTrace()
            }


            viewManager = LinearLayoutManager(activity)
            viewAdapter = RecyclerListAdapter(list.toTypedArray())
            recyclerView?.apply {
                layoutManager = viewManager
                adapter = viewAdapter
            }
        }

        // Ticks every 500 ms on a background thread and does all view work on the UI thread.
        timer = fixedRateTimer(name = "accessibilityFocusTimer", initialDelay = 1000, period = 500, action = {
            activity.runOnUiThread {

            if (recyclerView == null) return@runOnUiThread

            val previousFocus = currentFocusIndex
            // -1 means no visible row is focused, 0 the same row as last tick, 1 a different row.
            var changeType = -1

            // Only attached rows are checked, so focus on a row scrolled off screen reads as focus
            // lost.
            for (tI in 0 until recyclerView.childCount) {

                val node = recyclerView.getChildAt(tI)

                if (node != null && node.isAccessibilityFocused) {
                    // The tag is the Paragraph set in onBindViewHolder.
                    val newFocusIndex = (node.tag as Paragraph).index

                    if (newFocusIndex != previousFocus) {
                        currentFocusIndex = newFocusIndex
                        changeType = 1
                    } else {
                        changeType = 0
                    }

                    // When not playing, focus drives the reading position: the highlight moves if
                    // the focused row differs from currentProgressIndex, and the service is
                    // navigated to that paragraph on every tick.
                    if (!readerService.isPlaying()) {
                        if (newFocusIndex >= 0 && currentFocusIndex != currentProgressIndex) {
                            currentProgressIndex = newFocusIndex
                            setHighlight(currentProgressIndex)
                        }
                        readerService.navigateToParagraphOffset(
                            (node.tag as Paragraph).nodeId,
                            (node.tag as Paragraph).sectionId
                        )
                    }
                    break
                }
            }


            // The -1 branch acts once per loss, because it sets currentFocusIndex to -1 and later
            // ticks skip it until a row regains focus.
            when(changeType) {
                -1 -> {
                    // Focus Lost (Pause & Quick Seek)
                    if (currentFocusIndex >= 0) {
                        currentFocusIndex = -1
                        if (readerService.isPlaying() && !readerService.hasAudio()) {
                            Log.w(TAG, "Focus lost, we should pause but not navigate the reader.")
                            activity.getForegroundService()?.stop(discreet = true)
                        } else
                            Log.w(TAG, "Focus lost, do nothing.")
                    }
                }
                // While playing without audio, moving focus to another row asks the foreground
                // service, if any, to stop discreetly.
                1 -> {
                    // Focus Change (Pause but no navigation)
                    if (readerService.isPlaying() && !readerService.hasAudio()) {
                        Log.d(TAG, "Focus moved, we should pause but not navigate the reader.")
                        activity.getForegroundService()?.stop(discreet = true)
                    } else
                        Log.d(TAG, "Focus moved, do nothing.")
                }
            }
            }

        })

    }

    fun stopTimer() {
        timer?.cancel()
    }

    /**
     * Scrolls to the current paragraph and sends it focus after the one-second delay in
     * navigateListView.
     */
    fun onStop() {
        navigateListView(currentProgressIndex, setFocus = true)
    }

    fun setFocusOnCurrentIndex() {
        navigateListView(currentProgressIndex, setFocus = true)
    }

    fun onPlay() {

    }

    fun onStopDiscreetly() {

    }

    /**
     * args[0] names the command and the rest are its parameters; too few parameters throw inside
     * the try and are only logged.
     */
    fun onEvalJsCallback(args: Array<String>) {
        Log.d(TAG, "onEvalJsCallback: ${args.joinToString()}")
        if (args.isNotEmpty()) {
            activity.runOnUiThread {
                try {
                    when (args.first()) {
                        "showBookmark" -> {
                            Log.i(TAG, "EvalJS ShowBookmark: ${args[1]}, ${args[2]}, ${args[3]}")
                        }
                        "ust_setSentenceHighlightColor_internal" -> {
                            Log.i(TAG, "EvalJS SetSentenceHighlight: ${args[1]}")
                        }
                        "ust_setWordHighlightColor_internal" -> {
                            Log.i(TAG, "EvalJS SetWordHighlight: ${args[1]}")
                        }
                        "highlightId" -> {
                            val hId = args[1]
                            // Matches a paragraph's own id or any id collected from its children;
                            // for example, a span id inside paragraph 3 gives 3, and an unknown id
                            // gives -1.
                            val hIndex = viewAdapter.getParagraphForId(hId)?.index ?: -1
                            Log.v(TAG, "EvalJS HighlightId: $hId ($hIndex) previous: $currentProgressIndex")

                            if (currentProgressIndex != hIndex) {
                                Log.d(TAG, "Highlight new index: $hIndex")
                                // Focus is moved only when not playing; scrolling still happens as
                                // navigateListView allows.
                                navigateListView(hIndex, setFocus = !readerService.isPlaying())
                            }
                            setHighlight(hIndex)
                        }
                        "highlightId_fragment" -> {
                            Log.v(TAG, "EvalJS HighlightId_fragment: ${args[1]}")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getColor(ctrl: SimpleReaderController, colorId: Int): Int {
        return ContextCompat.getColor(
            ctrl.activity,
            colorId
        )
    }

    /**
     * Only attached rows are repainted; rows bound later get their colour from updateTextView,
     * which uses currentProgressIndex rather than this index.
     */
    private fun setHighlight(index: Int) {
        val childCount = recyclerView?.childCount ?: 0
        val defaultColor = getColor(this, R.color.white)
        val activeColor = getColor(this, R.color.easy_reader_color_yellow)

        activity.runOnUiThread {
            if (childCount > 0) {
                for (tI in 0 until childCount) {
                    val node = recyclerView?.getChildAt(tI)
                    node?.setBackgroundColor(defaultColor)
                }
            }
            // A negative index clears every visible highlight and paints none.
            if (toggleHighlight && index >= 0) {
                findChildFromIndex(index)?.setBackgroundColor(activeColor)
            }
        }
    }

    /**
     * An id with no paragraph sets currentProgressIndex to -1, and the index overload then does
     * nothing.
     */
    private fun navigateListView(id: String) {
        val index = viewAdapter.getParagraphForId(id)?.index ?: -1
        currentProgressIndex = index
        navigateListView(currentProgressIndex, setFocus = true)
    }

    /**
     * Negative indexes are ignored and leave currentProgressIndex unchanged.
     */
    private fun navigateListView(index: Int, setFocus: Boolean) {
        Log.d(TAG, "Current index: $index, previous index: $currentProgressIndex")
        if (index >= 0) {
            currentProgressIndex = index
            val lManager = viewManager as LinearLayoutManager
            // Scrolling is skipped while a screen reader is active and the service is playing.
            if (!TalkBackUtils.isScreenReaderActive(activity) || !readerService.isPlaying()) {
                lManager.scrollToPosition(currentProgressIndex)
            }
            if (setFocus) {
                // A fresh one-shot timer waits 1000 ms so the row can be laid out, then scrolls
                // again, focuses the row if it is attached, and cancels itself.
                val timer = Timer("SettingFocusToListViewItem", false)

                timer.schedule( object : TimerTask() {
                    override fun run() {
                        activity.runOnUiThread {
                            lManager.scrollToPosition(index)
                            val node = findChildFromIndex(index)
                            Log.i(TAG, "Found child? ${node != null}, settings focus to child #$index")
                            node?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                        timer.cancel()
                    }
                }, 1000 )
            }
        }
    }

    /**
     * Scans attached rows only, returning null if the paragraph is off screen and the last match
     * otherwise.
     */
    fun findChildFromIndex(findIndex: Int): View? {
        var node: View? = null
        for (tI in 0 until (recyclerView?.childCount ?: 0)) {
            val child = recyclerView?.getChildAt(tI)
            if ((child?.tag as Paragraph).index == findIndex) {
                node = child
            }
        }
        return node
    }



    inner class RecyclerListAdapter(private val myDataset: Array<Paragraph>) :
        RecyclerView.Adapter<RecyclerListAdapter.ParagraphViewHolder>() {

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder.
        inner class ParagraphViewHolder(val textView: TextView) :
            RecyclerView.ViewHolder(textView) {
        }

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParagraphViewHolder {
            // create a new view
            val textView = LayoutInflater.from(parent.context)
                .inflate(R.layout.reader_paragraph_item, null) as TextView

            return ParagraphViewHolder(textView)
        }

        /**
         * Undoes heading styling so a reused view does not keep a previous row's size or weight.
         */
        override fun onViewRecycled(holder: ParagraphViewHolder) {
            super.onViewRecycled(holder)
            resetTextView(holder.textView)

        }

        override fun onFailedToRecycleView(holder: ParagraphViewHolder): Boolean {
            Log.e(TAG, "Failed to recycle view.")
            return super.onFailedToRecycleView(holder)
        }

        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: ParagraphViewHolder, position: Int) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            val paragraph = myDataset[position]

            // The tag lets focus polling and findChildFromIndex map a view back to its paragraph.
            holder.textView.tag = paragraph
            holder.textView.text = paragraph.text

            Log.w(TAG, "View was bound: ${paragraph.nodeId}")
            updateTextView(holder.textView, paragraph)
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount() = myDataset.size

        private fun resetTextView(tv: TextView?) {
            tv?.setTypeface(tv.typeface, Typeface.NORMAL)
            tv?.textSize = 14f
        }

        private fun updateTextView(tv: TextView, data: Paragraph) {
            // Only the first letter of the element name picks the style.
            val tag = data.tag.substring(0, 1)

            val debugMsg = "${data.index.toString()} Update TV: ${data.nodeId} to [${tag}] for <${data.tag}> -> ${data.text}"
            Log.d(TAG, debugMsg)

            if (tag == "h") {
                // The second character gives the heading level: h2 gives 14 + (7 - 2) * 2 = 24,
                // and a tag like "header" has no digit, so the size stays 14.
                val size = data.tag.substring(1, 2).toIntOrNull() ?: 7
                if (toggleTypeface) tv.setTypeface(tv.typeface, Typeface.BOLD)
                if (toggleTextSize) tv.textSize = 14f + ((7 - size) * 2)
            } else if (tag == "p") {
                if (toggleTypeface) tv.setTypeface(tv.typeface, Typeface.ITALIC)
            } else {
                resetTextView(tv)
            }

            // The highlight is reapplied on bind because views are reused while scrolling.
            if (toggleHighlight && currentProgressIndex == data.index) {
                setBackgroundColor(tv, R.color.easy_reader_color_yellow)
            } else {
                setBackgroundColor(tv, R.color.white)
            }
        }

        private fun setBackgroundColor(tv: TextView, colorId: Int) {
            tv.setBackgroundColor(ContextCompat.getColor(activity, colorId))
        }

        /**
         * Returns the first match in list order, or null if none matches.
         */
        fun getParagraphForId(id: String): Paragraph? {
            return myDataset.find { p -> p.nodeId == id || p.highlightIds.contains(id) }
        }
    }

    /**
     * highlightIds is mutable because ids from later empty paragraphs are appended after creation.
     */
    inner class Paragraph(val nodeId: String = "", val sectionId: String = "", var highlightIds: Array<String> = arrayOf(""), val tag: String = "", val text: String = "", val index: Int = -1)
}
