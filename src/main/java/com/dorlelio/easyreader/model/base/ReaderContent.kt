/*
 * Wraps one piece of readable content, either a book, a newspaper issue with a chosen location, or
 * a clipboard text, behind one set of properties for display, audio choice and progress. Each
 * accessor branches on which of the three fields is set, testing book first, then issue, then
 * clipboard text. Many accessors first call checkIfExactlyOneTypeIsSet, which throws
 * UnsupportedOperationException unless exactly one of the three is non-null, so an instance must
 * hold a single kind. The companion object formats reading and audio progress strings without
 * needing an instance.
 */
package com.dorlelio.easyreader.model.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.Location
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.BookExtJava
import com.dorlelio.easyreader.extensions.getAuthor
import com.dorlelio.easyreader.extensions.getContentProviderId
import com.dorlelio.easyreader.extensions.getContentTypeFromLocation
import com.dorlelio.easyreader.extensions.getEdition
import com.dorlelio.easyreader.extensions.getFirstLocalLocation
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.getMostSuitableContentTypeFromLocations
import com.dorlelio.easyreader.extensions.getNVP
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.getProgress
import com.dorlelio.easyreader.extensions.progress
import com.dorlelio.easyreader.extensions.getThumbnail
import com.dorlelio.easyreader.extensions.getTitle
import com.dorlelio.easyreader.extensions.hasAudioAndTextFormat
import com.dorlelio.easyreader.extensions.hasAudioFormat
import com.dorlelio.easyreader.extensions.hasLocalLocation
import com.dorlelio.easyreader.extensions.hasProgress
import com.dorlelio.easyreader.model.MyText
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.utils.ThumbnailUtils
import com.dorlelio.easyreader.utils.TimeUtils
import kotlin.math.roundToInt

/**
 * The primary constructor accepts any mix of values; issueLocation and issueContentProviderId are
 * only read on the issue branches.
 */
class ReaderContent(
    val book: Book?,
    val issue: Issue?,
    val issueLocation: Location?,
    val clipboardText: MyText?,
    val issueContentProviderId: String?
) {

    /**
     * Each secondary constructor fills exactly one content kind, which satisfies
     * checkIfExactlyOneTypeIsSet.
     */
    constructor(book: Book) : this(book, null, null, null, null)

    constructor(issue: Issue, issueLocation: Location, contentProviderId: String) :
            this(null, issue, issueLocation, null, contentProviderId)

    constructor(clipboardText: MyText) : this(null, null, null, clipboardText, null)

    val isClipboardText: Boolean
        get() = clipboardText != null
    val isBook: Boolean
        get() = book != null

    /**
     * Derived from contentType, so for clipboard text this looks up one of the length labels
     * rather than a MIME string.
     */
    val isStream: Boolean
        get() = BookExtJava.streamingFormatsAndPriorityMap.containsKey(
            MimeType.getType(contentType)
        )

    val isPDF: Boolean
        get() = contentType == MimeType.getString(MimeTypeEnum.Pdf) ||
                contentType == MimeType.getString(MimeTypeEnum.PdfZip)

    val isDRM: Boolean
        get() = contentType == MimeType.getString(MimeTypeEnum.EpubZipEnc)

    /**
     * EpubDodpAudio also matches isEpubFolder, so one content can satisfy both flags.
     */
    val isDODPTextAudio: Boolean
        get() = contentType == MimeType.getString(MimeTypeEnum.EpubDodpAudioDsf) ||
                contentType == MimeType.getString(MimeTypeEnum.EpubDodpAudio)

    val isEpubFolder: Boolean
        get() = contentType == MimeType.getString(MimeTypeEnum.EpubDodp) ||
                contentType == MimeType.getString(MimeTypeEnum.EpubDodpAudio)

    val isIssue: Boolean
        get() = issue != null

    /**
     * The readerService clause does not depend on book, so a service that reports audio makes this
     * true for any content kind.
     */
    private fun hasBookAudio(readerService: ReaderService? = null): Boolean {
        return (book != null && book.hasAudioFormat()) ||
                (readerService != null && readerService.hasAudio())
    }

    private fun hasIssueAudio(readerService: ReaderService? = null): Boolean {
        return (issue != null && issue.hasAudioFormat()) ||
                (readerService != null && readerService.hasAudio())
    }

    private fun hasBookAudioAndText(): Boolean {
        return (book != null && book.hasAudioAndTextFormat())
    }

    private fun hasIssueAudioAndText(): Boolean {
        return (issue != null && issue.hasAudioAndTextFormat())
    }

    /**
     * Evaluates id even when persistentStorageModel is null, so this throws unless exactly one
     * kind is set. With no storage, null never equals id and the result is just hasAnyAudio. If
     * the stored TTS id matches and the content has both audio and text, it returns false.
     */
    fun usingBookAudio(
        persistentStorageModel: PersistentStorageModel? = null,
        readerService: ReaderService? = null
    ): Boolean {
        val currentIDBookUsingTTSAudio =
            persistentStorageModel?.getIDUsingTTSAudio() == id

        return hasAnyAudio(readerService) && (!currentIDBookUsingTTSAudio || !hasAudioAndText())
    }

    fun hasAnyAudio(readerService: ReaderService? = null): Boolean =
        hasBookAudio(readerService) || hasIssueAudio(readerService)

    fun hasAudioAndText(): Boolean = hasBookAudioAndText() || hasIssueAudioAndText()

    /**
     * Uses only the formats, with no reader service. A book with an audio format but no
     * audio-and-text format gives true.
     */
    val isAudioOnly: Boolean
        get() = (hasBookAudio() && !hasBookAudioAndText()) ||
                (hasIssueAudio() && !hasIssueAudioAndText())

    /**
     * An issue without a provider id yields "", and so does clipboard text.
     */
    val contentProviderId: String
        get() {
            checkIfExactlyOneTypeIsSet()
            return when {
                book != null -> book.getContentProviderId()
                issue != null -> issueContentProviderId ?: ""
                else -> ""
            }
        }

    /**
     * Does not run the one-type check, so empty content returns "". Text buckets use strict
     * comparisons: 100 characters gives "Short < 100" and 150 gives "Medium 100 - 500".
     */
    val contentType: String
        get() {
            val textLength = clipboardText?.text?.length ?: 0

            return when {
                book != null -> book.getMostSuitableContentTypeFromLocations() ?: "N/A"
                issue != null -> issue.getContentTypeFromLocation(issueLocation) ?: "N/A"
                clipboardText != null -> when {
                    textLength > 2000 -> "Very long > 2000"
                    textLength > 500 -> "Long 500 - 2000"
                    textLength > 100 -> "Medium 100 - 500"
                    else -> "Short < 100"
                }
                else -> ""
            }
        }

    fun hasThumbnail(): Boolean {
        checkIfExactlyOneTypeIsSet()

        // The elvis binds tighter than the comparison, so a book needs a non-empty thumbnail
        // string, any issue counts, and clipboard text never does.
        return book?.getThumbnail()?.length ?: 0 > 0 || issue != null
    }

    // left for making sure only one is filled at a time
    @Throws(UnsupportedOperationException::class)
    private fun checkIfExactlyOneTypeIsSet() {
        // Only book, issue and clipboardText are counted; the issue location and provider id are
        // not checked.
        val typeSet = listOf(book, issue, clipboardText)
        val numberNull = typeSet.count { it == null }
        val numberNonNull = typeSet.size - numberNull

        // Throws when all three are null or when two or more are set.
        if (numberNull == 3 || numberNonNull > 1)
            throwUnsupported()
    }

    /**
     * For an issue, returns the stored issueLocation and ignores excludeStreams; clipboard text
     * gives null.
     */
    fun getFirstLocalLocation(excludeStreams: Boolean = false): Location? {
        checkIfExactlyOneTypeIsSet()
        return when {
            book != null -> book.getFirstLocalLocation(excludeStreams)
            issue != null -> issueLocation
            else -> null
        }
    }

    val title: String
        get() {
            checkIfExactlyOneTypeIsSet()
            return when {
                book != null -> book.getTitle()
                issue != null -> issue.getName()
                clipboardText != null -> clipboardText!!.title
                else -> ""
            }
        }

    fun getAuthor(context: Context): String {
        checkIfExactlyOneTypeIsSet()
        return when {
            book != null -> book.getAuthor()
            // Issues report their edition in the author slot, and clipboard text shows a fixed
            // string resource.
            issue != null -> issue.getEdition()
            clipboardText != null -> context.getString(R.string.leftMenu_my_texts)
            else -> ""
        }
    }

    /**
     * Skips the one-type check and is null for anything but a book.
     */
    val altUrl: String?
        get() = if (book != null) book.getNVP("_AltURL") else null

    fun getArt(context: Context): Bitmap? {
        checkIfExactlyOneTypeIsSet()
        return when {
            book != null -> {
                // If the cached image cannot be decoded, decodeFile returns null and the default
                // book drawable is used.
                BitmapFactory.decodeFile(
                    ThumbnailUtils.getCachedImagePathForBook(book, context)
                )
                    ?: BitmapFactory.decodeResource(context.resources, R.drawable.svg_currentbook)
            }
            issue != null -> {
                BitmapFactory.decodeResource(context.resources, R.drawable.svg_menunewspapers)
            }
            clipboardText != null -> {
                BitmapFactory.decodeResource(context.resources, R.drawable.svg_emptymytexts)
            }
            else -> null
        }
    }

    /**
     * An issue counts as local whenever a location was supplied, and clipboard text when it has a
     * non-zero length.
     */
    val availableLocally: Boolean
        get() {
            checkIfExactlyOneTypeIsSet()
            return book?.GetAvailableLocally() == true
                    || issue?.let { issueLocation != null } == true
                    || clipboardText?.let { it.getLength() > 0 } == true
        }

    /**
     * Clipboard text never has progress.
     */
    fun hasProgress(): Boolean {
        checkIfExactlyOneTypeIsSet()
        return book?.hasProgress() == true || issue?.hasProgress() == true
    }

    /**
     * Same rule as availableLocally for issues and text, but books are judged by hasLocalLocation
     * instead.
     */
    fun hasLocalLocation(): Boolean {
        checkIfExactlyOneTypeIsSet()
        return book?.hasLocalLocation() == true
                || issue?.let { issueLocation != null } == true
                || clipboardText?.let { it.getLength() > 0 } == true
    }

    /**
     * This is the value usingBookAudio compares with the stored TTS id; for clipboard text the key
     * may be generated on access.
     */
    val id: String
        get() {
            checkIfExactlyOneTypeIsSet()
            return when {
                book != null -> book.getId()
                issue != null -> issue.getId()
                clipboardText != null -> clipboardText!!.getOrGenerateKey()
                else -> ""
            }
        }

    val progress: String
        get() {
            checkIfExactlyOneTypeIsSet()
            return when {
                book != null -> book.getProgress()
                // Clipboard text falls to the else branch and reports "".
                issue != null -> issue.progress
                else -> ""
            }
        }

    @Throws(UnsupportedOperationException::class)
    private fun throwUnsupported() {
        throw UnsupportedOperationException(
            "Only one content type should be set: book: $book, " +
                    "issue: $issue, text: $clipboardText"
        )
    }

    /**
     * Does not throw; true only in the all-null state that the checked accessors reject.
     */
    val isEmpty: Boolean
        get() = book == null && issue == null && clipboardText == null

    companion object {
        /**
         * For example, "0.4567" and "3725" give "45.7%" followed by ", " and TimeUtils' formatting
         * of 3725 seconds; an empty audio string gives only "45.7%".
         */
        fun constructProgressTitleText(
            readingProgress: String,
            audioProgress: String
        ): String {
            return constructProgressPercentText(readingProgress) +
                    constructProgressAudioText(audioProgress, true)
        }

        fun constructProgressAudioText(audioProgress: String, addComma: Boolean): String {
            val comma = if (addComma) ", " else ""
            // toLong truncates, so "12.9" is passed as 12; a non-numeric, non-empty string throws
            // NumberFormatException.
            return if (audioProgress.isEmpty()) ""
            else "$comma${
                TimeUtils.getTimeInHoursMinuteSecondsFormat(audioProgress.toDouble().toLong())
            }"
        }

        fun constructProgressPercentText(readingProgress: String): String {
            // readingProgress is a fraction; 0.4567 becomes 45.67, then ×10 = 456.7, rounds to
            // 457, and /10 gives "45.7%". An empty or non-numeric string throws
            // NumberFormatException.
            val value = calculateProgressValue(readingProgress.toDouble(), 100)
            return ((value * 10.0).roundToInt() / 10.0).toString() + "%"
        }

        fun calculateProgressValue(readingProgress: Double, maxProgressValue: Int): Double {
            // A NaN progress, including the parsed string "NaN", maps to 0.0 instead of spreading
            // NaN into the text.
            return if (readingProgress.isNaN()) 0.0 else readingProgress * maxProgressValue
        }
    }
}
