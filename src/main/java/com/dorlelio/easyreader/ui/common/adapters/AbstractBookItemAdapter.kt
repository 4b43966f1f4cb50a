/*
 * Fills one RecyclerView row from a single Book: title, author, cover thumbnail, storage or recent
 * icon, format icon, colour tag, publisher or producer line, reading-progress pie, status text and
 * download progress. Dependencies are injected when the adapter is built, and the content-provider
 * wrapper is copied from the session then. After that, onBind writes every view from the book, the
 * injected services and the static DataSyncService helpers. Subclasses supply the layout id and a
 * concrete Holder, and the layout may leave out the optional views.
 */
package com.dorlelio.easyreader.ui.common.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.getAuthor
import com.dorlelio.easyreader.extensions.getContentProviderId
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.getProducer
import com.dorlelio.easyreader.extensions.getProgress
import com.dorlelio.easyreader.extensions.getPublisher
import com.dorlelio.easyreader.extensions.getRenderInfoValue
import com.dorlelio.easyreader.extensions.getStatusStringForMyBooks
import com.dorlelio.easyreader.extensions.getStatusStringForOnlineNotDownloadBooks
import com.dorlelio.easyreader.extensions.getTitle
import com.dorlelio.easyreader.extensions.createEasyReaderTextForCurrentProgress
import com.dorlelio.easyreader.extensions.hasAudioAndTextFormat
import com.dorlelio.easyreader.extensions.hasAudioFormat
import com.dorlelio.easyreader.extensions.hasLocalLocationNotStream
import com.dorlelio.easyreader.extensions.hasLocalLocationStream
import com.dorlelio.easyreader.extensions.hasProgress
import com.dorlelio.easyreader.extensions.hasTextFormat
import com.dorlelio.easyreader.extensions.setProgressFrom0To1
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum
import com.dorlelio.easyreader.ui.custom.PieChart
import com.dorlelio.easyreader.utils.EasyReaderViewUtils
import com.dorlelio.easyreader.utils.PicassoUtils
import com.dorlelio.easyreader.utils.ThumbnailUtils
import com.dorlelio.easyreader.utils.ValueUtils
import javax.inject.Inject

/**
 * layoutId is passed straight to ItemAdapter, and hasPremium only controls whether the colour tag
 * can appear.
 */
abstract class AbstractBookItemAdapter(
        val book: Book,
        val layoutId: Int,
        val hasPremium: Boolean) : ItemAdapter<AbstractBookItemAdapter.Holder>(layoutId) {

    /**
     * Holds the tag enums in a fixed array so onBind can map a stored colour int back to its enum
     * by comparing resolved colours.
     */
    private val colorList: Array<ERItemEnum> = ERItemEnum.bookInfoTags().toTypedArray()
    /**
     * When this is null, onBind cannot read the provider's render info and always shows the
     * publisher.
     */
    var contentProvidersWrapper: ContentProvidersWrapper? = null

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var sessionModel: SessionModel

    init {
        // Injection must run before the next line, because reading the lateinit sessionModel
        // earlier throws UninitializedPropertyAccessException.
        Injector.get().inject(this)
        // Read once here, so a later change to the session's providers is not seen by this adapter
        // unless the field is set again.
        contentProvidersWrapper = sessionModel.contentProviders
    }

    // Extend the base class to add the required views
    abstract class Holder(
            itemView: View,
            val context: Context
    ) : RecyclerView.ViewHolder(itemView) {

        // Required texts
        val bookTitle: TextView = itemView.findViewById(R.id.book_title)
        val bookAuthor: TextView = itemView.findViewById(R.id.book_author)
        val bookInfo: TextView = itemView.findViewById(R.id.book_info)
        val bookStatus: TextView = itemView.findViewById(R.id.book_status)

        // Required images
        val bookImage: ImageView = itemView.findViewById(R.id.book_icon)
        val iconStream: ImageView = itemView.findViewById(R.id.stream_icon)
        val iconOnDevice: ImageView = itemView.findViewById(R.id.on_device_icon)
        val formatIcon: ImageView = itemView.findViewById(R.id.book_format_icon)
        val iconRecent: ImageView = itemView.findViewById(R.id.recent_icon)
        val arrowArea: ImageView = itemView.findViewById(R.id.arrow_click_icon)

        // Optional views
        val colorTag: ImageView? = itemView.findViewById(R.id.book_color_tag)
        /**
         * colorTag and the pie views are nullable because findViewById returns null when the
         * layout lacks them, and onBind checks each one before use.
         */
        val pieProgressLayout: RelativeLayout? = itemView.findViewById(R.id.pie_progress_view)
        val pieProgressReading: PieChart? = itemView.findViewById(R.id.pie_progress)
        val pieProgressText: TextView? = itemView.findViewById(R.id.pie_progress_text)
        val pieProgressDone: ImageView? = itemView.findViewById(R.id.pie_progress_done)

        // Downloading progress
        val progressBarLayout: LinearLayout = itemView.findViewById(R.id.book_downloading_progress_layout)
        val buttonAbort: ImageView = itemView.findViewById(R.id.button_abort_downloading)
        /**
         * Swapped with progressBarLayout: only one of the two is shown, depending on whether a
         * download status exists.
         */
        val nonDownloadingTextLayout: RelativeLayout = itemView.findViewById(R.id.book_status_layout)
        val progressBar: ProgressBar = itemView.findViewById(R.id.book_download_progress)
        val progressText: TextView = itemView.findViewById(R.id.book_download_text)
    }

    override fun onBind(h: Holder) {
        // Set The title, author and default image
        h.bookTitle.text = book.getTitle()
        h.bookAuthor.text = book.getAuthor()
        // The placeholder is set at once, and the thumbnail callback later loads the returned url
        // into the same ImageView.
        PicassoUtils.loadBookImageWithBookPlaceholder(h.bookImage, book)
        ThumbnailUtils.requestThumbnailForBook(h.context, book, readerService) { url ->
            PicassoUtils.loadBookImageWithBookPlaceholder(h.bookImage, url)
        }

        val hasLocalLocationNotStream = book.hasLocalLocationNotStream()
        val hasLocalLocationStream = book.hasLocalLocationStream()
        val isRecent = DataSyncService.easyreaderIsRecentBook(book.GetId())
        // At most one of the three icons is shown, with on-device first, then stream, then recent.
        // A local non-stream book that is also recent shows only the on-device icon, and
        // showProgress is true whenever any of the three holds.
        val showProgress = hasLocalLocationNotStream || hasLocalLocationStream || isRecent

        // ===== Set the icons next to the image of the book (stream/offline/recent)
        // iconOnDevice
        h.iconOnDevice.setVisible(hasLocalLocationNotStream)

        // iconStream
        h.iconStream.setVisible(!hasLocalLocationNotStream && hasLocalLocationStream)


        // iconRecent
        h.iconRecent.setVisible(!hasLocalLocationNotStream && !hasLocalLocationStream && isRecent)

        // Set book format icon
        h.formatIcon.setVisible(true)
        // Audio-and-text is tested first because such a book may also pass the text-only or
        // audio-only test. The drawable is read from the theme attribute before the TypedArray is
        // recycled.
        if (book.hasAudioAndTextFormat()) {
            val a = h.context.theme.obtainStyledAttributes(intArrayOf(R.attr.image_book_text_and_audio))
            val resourceId = a.getDrawable(0)
            a.recycle()
            h.formatIcon.setImageDrawable(resourceId)
        } else if (book.hasTextFormat()) {
            val a = h.context.theme.obtainStyledAttributes(intArrayOf(R.attr.image_book_text))
            val resourceId = a.getDrawable(0)
            a.recycle()
            h.formatIcon.setImageDrawable(resourceId)
        } else if (book.hasAudioFormat()) {
            val a = h.context.theme.obtainStyledAttributes(intArrayOf(R.attr.image_book_audio))
            val resourceId = a.getDrawable(0)
            a.recycle()
            h.formatIcon.setImageDrawable(resourceId)
        } else {
            // The icon is hidden when the book has none of the three formats.
            h.formatIcon.setVisible(false)
        }

        // ===== Set the color tag
        if (h.colorTag != null) {
            // The tag is hidden first because holders are reused, so a tag from a previously bound
            // book would otherwise stay visible.
            h.colorTag.setVisible(false)
        }

        if (h.colorTag != null) {
            if (showProgress && hasPremium) {
                var tagItem: ERItemEnum? = null
                // Alpha is added to the stored colour so it can equal the full ARGB value returned
                // by ContextCompat.getColor. The first enum whose colour matches is taken.
                val colorTag = ValueUtils.addAlphaToColorInt(DataSyncService.myBooksGetColorTag(book.GetId())) //add alpha
                for (item in colorList) {
                    if (ContextCompat.getColor(h.context, item.itemValue) == colorTag) {
                        tagItem = item
                        break
                    }
                }
                // If nothing matches, TAG_NONE is used and the tag stays hidden from the reset
                // above.
                if (tagItem == null) {
                    tagItem = ERItemEnum.TAG_NONE
                }

                if (tagItem != ERItemEnum.TAG_NONE) {
                    val drawableId = tagItem.drawableIdString
                    h.colorTag.setVisible(true)
                    h.colorTag.setImageResource(drawableId)
                }
            }
        }

        // ===== Publisher or producer meta data string

        var prioProducerMetaDataMsgInXml = false
        // The producer wins only when the provider's root category has a non-blank
        // "prioProducerMetaData" render value. A missing wrapper or provider leaves the flag
        // false.
        if (contentProvidersWrapper != null) {
            val cp: ContentProvider? = contentProvidersWrapper!!.getContentProvider(book.getContentProviderId())
            if (cp != null) {
                val root = cp.GetRootCategory()
                val prioProducerMetaData = cp.getRenderInfoValue(root, "prioProducerMetaData")
                if (!prioProducerMetaData.isBlank()) {
                    prioProducerMetaDataMsgInXml = true
                }
            }
        }

        h.bookInfo.text = if (prioProducerMetaDataMsgInXml) book.getProducer() else book.getPublisher()

        // ===== Show progress if applicable
        if (showProgress) {
            // Progress of 0.998 or more counts as finished and shows the done image instead of the
            // pie. For example, 0.9985 shows done and 0.997 shows the pie. Safe calls skip views
            // the layout does not have.
            if (book.hasProgress() && book.getProgress().toDouble() >= 0.998) {
                h.pieProgressLayout?.setVisible(false)
                h.pieProgressDone?.setVisible(true)
            } else {
                h.pieProgressLayout?.setVisible(true)
                h.pieProgressDone?.setVisible(false)
                // The pie is drawn only when both the text and the chart exist in this layout.
                if (h.pieProgressText != null && h.pieProgressReading != null) {
                    EasyReaderViewUtils.setupProgressReadingForRowView(book, h.pieProgressText, h.pieProgressReading)
                }
            }
        } else { // No progress
            // Books that are not on the device, not streamed and not recent show neither the pie
            // nor the done image.
            h.pieProgressLayout?.setVisible(false)
            h.pieProgressDone?.setVisible(false)
        }

        // ===== Status Available/Recent/Done/Stream
        if (book.GetAvailableLocally()) {
            // Books available locally use the my-books status string, and all others use the
            // online or not-downloaded string.
            h.bookStatus.text = book.getStatusStringForMyBooks(h.context)
        } else {//For 'Online' and 'Store' 'Store&OnlineNotDownloadedBooks'
            h.bookStatus.text = book.getStatusStringForOnlineNotDownloadBooks(h.itemView.context)
        }

        // ===== Update download indicator
        val downloadStatus = persistentStorageModel.getDownloadStatusForBookId(book.getId())
        // A non-null status means a download is in progress, and its value is fed to the bar as a
        // 0-to-1 fraction.
        if (downloadStatus != null) { // In progress
            // Set new value
            h.progressBar.setProgressFrom0To1(downloadStatus)
            // The text is built from the bar's current progress before the post, so the lambda
            // uses that captured value.
            val bookText = h.progressBar.createEasyReaderTextForCurrentProgress()
            // The text and visibility changes are posted to the view's queue, so they run after
            // onBind returns rather than during it.
            h.progressText.post {
                h.progressText.text = bookText
                h.progressBarLayout.setVisible(true)
                h.nonDownloadingTextLayout.setVisible(false)
            }
        } else { // Not in progress
            // This branch is posted too, so a row switching from downloading to idle has its
            // layouts swapped in the same deferred way.
            h.progressText.post {
                h.progressBarLayout.setVisible(false)
                h.nonDownloadingTextLayout.setVisible(true)
            }
        }
    }
}
