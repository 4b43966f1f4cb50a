/*
 * Binds one newspaper issue to a list row, showing its name and a last-read label. Tapping the row
 * posts an IssueClickedToOpenEvent with the magazine and the issue. onBind fills the Holder's two
 * TextViews. getLastReadText picks the label from whether the issue is available locally and from
 * its last-read seconds.
 */
package com.dorlelio.easyreader.ui.newspapers.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.lastReadSeconds
import com.dorlelio.easyreader.extensions.logAllNVPs
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.newspapers.events.IssueClickedToOpenEvent

import java.util.concurrent.TimeUnit

class IssuesItemAdapter(private val issue: Issue, val magazine: Magazine?) : ItemAdapter<IssuesItemAdapter.Holder>(R.layout.issue_row_item) {
    val TAG = "IssuesItemAdapter"

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        Log.i(TAG, "issue ${issue.getName()} available locally: ${issue.GetAvailableLocally()}")
        issue.GetAvailableLocally()
        issue.logAllNVPs()
        h.issueTitle.text = issue.getName()
        h.issueLastRead.text = getLastReadText(h.itemView.context, issue)

        // Clicks do nothing when magazine is null, because the event needs both magazine and
        // issue.
        h.itemView.setOnClickListener {
            if (magazine != null) {
                EventBus.post(IssueClickedToOpenEvent(magazine, issue))
            }
        }
    }

    private fun getLastReadText(context: Context, issue: Issue): CharSequence {
        val resources = context.resources

        // Issues not stored locally, or with no positive last-read seconds, get the new-issue
        // label.
        return if (issue.GetAvailableLocally() && issue.lastReadSeconds > 0) {
            // Seconds are truncated to whole hours, so 7199 s gives 1 hour and 3599 s gives 0.
            val noOfHoursLastRead = TimeUnit.SECONDS.toHours(issue.lastReadSeconds.toLong()).toInt()
            // Under one hour shows a fixed string; otherwise the hour count both selects the
            // plural form and fills it in.
            if (noOfHoursLastRead < 1) resources.getString(R.string.myNewspapers_less_than_hour)
            else context.resources.getQuantityString(R.plurals.myNewspapers_hours_plural, noOfHoursLastRead, noOfHoursLastRead)
        } else {
            resources.getString(R.string.myNewspapers_new_issue)
        }
    }

    /**
     * Caches the row's date and last-read TextViews, looked up once per inflated view.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val issueTitle: TextView = itemView.findViewById(R.id.edition_date)
        val issueLastRead: TextView = itemView.findViewById(R.id.edition_last_read)
    }
}
