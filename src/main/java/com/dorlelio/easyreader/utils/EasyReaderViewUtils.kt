/*
 * Fills a book row's percentage label and pie chart from the reading position. It prefers the
 * position DataSyncService holds for the book and otherwise parses the book's stored progress
 * string.
 */
package com.dorlelio.easyreader.utils

import android.view.View
import android.widget.TextView
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.extensions.getProgress
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.custom.PieChart

object EasyReaderViewUtils {

    /**
     * Progress is treated as a fraction. For example, 0.425 shows "42%" because toInt truncates,
     * while the chart gets 0.425 unchanged. An unparsable progress string gives null, which is
     * shown as 0%.
     */
    fun setupProgressReadingForRowView(book: Book, progressText: TextView, progressReading: PieChart) {
        val progress: Double? = if (DataSyncService.hasReadingPosition(book.GetId())) {
            DataSyncService.readingPosition(book.GetId())
        } else {
            book.getProgress().toDoubleOrNull()
        }

        progressText.text = ""
        progressReading.setPercentage(0f)

        if (progress == null) {
            progressReading.visibility = View.VISIBLE
            progressText.visibility = View.VISIBLE
            progressText.text = "0%"
            progressReading.setPercentage(0f)
        } else {
            progressReading.visibility = View.VISIBLE
            progressText.visibility = View.VISIBLE
            progressText.text = ((progress.toFloat()) * 100).toInt().toString() + "%"
            progressReading.setPercentage(progress.toFloat())
        }
    }
}
