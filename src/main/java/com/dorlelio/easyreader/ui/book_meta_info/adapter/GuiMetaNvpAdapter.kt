package com.dorlelio.easyreader.ui.book_meta_info.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.MetaNvp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.constructProgressTextFromMetaNvp
import com.dorlelio.easyreader.extensions.getFormat
import com.dorlelio.easyreader.extensions.getProgress
import com.dorlelio.easyreader.extensions.getSizeKb
import com.dorlelio.easyreader.extensions.getSizeString
import com.dorlelio.easyreader.extensions.getGuiName
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.getValue
import com.dorlelio.easyreader.extensions.capitalize
import com.dorlelio.easyreader.utils.ResourceUtils
import com.dorlelio.easyreader.utils.Utils
import com.dorlelio.easyreader.utils.ViewUtils

class GuiMetaNvpAdapter(val layoutInflater: LayoutInflater, val containerLayout: LinearLayout) {

    /**
     * @param book - used for the progress, format and size rows.
     */
    fun bindNewMetaToView(activity: Activity, listMeta: List<MetaNvp>, libraryName: String?, book: Book) {
        // Clears earlier rows so that binding again does not stack duplicates.
        containerLayout.removeAllViews()
        // The fixed rows (progress, format, size, library) always come before the book's own
        // metas.
        addBasicMetaNVPs(book, libraryName)
        addMetaNVPsFromList(activity, listMeta, containerLayout.resources)
    }

    /**
     * Only meta nvps that we need in all books will be included in this function.
     */
    private fun addBasicMetaNVPs(book: Book, libraryName: String?) {
        val format = book.getFormat()
        val stringSize = book.getSizeString(containerLayout.context)

        // Progress
        try {
            if (book.getProgress().isNotEmpty() && book.getProgress().toDouble() > 0) {
                val prettyProgressText =
                    containerLayout.resources.getString(R.string.reader_reading_progress)
                addNewRow(prettyProgressText, book.constructProgressTextFromMetaNvp())
            }
        } catch (e: Exception) {
            // A progress failure is only logged; the remaining rows are still added.
            Log.d(javaClass.simpleName, "Failed to fetch progress: ${e.message}")
        }

        // Format
        val prettyFormatText = containerLayout.resources.getString(R.string.bookMetaData_format)
        // Format is always shown, even when the value is empty.
        addNewRow(prettyFormatText, format)

        // Size
        if (book.getSizeKb() > 0) {
            val prettySizeText = containerLayout.resources.getString(R.string.bookMetaData_size)
            addNewRow(prettySizeText, stringSize)
        }

        // library
        if (libraryName != null) {
            val prettyLibraryText =
                containerLayout.resources.getString(R.string.bookMetaData_library)
            addNewRow(prettyLibraryText, libraryName)
        }
    }

    private fun addMetaNVPsFromList(
        activity: Activity,
        listMeta: List<MetaNvp>,
        resources: Resources
    ) {
        // Let's get rid of duplicates, one strategy could be to override value in the map
        // Overriding with the most recent value might not work well with some metadata..
        // In this case we have keys with names such as: ISBN, isbn
        // We might have some problems if the values are not the same because we'll see the latest value only
        // In other words: if ISBN exists with value 444-444-444-444 and in another book isbn exists
        // with value 111-111-111-111, the one that will be displayed will be depending on in which
        // order the keys were parsed.
        // I still think it's better to get rid of duplicate key names
        for (nvp in deduplicateMetas(listMeta)) {
            val metaNVPName = nvp.getName()
            var metaNVPNameValue = nvp.getValue()

            // May be null or empty for names without a translation. Those metas are skipped below.
            val translatedMetaNVPName = ResourceUtils.getTranslatedMetaNVPName(resources, metaNVPName)

            // Little hack to show time in H:M as speech (needs NVP name and value passed)
            if (translatedMetaNVPName == resources.getString(R.string.bookMetaData_totaltime)) {
                // Empty gives "". A positive integer is treated as seconds, so "3725" goes through
                // secondsToStandardTime. Anything non-integer, such as "1:02:05", is passed
                // through as a time string.
                metaNVPNameValue = when {
                    nvp.getValue().isNullOrEmpty() -> ""
                    nvp.getValue().toIntOrNull() != null -> if (nvp.getValue().toInt() > 0) {
                        // In case we have time in seconds
                        ResourceUtils.convertTimeToSpeech(activity,
                            Utils.secondsToStandardTime(nvp.getValue().toInt()),
                            false)
                    } else {
                        // Zero or a negative integer keeps its raw value.
                        metaNVPNameValue
                    }
                    else -> {
                        // In case we have time in string format (hh:mm:ss)
                        ResourceUtils.convertTimeToSpeech(activity, nvp.getValue(), false)
                    }
                }
            }
            // Metas without a translated name are never shown.
            if (!translatedMetaNVPName.isNullOrEmpty()) {
                addNewRow(translatedMetaNVPName, metaNVPNameValue)
            }
        }
    }

    /**
     * Keeps the last meta for each GUI name, compared case-insensitively.
     */
    private fun deduplicateMetas(listMeta: List<MetaNvp>): List<MetaNvp> {
        // The key is the lowercased GUI name, and later entries overwrite earlier ones. "ISBN"
        // then "isbn" keeps only the "isbn" meta. The result follows HashMap order, not list
        // order.
        val inmmutableMapQuery = hashMapOf<String, MetaNvp>()
        listMeta.forEach {
            inmmutableMapQuery[it.getGuiName().lowercase()] = it
        }
        return inmmutableMapQuery.values.toList()
    }

    /**
     * The null parent means the XML root layout params are ignored. The row gets addView's default
     * params.
     */
    @SuppressLint("InflateParams")
    private fun addNewRow(name: String, value: String) {
        // First let's inflate the layout from the XML itself
        val row = layoutInflater.inflate(R.layout.gui_meta_nvp_row, null)

        // then we'll modify the textview within the created row..
        ViewUtils.setText((name + ":").capitalize(), row, R.id.meta_name)
        // A colon is appended to the name before capitalizing.
        ViewUtils.setText(value, row, R.id.meta_value)

        // then we'll add the newly created row to our existing containerLayout
        containerLayout.addView(row)
    }
}
