package com.dorlelio.easyreader.utils

import android.content.Context
import android.widget.ImageView
import com.mimeren.bookshelfCore.Book
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getThumbnail
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.ui.base.events.OnPicassoWebLoadFailedEvent

/**
 * All functions concerning the drawing of thumbnails including drawing of placeholders and book covers
 */
object PicassoUtils {
    private fun isLessThanLimit(filePath: String): Boolean {
        // 104857600 bytes = 100 × 1024 × 1024, the 100 MB cap.
        return FileUtils.getFileSize(filePath) < 104857600
    }

    /**
     * Loads a the Thumbnail of a [Book] into an [ImageView] tag and adds a placeholder image
     */
    fun loadBookImageWithBookPlaceholder(imageView: ImageView, book: Book) {
        loadBookImageWithBookPlaceholder(imageView, book.getThumbnail())
    }

    /**
     * Loads a image via Picasso from either a url or file path.
     * It automatically places a placeholder thumbnail and prevents the display of images of 100 MB or larger
     */
    fun loadBookImageWithBookPlaceholder(imageView: ImageView, thumbnailPath: String) {
        // Set synchronously so a reused ImageView never keeps a previous cover, even when no load
        // is started for an empty or oversized path.
        imageView.setImageResource(R.drawable.svg_currentbook)

        if (thumbnailPath.isNotEmpty() && isLessThanLimit(thumbnailPath)) {
            Picasso.get().load(thumbnailPath)
                    .placeholder(R.drawable.svg_currentbook)
                    .error(R.drawable.svg_currentbook)
                    .into(imageView, object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError(e: Exception?) {
                            //Only fire message if it is not a file path
                            if (thumbnailPath.indexOf("file:") != 0) {
                                EventBus.post(OnPicassoWebLoadFailedEvent(thumbnailPath))
                            }
                        }
                    })

        }
    }

    /**
     * Picasso does not keep Target instances strongly, so callers must hold the target until it is
     * called.
     */
    private fun loadBookImageWithBookPlaceholder(target: Target, book: Book, ctx: Context) {
        loadBookImageWithBookPlaceholder(target, book.getThumbnail(), ctx)
    }

    /**
     * Loads a image via Picasso from either a url or file path.
     * It automatically places a placeholder thumbnail and prevents the display of images of 100 MB or larger
     */
    private fun loadBookImageWithBookPlaceholder(target: Target, thumbnailPath: String, ctx: Context) {
        Picasso.get().load(R.drawable.svg_currentbook).into(target)

        if (thumbnailPath.isNotBlank() && isLessThanLimit(thumbnailPath)) {
            Picasso.get().load(thumbnailPath)
                    .placeholder(R.drawable.svg_currentbook)
                    .error(R.drawable.svg_currentbook)
                    .into(target)
        }
    }

    fun loadBookOrMagazineImageWithPlaceholder(readerContent: ReaderContent, imageView: ImageView) {
        if (readerContent.isBook) {
            // A cached image path takes precedence. The book's own thumbnail is used only when
            // none is cached. book must be non-null whenever isBook is true.
            val path = ThumbnailUtils.getCachedImagePathForBook(readerContent.book, imageView.context);
            if (path.isNotBlank())
                loadBookImageWithBookPlaceholder(imageView, path)
            else
                loadBookImageWithBookPlaceholder(imageView, readerContent.book!!)
        }
        else {
            //This is a newspaper or magazine
            Picasso.get()
                    .load(R.drawable.svg_menunewspapers)
                    .error(R.drawable.svg_menunewspapers)
                    .into(imageView)
        }
    }

    fun loadBookOrMagazineImageWithPlaceholder(readerContent: ReaderContent, target: Target, ctx: Context) {
        // Nothing is loaded into the target when the content reports no thumbnail, so the target
        // is never called.
        if (readerContent.hasThumbnail()) {
            if (readerContent.isBook) {
                val path = ThumbnailUtils.getCachedImagePathForBook(readerContent.book, ctx)
                if (path.isNotBlank())
                    loadBookImageWithBookPlaceholder(target, path, ctx)
                else
                    loadBookImageWithBookPlaceholder(target, readerContent.book!!, ctx)
            }
            else {
                //This is a newspaper or magazine
                Picasso.get()
                    .load(R.drawable.svg_menunewspapers)
                    .error(R.drawable.svg_menunewspapers)
                    .into(target)
            }
        }
    }

}
