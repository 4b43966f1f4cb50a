/*
 * Resolves, caches and encodes book cover thumbnails. A book's own thumbnail path is used when it
 * has one. Otherwise a per-book ".bin" file under the thumbnail directory serves as a cache,
 * filled either by asking the ReaderService to extract the cover from the book's local file or by
 * downloading a remote image with OkHttp. Results come back through callbacks as local URLs,
 * Bitmaps, or "" or null on failure. The encoding helpers turn Bitmaps or drawables into base64
 * PNG data URIs. Lookup, extraction, download and removal all derive the same cache path from the
 * book id, so they must stay in agreement.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.extensions.BookExtJava
import com.dorlelio.easyreader.extensions.contentType
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.title
import com.dorlelio.easyreader.extensions.url
import com.dorlelio.easyreader.service.ReaderService
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object ThumbnailUtils {
    internal val TAG = "ThumbnailUtils"

    // Lock whose operations do nothing
    private val lock = object: Lock {
        override fun tryLock(): Boolean {
            return false
        }

        override fun tryLock(time: Long, unit: TimeUnit): Boolean {
            return false
        }

        override fun unlock() {

        }

        override fun newCondition(): Condition? {
            return null
        }

        override fun lock() {

        }

        override fun lockInterruptibly() {

        }
    }

    private fun thumbnailPath(context: Context?): String {
        // A null context falls back to the application context, so callers without a context still
        // reach the same directory.
        return FileUtils.BookshelfCoreThread.thumbnail_dir(((context) ?: EasyReaderApp.getAppContext())!!)
    }

    private fun thumbnailPathForBook(context: Context?, book: Book): String {
        return thumbnailPathForBook(context, BookExtJava.getId(book))
    }

    private fun thumbnailPathForBook(context: Context?, bookId: String): String {
        // For a book id "abc" this gives "<thumbnail dir>/abc.bin", the single cache file shared
        // by every method below.
        return thumbnailPath(context) + "/" + bookId + ".bin"
    }

    /**
     * Resolves each book in order and reports all results together through one callback.
     */
    fun requestThumbnailForBooks(context: Context, books: Array<Book>, readerService: ReaderService?, callback: (Array<String>) -> Unit) {
        Log.i(TAG, "Initializing book thumbnail requests...")
        if (books.isEmpty()) {
            callback(arrayOf())
            return
        }
        // Runnable.run() executes the block directly on the calling thread; it does not start a
        // new thread.
        Runnable {
            val output = ArrayList<String>()

            // Every per-book result counts toward the total, including "" for a missing book or a
            // failed extraction, so the callback gets one entry per book. An empty array is
            // answered above with an empty result.
            val book_callback: (String) -> Unit = {
                it: String ->
                    output += it
                    Log.i(TAG, "Done with ${output.size}/${books.size} requests.")

                    if (output.size >= books.size) {
                        callback(output.toTypedArray())
                    }
            }

            // Every single-book request answers before returning, so output keeps the order of
            // books and the callback fires before this method returns.
            for (book in books) {
                requestThumbnailForBook(context, book, readerService, book_callback)
            }
        }.run()
    }

    /**
     * Resolution order: the book's own thumbnail, then a non-empty cached file, then extraction
     * through readerService. Each failure answers with "".
     */
    fun requestThumbnailForBook(context: Context, book: Book?, readerService: ReaderService?, callback: (String) -> Unit) {
        if (book == null) {
            callback("")
            return
        }

        // The !! operator throws if the book reports no thumbnail at all; an empty string is what
        // selects the cache and extraction path.
        val thumbnail = BookExtJava.getThumbnail(book)!!
        if (thumbnail.isEmpty()) {
            val output_path = thumbnailPathForBook(context, book)

            // An empty file counts as a miss, so a zero-byte leftover from an earlier extraction
            // is retried rather than returned.
            if (FileUtils.doesFileExist(output_path) && !FileUtils.isEmpty(output_path)) {
                Log.i(TAG, "Using cached extracted thumbnail path: $output_path")
                callback(Utils.fixLocalUrl(output_path))
                return
            }

            // Without a service nothing can be extracted, so an uncached book without its own
            // thumbnail gets "".
            if (readerService != null) {
                val output_dir = thumbnailPath(context)

                // The extractor writes to output_path, so its parent directory must exist first.
                if (!FileUtils.doesDirectoryExist(output_dir)) {
                    FileUtils.addDirectory(output_dir)
                }

                val location = BookExtJava.getLocalLocation(book)
                if (location == null) {
                    callback("")
                    return
                }

                val location_url: String = location.url
                val location_content_type: String = location.contentType
                val location_filename: String = location_url.substring(location_url.lastIndexOf("/") + 1)

                // Also runs synchronously, so the callback below fires before
                // requestThumbnailForBook returns.
                Runnable {
                    lock.lock()

                    val extracted_success = try {
                        readerService.extractThumb(
                            StringUtils.toA(location_url),
                            StringUtils.toA(location_filename),
                            StringUtils.toA(location_content_type),
                            StringUtils.toA(output_path))
                    } finally {
                        // Releasing in finally keeps the unlock paired with lock() even if
                        // extractThumb throws.
                        lock.unlock()
                    }

                    // On success the caller gets the same cache path that later lookups will find.
                    if (extracted_success) {
                        Log.i(TAG, "Successfully extracted thumbnail path: $output_path")
                        callback(Utils.fixLocalUrl(output_path))
                    } else {
                        Log.w(TAG, "Unable to extract thumbnail from book.")
                        callback("")
                    }
                }.run()
            } else {
                callback("")
            }
        } else {
            Log.i(TAG, "Using original included thumbnail path: $thumbnail")
            callback(Utils.fixLocalUrl(thumbnail))
        }
    }

    /**
     * Only the cached .bin file is removed; a thumbnail path stored on the book itself is left
     * alone.
     */
    fun removeThumbnailForBook(book: Book, context: Context?): Unit {
        val output_path = thumbnailPathForBook(context, book)
        val result = FileUtils.removeFile(output_path)
        Log.i(TAG, "Thumbnail for ${book.id} removed: $result")
        return
    }

    fun getCachedImageForBook(book: Book?, context: Context?): Bitmap? {
        if (book == null) return null

        val output_path = thumbnailPathForBook(context, book)
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
        // which callers treat as a cache miss.
        return BitmapFactory.decodeFile(output_path, BitmapFactory.Options())
    }

    /**
     * Unlike requestThumbnailForBook, this needs only existence, so an empty cache file still
     * yields its URL.
     */
    fun getCachedImagePathForBook(book: Book?, context: Context?): String {
        if (book != null) {
            val output_path = thumbnailPathForBook(context, book)
            if (FileUtils.doesFileExist(output_path)) {
                return Utils.fixLocalUrl(output_path)
            }
        }
        return ""
    }

    /**
     * Picks a loader by URL scheme: "file:" decodes from disk, while http(s) checks the cache and
     * then downloads. Each outcome reaches the callback exactly once.
     */
    fun loadImageFromLocalOrRemoteUrl(book: Book?, context: Context?, url: String, callback: (Bitmap?) -> Unit) {
        if (book == null) {
            callback(null)
            return
        }

        // This check runs before trimming, so a whitespace-only url trims to "" and ends in the
        // invalid-URL branch below.
        if (url == "") {
            callback(null)
            return
        }

        val trimmed_url = url.trim()

        // Scheme matching ignores case, and the filesystem path is taken from the parsed URI.
        if (trimmed_url.startsWith("file:", true)) {
            callback(BitmapFactory.decodeFile(Uri.parse(trimmed_url).path))
            return
        }

        if (trimmed_url.startsWith("https://", true) ||
            trimmed_url.startsWith("http://", true)) {
            // A previously downloaded or extracted cover at the cache path avoids a network
            // request.
            val attempt_to_find_in_cache = getCachedImageForBook(book, context)
            if (attempt_to_find_in_cache != null) {
                callback(attempt_to_find_in_cache)
                return
            }

            val output_path = thumbnailPathForBook(context, book)
            val client = OkHttpClient()
            val request = Request.Builder().url(trimmed_url).build()

            // enqueue is asynchronous, so the callback runs later on OkHttp's thread, not the
            // caller's.
            client.newCall(request).enqueue(object: Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    callback(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Only a successful response body is written to the cache path; other
                    // responses leave the file untouched.
                    if (response.isSuccessful) {
                        try {
                            FileOutputStream(output_path).use { file ->
                                response.body?.bytes()?.let { file.write(it) }
                            }
                        } catch(e: IOException) {
                            Log.e(TAG, "Failed to download cover image: ${e.message}")
                        }
                    }
                    response.close()

                    // Decoding from the file rather than the response body means the bitmap is
                    // whatever the cache now holds, or null if nothing decodable is there.
                    callback(BitmapFactory.decodeFile(output_path))
                }
            })
        } else {
            Log.w(TAG, "The thumbnail URL for [${book.title}] was invalid: $url")
            callback(null)
        }
    }

    fun getB64PNGImgSrcForBitmap(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 is ignored by the compressor.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        return "data:image/png;base64, " + Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    fun getB64PNGImageSrcForSVG(drawable: Drawable?): String {
        if (drawable == null) {
            return ""
        }
        // Rasterizes at the drawable's intrinsic size; createBitmap requires both dimensions to be
        // positive.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return getB64PNGImgSrcForBitmap(bitmap)
    }
}
