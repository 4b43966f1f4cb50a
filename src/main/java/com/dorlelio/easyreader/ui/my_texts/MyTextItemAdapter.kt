/*
 * Binds one MyText to a swipeable list row, showing its title, a reading-progress pie, how long
 * ago it was added, and click actions. MyTextAdapter creates one item adapter per text, and onBind
 * fills a recycled Holder. Because holders are reused, onBind records the bound text in the holder
 * and replaces the previous swipe listener instead of adding another. User actions leave as
 * EventBus posts: open in reader, remove, and show the title dialog. Opening goes through a
 * waiting dialog when the session model reports that the reader closed less than
 * OPEN_READER_PADDING_MILLIS ago.
 */
package com.dorlelio.easyreader.ui.my_texts

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.model.MyText
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.base.listener.OnSwipeStartCloseOthersListener
import com.dorlelio.easyreader.ui.custom.PieChart
import com.dorlelio.easyreader.ui.my_texts.events.OnMyTextRemovedEvent
import com.dorlelio.easyreader.ui.my_texts.events.OnMyTextTitleDialogEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnOpenContentInReaderEvent
import com.dorlelio.easyreader.utils.DialogUtils
import java.util.concurrent.TimeUnit

/**
 * swipeItemManager is handed to the OnSwipeStartCloseOthersListener that is attached on every
 * bind.
 */
class MyTextItemAdapter(private val activity: Activity,
                        private val myText: MyText,
                        private val textNr: Int,
                        private val swipeItemManager: SwipeItemMangerInterface,
                        private val sessionModel: SessionModel)
    : ItemAdapter<MyTextItemAdapter.Holder>(R.layout.my_text_item) {
    val TAG = "MyTextItemAdapter"

    override fun onCreateViewHolder(itemView: View): MyTextItemAdapter.Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {

        val title = myText.title
        val position = myText.getPosition()

        // Stored before the asynchronous title load, so that its callback can tell whether this
        // holder still shows the same text.
        h.myTextObj = myText

        h.myText.text = title

        if (title.isBlank() || title == "N/A") { // No usable title yet: show loading text and fetch it

            h.myText.text = h.myText.context.getText(R.string.general_loading)

            myText.loadTitle(false) {
                myText.title = it
                activity.runOnUiThread {
                    // Holders are recycled, so a late title must not overwrite a row that has
                    // since been rebound to another text. The title is still saved on the model
                    // above.
                    if (h.myTextObj === myText) {
                        h.myText.text = it
                    }
                }
            }
        }

        // Treated as a fraction, because it is compared with 0.998 and scaled by 100 for the
        // label.
        val progress = position.toFloat()

        if (progress >= 0.998) { // Treated as finished: only the check mark is shown
            h.pieProgressLayout?.setVisible(false)
            h.pieProgressDone?.setVisible(true)
        } else {
            h.pieProgressLayout?.setVisible(true)
            h.pieProgressDone?.setVisible(false)
            // toInt truncates: 0.4567 gives 45%, and 0.997 gives 99% because it stays below the
            // done threshold.
            h.pieProgressText?.text = (progress * 100).toInt().toString() + "%"
            h.pieProgressReading.setPercentage(progress)
        }

        h.swipeableLayout.setOnClickListener {

            // Loads the text, then posts the event that opens it in the reader. The immediate path
            // and the delayed path share this callback.
            val openReaderCallback: () -> Unit = {
                myText.loadText(true) {
                    Log.v(TAG, it)
                    EventBus.post(OnOpenContentInReaderEvent(ReaderContent(myText)))
                }
            }

            val millisSinceLastClosedReader = sessionModel.millisSinceLastClosedReader

            // Only the rest of the padding is waited: if the reader closed 1200 ms ago, the dialog
            // waits 3800 ms before it runs the callback.
            if (millisSinceLastClosedReader < OPEN_READER_PADDING_MILLIS) { val millis = OPEN_READER_PADDING_MILLIS - millisSinceLastClosedReader
                Log.d(TAG, "Will wait ${millis}ms before opening text.")
                DialogUtils.BookActions.showDialogWaitingToOpenReader(activity, openReaderCallback, millis)
            } else {
                openReaderCallback()
            }
        }

        h.deleteMyTextLayout.setOnClickListener {
            // adapterPosition is read at click time, so it matches the row's current place after
            // earlier insertions or removals.
            EventBus.post(OnMyTextRemovedEvent(h.adapterPosition, h.myTextObj))
        }

        // getChanged is taken as seconds elapsed, and a negative value yields an empty label.
        h.myTextAdded.text = getStringForWhenItWasAdded(h.itemView.context, h.myTextObj.getChanged())

        val swipe = h.itemView.findViewById<SwipeLayout>(R.id.swipe)
        // Removing the listener from the previous bind keeps a recycled SwipeLayout from
        // collecting one listener per bind.
        h.swipeListener?.let { swipe.removeSwipeListener(it) }
        h.swipeListener = OnSwipeStartCloseOthersListener(swipeItemManager).also { swipe.addSwipeListener(it) }

        h.infoLayout.setOnClickListener {
            EventBus.post(OnMyTextTitleDialogEvent(myText))
        }
    }

    /**
     * Returns the added string plus a relative age in the coarsest unit that fits. Under an hour
     * it uses minutes and under a day it uses hours; otherwise it uses years, then months, then
     * weeks, and days only below one week. Months come from the remainder after whole years, and
     * weeks from the remainder after whole months. For 5,000,000 s there are 0 years and 5,000,000
     * / 2,628,000 gives 1 month. For 1,300,000 s there are 0 months and 1,300,000 / 604,800 gives
     * 2 weeks.
     */
    private fun getStringForWhenItWasAdded(ctx: Context, changedSecondsAgo: Long): String {

        Log.d(TAG, changedSecondsAgo.toString())

        if (changedSecondsAgo < 0) {
            return ""
        } else {
            val minutes = TimeUnit.SECONDS.toMinutes(changedSecondsAgo)
            val hours = TimeUnit.SECONDS.toHours(changedSecondsAgo)
            val days = TimeUnit.SECONDS.toDays(changedSecondsAgo)
            val years = (changedSecondsAgo / SECONDS_IN_A_YEAR).toInt()
            val residualSecondsUntilNextYear = (changedSecondsAgo % SECONDS_IN_A_YEAR).toDouble()
            val months = (residualSecondsUntilNextYear / SECONDS_IN_A_MONTH).toInt()
            val residualSecondsUntilNextMonth = residualSecondsUntilNextYear % SECONDS_IN_A_MONTH
            val weeks = (residualSecondsUntilNextMonth / SECONDS_IN_A_WEEK).toInt()

            val addedString = ctx.getString(R.string.myClipboardText_added)
            val nrOfTimeString: String

            // Anything under 60 s shows 0 minutes here.
            if (hours < 1) { // minutes
                nrOfTimeString = "$minutes ${ctx.getString(R.string.general_time_minutes)} ${ctx.getString(R.string.general_time_ago)}"
            } else if (hours < 24) { // hours
                nrOfTimeString = ctx.resources.getQuantityString(R.plurals.myClipboardText_hours_plural, hours.toInt(), hours.toInt())
            } else if(years == 1) {
                // In the year, month and week branches the unit word comes before the count.
                nrOfTimeString = "${ctx.resources.getString(R.string.general_time_year)} $years ${ctx.resources.getString(R.string.general_time_ago)}"
            } else if(years > 1) {
                nrOfTimeString = "${ctx.resources.getString(R.string.general_time_years)} $years ${ctx.resources.getString(R.string.general_time_ago)}"
            } else if(months == 1) {
                nrOfTimeString = "${ctx.resources.getString(R.string.general_time_month)} $months ${ctx.resources.getString(R.string.general_time_ago)}"
            } else if(months > 1) {
                nrOfTimeString = "${ctx.resources.getString(R.string.general_time_months)} $months ${ctx.resources.getString(R.string.general_time_ago)}"
            } else if(weeks == 1) {
                nrOfTimeString = "${ctx.resources.getString(R.string.general_time_week)} $weeks ${ctx.resources.getString(R.string.general_time_ago)}"
            } else if(weeks > 1) {
                nrOfTimeString = "${ctx.resources.getString(R.string.general_time_weeks)} $weeks ${ctx.resources.getString(R.string.general_time_ago)}"
            } else { // days
                // Reached only for 1 to 6 days; for example, 200,000 s gives 2 days.
                nrOfTimeString = ctx.resources.getQuantityString(R.plurals.myClipboardText_days_plural, days.toInt(), days.toInt())
            }

            return addedString +  ' ' + nrOfTimeString
        }
    }

    /**
     * Looks up the row views once for each created view. The nullable views are only touched
     * through safe calls in onBind, so a layout without them is tolerated, while the non-null ones
     * must exist.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val myText: TextView = itemView.findViewById(R.id.my_text)
        val myTextAdded: TextView = itemView.findViewById(R.id.my_text_added)
        val deleteMyTextLayout: RelativeLayout = itemView.findViewById(R.id.delete_my_text_layout)
        val swipeableLayout: LinearLayout = itemView.findViewById(R.id.swipeable_content)
        val infoLayout: ImageView = itemView.findViewById(R.id.mytext_info_icon)
        val pieProgressLayout: RelativeLayout? = itemView.findViewById(R.id.pie_progress_view)
        val pieProgressReading: PieChart = itemView.findViewById(R.id.pie_progress)
        val pieProgressText: TextView? = itemView.findViewById(R.id.pie_progress_text)
        val pieProgressDone: ImageView? = itemView.findViewById(R.id.pie_progress_done)

        /**
         * Set at the top of every onBind, before any listener that reads it can fire.
         */
        lateinit var myTextObj: MyText

        /**
         * Swipe listener added by the last bind, so it can be replaced on the next one.
         */
        var swipeListener: OnSwipeStartCloseOthersListener? = null
    }

    companion object {
        // Minimum time between closing the reader and opening a text again
        private const val OPEN_READER_PADDING_MILLIS = 5000L
        private const val SECONDS_IN_A_YEAR = 31536000L
        /**
         * Exactly a twelfth of SECONDS_IN_A_YEAR. This and the week constant are Doubles, so
         * months and weeks are divided in floating point and then truncated.
         */
        private const val SECONDS_IN_A_MONTH = 2.628E6
        private const val SECONDS_IN_A_WEEK = 604800.0
    }
}
