package com.dorlelio.easyreader.ui.book_reader_navigation.adapter

import com.dorlelio.easyreader.model.book_reader_navigation.Heading
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter

/**
 * Lengths are accumulated before wrapping, and every item receives the same selected heading id.
 */
class HeadingsAdapter(headings: List<Heading>, selectedHeadingId: Long) : BaseRecyclerViewAdapter(
    accumulatedHeadingsLength(headings)

        // Map to HeadingsItemAdapters
        .map { headingsItemAdapter -> HeadingsItemAdapter(headingsItemAdapter, selectedHeadingId) }

        // To simplify call to BaseRecyclerViewAdapter constructor
        .toMutableList()
) {
    companion object {
        /**
         * Since the headings come with just their own length, which can easily be
         * zero, this function accumulates the lengths of
         * the current heading and all of the subheadings.
         */
        fun accumulatedHeadingsLength(headings: List<Heading>): List<Heading> {
            for (i in headings.indices) {
                val currentHeadingLevel = headings[i].indLevel
                var accLen = headings[i].audioLengthInSecs
                for (j in i + 1 until headings.size) {
                    // A heading at the same or a shallower level ends the subtree, so later
                    // siblings are never counted.
                    if (headings[j].indLevel <= currentHeadingLevel) {
                        break // We have moved from current heading tree to the next
                    }

                    if (headings[j].indLevel > currentHeadingLevel) {
                        accLen += headings[j].audioLengthInSecs
                    }
                }
                headings[i].accumulatedHeadingLength = accLen
            }

            return headings
        }
    }
}
