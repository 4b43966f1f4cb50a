/*
 * Builds export text for a bookmark note and a citation string for a book, each as plain text or
 * as HTML built from div, b and i tags. noteToString adds a position line, the user's note and the
 * book text in that fixed order, each only when its option is in the given array. citationAPA
 * joins the non-blank book fields with spaces and uses addDot to end the previous part with a
 * period before the title, publisher, provider, ISBN and page.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getAuthor
import com.dorlelio.easyreader.extensions.getContentProviderId
import com.dorlelio.easyreader.extensions.getEdition
import com.dorlelio.easyreader.extensions.getISBN
import com.dorlelio.easyreader.extensions.getPublisher
import com.dorlelio.easyreader.extensions.getTitle
import com.dorlelio.easyreader.extensions.getYear
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.model.session.SessionModel

class NoteUtils {
    /**
     * Selects which sections noteToString writes; the array is only checked with contains, so its
     * order and any duplicates do not change the output.
     */
    enum class NoteExportOptions {
        NOTE_OPTION_USER_TEXT,
        NOTE_OPTION_BOOK_TEXT,
        NOTE_OPTION_POSITION
    }

    companion object {
        /**
         * An empty options array yields an empty string. In plain text each section ends with a
         * newline, and the final trim removes the last one.
         */
        fun noteToString(ctx: Context, bookmark: BookmarkNote, exportOptions: Array<NoteExportOptions>, plainText:Boolean): String {
            var returnValue = ""
            if(plainText) {
                if(exportOptions.contains(NoteExportOptions.NOTE_OPTION_POSITION)) {
                    // The position is treated as a fraction and cut to two decimal places of a
                    // percent, for example 0.123456 gives 1234.56, floored to 1234, printed as
                    // 12.34%.
                    val positon = bookmark.position * 10000.0
                    val positionString = StringBuilder(ctx.getString(R.string.exportBookmark_output_position) + " ")
                    positionString.append("${Math.floor(positon) / 100}%")

                    // Audio time is added only when positive, so zero leaves it out.
                    if(bookmark.audioTime > 0) {
                        positionString.append(
                                ", ${TimeUtils.getTimeInHoursMinuteSecondsFormat(bookmark.audioTime.toLong())}"
                        )
                    }

                    // The page is added only when it holds non-whitespace characters.
                    if(!bookmark.page.isBlank()) {
                        positionString.append(", p. ${bookmark.page}")
                    }
                    returnValue += "${positionString}\n"
                }
                if(exportOptions.contains(NoteExportOptions.NOTE_OPTION_USER_TEXT)) {
                    returnValue += "${ctx.getString(R.string.exportBookmark_output_note)}\n"
                    returnValue += "${bookmark.getUserText()}\n"
                }
                if(exportOptions.contains(NoteExportOptions.NOTE_OPTION_BOOK_TEXT)) {
                    returnValue += "${ctx.getString(R.string.exportBookmark_output_text)}\n"
                    returnValue += "${bookmark.bookText}\n"
                }
            } else {
                // Matches the plain-text branch, but each section is a div with a bold label
                // instead of a line.
                if(exportOptions.contains(NoteExportOptions.NOTE_OPTION_POSITION)) {
                    val positon = bookmark.position * 10000.0
                    val positionString = StringBuilder("<div><b>${ctx.getString(R.string.exportBookmark_output_position)}</b> ")
                    positionString.append("${Math.floor(positon) / 100}%")

                    if(bookmark.audioTime > 0) {
                        positionString.append(
                                ", ${TimeUtils.getTimeInHoursMinuteSecondsFormat(bookmark.audioTime.toLong())}"
                        )
                    }

                    if(!bookmark.page.isBlank()) {
                        positionString.append(", p. ${bookmark.page}")
                    }
                    returnValue += "${positionString}</div>"
                }
                if(exportOptions.contains(NoteExportOptions.NOTE_OPTION_USER_TEXT)) {
                    returnValue += "<div><b>${ctx.getString(R.string.exportBookmark_output_note)}</b></div>"
                    returnValue += "<div>${bookmark.getUserText()}</div>"
                }
                if(exportOptions.contains(NoteExportOptions.NOTE_OPTION_BOOK_TEXT)) {
                    returnValue += "<div><b>${ctx.getString(R.string.exportBookmark_output_text)}</b></div>"
                    returnValue += "<div>${bookmark.bookText}</div>"
                }
            }
            // In HTML mode this trims only outer whitespace, because sections are joined without
            // separators.
            return returnValue.trim()
        }

        /**
         * Adds the period only to a non-blank string, so a citation that is still empty does not
         * start with a lone period.
         */
        private fun addDot(string: String) = if(string.isNotBlank()) "$string." else string


        /**
         * Example: author "Doe, J.", year "2001" and title "Book" give "Doe, J. (2001). Book". The
         * year and the edition are appended without a period, so they attach to the part before
         * them.
         */
        fun citationAPA(book: Book, sessionModel: SessionModel, bookPage:String, plainText:Boolean): String {
            var returnValue = ""
            if(plainText) {
                if(book.getAuthor().isNotBlank()) {
                    returnValue += book.getAuthor()
                }
                if(book.getYear().isNotBlank()) {
                    returnValue += " (${book.getYear()})"
                }
                if(book.getTitle().isNotBlank()) {
                    returnValue = addDot(returnValue) + " ${book.getTitle()}"
                }
                if(book.getPublisher().isNotBlank()) {
                    returnValue = addDot(returnValue) + " ${book.getPublisher()}"
                }
                if(book.getEdition().isNotBlank()) {
                    // The edition follows the publisher with no period, for example "Publisher
                    // (2nd)".
                    returnValue += " (${book.getEdition()})"
                }
                if(book.getContentProviderId().isNotBlank()) {
                    // The provider id is turned into a display name through the session's
                    // contentProviders.
                    returnValue = addDot(returnValue) + " ${sessionModel.contentProviders?.getContentProviderName(book.getContentProviderId())}"
                }
                if(book.getISBN().isNotBlank()) {
                    returnValue = addDot(returnValue) + " ${book.getISBN()}"
                }
                if(bookPage.isNotBlank()) {
                    returnValue = addDot(returnValue) + " (p. $bookPage)"
                }
                // The plain-text result is returned here, so the trim at the end applies only to
                // the HTML result.
                return returnValue
            } else {
                if(book.getAuthor().isNotBlank()) {
                    returnValue += book.getAuthor()
                }
                if(book.getYear().isNotBlank()) {
                    returnValue += " (${book.getYear()})"
                }
                if(book.getTitle().isNotBlank()) {
                    // In HTML the title is italic; the other fields match the plain-text branch.
                    returnValue = addDot(returnValue) + " <i>${book.getTitle()}</i>"
                }
                if(book.getPublisher().isNotBlank()) {
                    returnValue = addDot(returnValue) + " ${book.getPublisher()}"
                }
                if(book.getEdition().isNotBlank()) {
                    returnValue += " (${book.getEdition()})"
                }
                if(book.getContentProviderId().isNotBlank()) {
                    returnValue = addDot(returnValue) + " ${sessionModel.contentProviders?.getContentProviderName(book.getContentProviderId())}"
                }
                if(book.getISBN().isNotBlank()) {
                    returnValue = addDot(returnValue) + " ${book.getISBN()}"
                }
                if(bookPage.isNotBlank()) {
                    returnValue = addDot(returnValue) + " (p. $bookPage)"
                }
                // The whole HTML citation is wrapped in one div.
                returnValue = "<div>$returnValue</div>"
            }
            return returnValue.trim()
        }
    }
}
