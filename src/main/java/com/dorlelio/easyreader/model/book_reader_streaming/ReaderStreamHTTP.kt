/*
 * Streams a book resource over HTTP for the reader, choosing one of several modes: a SOAP-style
 * POST call, a file already in the disk cache, a full download that is then written to that cache,
 * a full download kept only in memory, or ranged 16 KB chunk reads for seekable audio. A caller
 * constructs it, calls initiate() (which runs discernStreamType(), possibly with a HEAD request,
 * and then loads data for the chosen mode), and afterwards reads with getBytes(len) at the
 * inherited position. In buffered modes the whole body sits in the inherited data buffer and is
 * sliced by position. In chunked mode ChunkManager fetches the chunks covering each read
 * synchronously, prefetches the following ones asynchronously and drops stale chunk bytes.
 * streamType, contentLength, cacheLength and lastDownloadOk are written during initiate() and read
 * later by getLength(), getBytes() and the clearing paths, so initiate() must run before any read.
 */
package com.dorlelio.easyreader.model.book_reader_streaming

import android.os.Looper
import android.util.Log
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.toS
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.book_reader.events.StopPlaybackIfPlayingEvent
import com.dorlelio.easyreader.ui.book_reader.events.StreamDirectDownloadEvent
import com.dorlelio.easyreader.ui.book_reader.events.StreamingErrorEvent
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.Utils
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * headers holds raw "Name: value" strings. postData being non-null alone selects the APICALL mode,
 * and bookId plus providerId are needed to build a disk cache path.
 */
class ReaderStreamHTTP(val httpClient: OkHttpClient,
                       val url: String,
                       val headers : Array<String>,
                       val postData: String? = null,
                       val bookId: String = "",
                       val providerId : String = "") : ReaderStream() {

    companion object{

        //region MANAGEMENT PARAMETERS
        val chunkSizeBytes = 16 * 1024 // 1024 = 1kb
        /**
         * 16384 * 20 = 327680 bytes, which is twenty chunks of read-ahead requested after each
         * chunked read.
         */
        val prefetchCacheSize = chunkSizeBytes * 20
        /**
         * Milliseconds a synchronous read waits on a chunk's latch while that chunk's async
         * prefetch is still in flight.
         */
        val prefetchChunkTimeout = 1000 * 30 // 30 sec
        /**
         * Milliseconds after its last read before clearChunks(now) drops a chunk's bytes.
         */
        val chunkTimeToLive = 1000 * 120 // 2 min
        /**
         * Attempt limit for the HEAD loop. downloadData's loop uses <=, so it makes up to 11
         * attempts.
         */
        val connectionRetries = 10
        /**
         * Sent as "Keep-Alive: timeout=60" when the caller's headers do not already carry a
         * Keep-Alive header.
         */
        val keepAliveTimeout = 60 // Seconds
        //endregion

        fun buildCacheUrl(headers: Array<String>, bookId: String, providerId: String): String {
            // The path is root/providerId/bookId/hash.bin, so the same local path under the same
            // book and provider always maps to the same file.
            val cacheRoot = Constants.Streaming.CACHE_ROOT
            val localPath = getHeaderValue(
                headers,
                Headers.LOCALPATH.value
            ) // this MUST be unique for the file so we can find it again
            // Any blank part yields "", which discernStreamType treats as "no cache possible" and
            // streams as DIRECTNOCACHE.
            return if (bookId.isBlank() || providerId.isBlank() || localPath.isBlank()) {
                ""
            } else {
                "$cacheRoot/$providerId/$bookId/${hashString(localPath)}.bin"
            }
        }

        private fun getHeaderValue(headers: Array<String>, headerName: String, ignoreCase : Boolean = true): String {
            // Matching is a prefix test on the whole header string. For example "X-LocalPath: a/b"
            // matches the name "X-LocalPath" in any letter case.
            val header =
                headers.find { header -> header.startsWith(headerName, ignoreCase = ignoreCase) }
                    ?: ":" // Missing header yields an empty value
            // limit = 2 splits only at the first colon, so values that contain colons stay whole.
            // "X-LocalPath: a:b" gives " a:b" with its leading space kept, and the ":" fallback
            // gives "".
            val headerValue = header.split(":", limit = 2, ignoreCase = true)
            return headerValue.last()
        }

        private fun hashString(string: String): String {
            // The SHA-256 digest is Base64-encoded so that a local path of any length becomes a
            // fixed-size file name.
            val bytes = MessageDigest
                .getInstance("SHA-256")
                .digest(string.toByteArray(StandardCharsets.UTF_8))
            return StringUtils.toBase64(bytes, true)
        }

        fun buildHttpRequest(url : String, headers: Array<String>, postData: String? = null, method: RequestMethod? = null, tag : String? = null): Request {
            // An explicit method wins; otherwise the presence of postData chooses POST over GET.
            val requestType = method ?: if (postData != null) RequestMethod.POST else RequestMethod.GET
            val request = Request.Builder()
                .url(url)
                .apply {
                    // Every entry must contain a colon, because header[1] throws for an entry
                    // without one. header() replaces any earlier value with the same name.
                    headers.forEach {headerString ->
                        val header = headerString.split(":", limit = 2, ignoreCase = true)
                        header(header[0], header[1])
                    }
                    // The check uses getHeaderValue, so a Keep-Alive header whose value is blank
                    // also counts as missing and gets the default.
                    if (getHeaderValue(headers, Headers.KEEPALIVE.value).isBlank()) {
                        header(Headers.KEEPALIVE.value, "timeout=$keepAliveTimeout")
                    }
                    if (tag != null && tag.isNotBlank()) {
                        tag(tag)
                    }
                    when (requestType) {
                        RequestMethod.POST -> if (postData != null) {

                            //This is the requests actual content type, we need it to summon the requestbody
                            val contentType = getHeaderValue(
                                headers,
                                Headers.CONTENTTYPE.value
                            )

                            val postBody = postData.toRequestBody(contentType.toMediaTypeOrNull())

                            method("POST", postBody)

                        } else {
                            method("POST", null)
                        }
                        RequestMethod.HEAD -> {
                            method("HEAD", null)
                        }
                        RequestMethod.GET -> {
                            method("GET", null)
                        }
                    }
                }
            return request.build()
        }
    }

    enum class RequestMethod{
        GET, HEAD, POST
    }

    enum class Headers(val value: String){
        LOCALPATH("X-LocalPath"),
        ACCEPTRANGES("Accept-Ranges"),
        CONTENTTYPE("Content-Type"),
        CONTENTLENGTH("Content-Length"),
        KEEPALIVE("Keep-Alive")

    }

    enum class StreamType{
        APICALL, CACHED, DIRECT, DIRECTNOCACHE, CHUNKED, UNKNOWN
    }

    enum class FileType{
        HTML, SMIL, IMAGE, AUDIO, UNKNOWN, NONE
    }

    enum class ChunkStatus{
        EMPTY, // Does not have data
        DOWNLOADING, // Synchronously downloading data
        ENQUEUED, // Asynchronously downloading data
        COMPLETE, // Complete
        INCOMPLETE, // Did not get full byte length,
        UNKNOWN // Data status has not been assessed
    }

    val TAG = "ReaderStreamHTTP"

    @Inject
    lateinit var sessionModel: SessionModel

    val chunkManager = ChunkManager()

    /**
     * Filled from the HEAD response. It stays 0 when no HEAD was made, and the CHUNKED choice
     * requires it to be above 0.
     */
    internal var contentLength : Long = 0

    /**
     * True only when the HEAD response sends Accept-Ranges: bytes, in any letter case.
     */
    private var acceptsRange = false

    /**
     * Size of the file loaded from disk. getLength prefers it over every other source when it is
     * non-zero.
     */
    private var cacheLength = 0

    /**
     * Text after the last "=" in the url, so "...?file=a.mp3" gives "a.mp3", and a url without "="
     * is used whole. It appears only in log messages.
     */
    val fileName = url.split("=").last()

    private var streamType : StreamType = StreamType.UNKNOWN

    private var localPath : String = ""

    private var cacheUrl : String = ""

    private var fileType = FileType.NONE

    private var contentType = ""

    /**
     * Timestamp of the previous time() call; each log line shows the milliseconds elapsed since
     * then.
     */
    private var timer = 0L

    private var headLoaded = false

    /**
     * Success flag of the most recent response in downloadData. The DIRECT branch uses it to avoid
     * writing an error body into the disk cache.
     */
    private var lastDownloadOk = false

    init{
        // Injection runs first, so sessionModel can be set before any SOAP fault check needs it.
        Injector.get().inject(this)
        time(label = "Init...", reset = true)
        // Used only for the timing log. For POST it is the last non-blank path segment; otherwise
        // it is the last segment without its query, followed by "/" and fileName.
        val shortenedUrl = if(postData != null) url.split("/").lastOrNull { it.isNotBlank() }
            else "${url.split("/").last().split("?").first()}/${fileName}"
        time(label = "Init done, Request\t${if(postData != null) "POST" else "GET"}\t$shortenedUrl\t${getHeaderValue(headers,"SOAPAction")}")
    }

    // region STREAM CONTROLS
    fun discernStreamType() {
        time("Going to discern StreamType.")

        // POST requests are never cached. Other requests use the disk file if it exists, and only
        // otherwise spend a HEAD request to decide between chunked and whole downloads.
        when {
            postData != null -> {
                streamType = StreamType.APICALL
            }
            else -> {
                localPath = getHeaderValue(headers, Headers.LOCALPATH.value)
                cacheUrl = buildCacheUrl()
                when {
                    cacheUrl.isBlank() -> {
                        // This event is posted with true both before the uncached and the direct
                        // downloads; initiate posts false when such a download returns nothing.
                        EventBus.post(StreamDirectDownloadEvent(true))
                        streamType = StreamType.DIRECTNOCACHE
                    }
                    FileUtils.doesFileExist(cacheUrl) -> {
                        streamType = StreamType.CACHED
                    }
                    else -> {
                        EventBus.post(StreamDirectDownloadEvent(true))
                        // When the HEAD request fails, the stream still downloads the whole body
                        // as DIRECT instead of giving up.
                        if (loadHeadForUrl()){
                            headLoaded = true
                            streamType =
                                    if (fileType == FileType.AUDIO && acceptsRange && contentLength > 0) {
                                        // If audio + enough headers. EVERYTHING else will be DIRECT download
                                        StreamType.CHUNKED
                                    } else {
                                        StreamType.DIRECT
                                    }
                        } else {
                            streamType = StreamType.DIRECT
                        }

                    }
                }
            }
        }

        // Length is logged from contentLength, or from cacheLength if that is 0. Both are 0 at
        // this point for CACHED, so no length is logged for it.
        Log.i(
            TAG, "StreamType\t${streamType.name}" +

                    // Try to keep these in order of load process
                    (if (fileType != FileType.NONE) "\tFileType: ${fileType.name}" else "") + " " +

                    (if (contentLength != 0L) "\tLength: $contentLength"
                    else if (cacheLength == 0) "" else "\tLength: ${cacheLength}"

                    ) + " " +

                    (if (acceptsRange) "\tAcceptsRange" else "")
        )
    }

    /**
     * Returns whether data is ready to read. For CHUNKED no bytes are fetched here;
     * ChunkManager.initialize only switches getBytes to chunked reads.
     */
    fun initiate(): Boolean {

        discernStreamType()


        return when (streamType) {

            StreamType.CACHED -> {
                 loadDataFromCache()
            }
            StreamType.CHUNKED -> {
                chunkManager.initialize()
            }
            StreamType.APICALL -> {


                time("Starting: $url")

                //Would set Content Type to "xml", but we might not know the original type of a book download (epub, txt etc.)..
                val request =
                    buildHttpRequest(url, headers, postData, method = RequestMethod.POST)
                time("Built request: $url")

                // null means every attempt returned no bytes. The elvis returns false before
                // setData, so the buffer is not overwritten.
                val content = downloadData(request) ?: return false
                setData(content)

                // A body that carries a SOAP <faultstring> counts as failure even though bytes
                // arrived, and the fault text goes to sessionModel.
                if (checkIfContainsSOAPFaultMessage(getData().toS())) {
                    return false
                }

                time("Finished transfer: $url")

                return true
            }
            StreamType.DIRECT -> {
                val req = buildHttpRequest(url, headers)
                // downloadData can return null; setData receives that null, and the next check
                // reports the failure.
                setData(downloadData(req))

                if(getData() == null){
                    EventBus.post(StreamDirectDownloadEvent(false))
                    return false
                }
                // If we loaded the data here. Save to file and update streamtype to CACHED.
                if(lastDownloadOk && getData().isNotEmpty() && FileUtils.addFile(cacheUrl, getData())){
                    streamType = StreamType.CACHED
                }
                //We return with anything we could get
                return true
            }
            StreamType.DIRECTNOCACHE -> {
                val req = buildHttpRequest(url, headers)
                // Unlike DIRECT, the body is never written to disk, and clearDataIfCached returns
                // false for this mode, so the buffer stays in memory.
                setData(downloadData(req))

                if(getData() == null){
                    EventBus.post(StreamDirectDownloadEvent(false))
                    false
                } else {
                    true
                }
            }
            else -> {
                false
            }
        }

    }

    private fun checkIfContainsSOAPFaultMessage(bodyString: String): Boolean {
        val startTag = "<faultstring>"
        val endTag = "</faultstring>"

        // Only the first start tag and the first end tag are used. For example "<faultstring>Bad
        // id</faultstring>" yields "Bad id".
        val startIndex = bodyString.indexOf(startTag)
        val endIndex = bodyString.indexOf(endTag)
        if (startIndex != -1 && endIndex != -1) {
            val faultMessage = bodyString.subSequence(startIndex + startTag.length, endIndex)
            // The injected property may still be unset, and reading an unset lateinit would throw,
            // so the message is dropped in that case.
            if (::sessionModel.isInitialized) {
                sessionModel.setLastHTTPStreamServerErrorMessage(faultMessage.toString())
            }
            return true
        }
        return false
    }

    override fun clearDataFromMemory(): Boolean {
        return clearDataIfCached()
    }

    override fun loadDataFromCache(): Boolean{
        return loadFileFromDisk()
    }

    /**
     * Chunked streams lose all chunks here; cached streams have their in-memory buffer emptied.
     */
    override fun close() {
        super.close()
        time(label = "Stream for $fileName was closed and cache will be cleared.")
        clearDataIfCached()
    }
    //endregion


    //region STREAM READER
    override fun getLength(): Int {

        // Priority: the size of a file loaded from disk, then the size of a non-empty buffer, then
        // the HEAD content length. The chunked mode keeps no buffer, so it always reaches the
        // third case.
        return when {
            cacheLength != 0 -> { //Cache data is... cached
                cacheLength
            }
            getData()?.any() == true -> { // Something is buffered
                getData().size
            }
            else -> {
                contentLength.toInt()
            }
        }
    }


    override fun getBytes(len: Int): ByteArray {

        time("Reading bytes: $len")

        // initialized is set only by the CHUNKED branch of initiate, so every other mode slices
        // the whole buffer.
        return if (chunkManager.initialized){
            val bytes = chunkManager.getBytes(len)
            time("Returning $fileName chunked bytes $position -> ${position + len - 1} (${bytes.size}/${getLength()})")

            if (bytes.isNotEmpty()) {
                // An empty result signals a chunk failure, and position stays put so the same
                // range can be read again.
                position += bytes.size
            }
            bytes
        } else {
            // Arrays.copyOfRange pads with zeros past the buffer end, so the result is always len
            // bytes long. Reading 100 bytes at position 950 of a 1000-byte buffer returns 50 data
            // bytes and 50 zeros, and position moves to 1050.
            val bytes = Arrays.copyOfRange(getData(), position, (position + len))
            time("Returning $fileName bytes $position -> ${position + len - 1} (${bytes.size}/${getLength()})")
            if(bytes.any()) position += bytes.size

            //If getData does not have any, we cannot check that we are at the end.
            if(getData().any() && position >= getData().size){
                time("We have read to the end of $fileName so we will clear it. ($position >= ${getData().size})")
                clearDataFromMemory()
            }
            bytes
        }
    }
    //endregion


    private fun buildCacheUrl(): String {
        return buildCacheUrl(headers, bookId, providerId)
    }


    /**
     * Only prefixes and exact strings are compared. "audio/mpeg" is AUDIO and "application/smil"
     * is SMIL, but "text/html; charset=utf-8" is UNKNOWN because it is not an exact match.
     */
    private fun discernFileType(mimeType: String): FileType {
        return when {
            mimeType.startsWith("image/") -> {
                FileType.IMAGE
            }
            mimeType.startsWith("audio/") -> {
                FileType.AUDIO
            }
            else -> {
                when (mimeType) {
                    "text/html" -> {
                        FileType.HTML
                    }
                    "text/xml", "application/smil" -> {
                        FileType.SMIL
                    }
                    else -> {
                        FileType.UNKNOWN
                    }
                }
            }
        }
    }

    private fun loadHeadForUrl(): Boolean{

        val requestType = RequestMethod.HEAD
        val req = buildHttpRequest(url,headers, method = requestType)

        if(req == null) {
            Log.w(TAG,"Request is null for: $url")
            return false
        }

        // The loop stops at the first response that was received. An exception thrown before the
        // assignment leaves response null, so at most connectionRetries HEAD calls are made.
        var tries = 0
        var response : Response? = null

        while (tries < connectionRetries && response == null){
            tries++

            try {
                response = httpClient.newCall(req).execute()

                // A missing body gives the text "null", which discernFileType maps to UNKNOWN.
                contentType = response.body?.contentType().toString()
                fileType = discernFileType(contentType)
                // OkHttp reports -1 when the length is unknown. That value blocks the CHUNKED
                // choice, because it requires contentLength > 0.
                contentLength = response.body?.contentLength() ?: 0

                acceptsRange = response
                    .header(Headers.ACCEPTRANGES.value)
                    .equals("bytes", ignoreCase = true)
                // The response is closed once its headers have been read.
                response.close()

            } catch (e: Exception) {
                Log.e(TAG, "Internet $requestType request failed: ${e.message}")
            }
        }

        return response != null
    }

    private fun downloadData(request: Request?): ByteArray? {

        var tries = 0
        var data: ByteArray? = null

        // Retrying continues while no bytes have arrived, so an empty response body is tried again
        // just like an exception.
        while (tries <= connectionRetries && (data == null || data.isEmpty())) {
            tries++
            try {
                val response =
                    if (request != null) {
                        httpClient.newCall(request).execute()
                            ?: return null

                    } else {
                        null
                    }

                // Non-success responses still supply their body as data. Only this flag records
                // the failure, and it reflects the last attempt alone.
                lastDownloadOk = response?.isSuccessful == true
                data = response?.body?.bytes()
            } catch (e: Exception) {
                Log.e(TAG, "Internet request failed: ${e.message}")
            }
        }
        return if (data != null && data.any()) {
            data
        } else {
            null
        }
    }


    private fun loadFileFromDisk(): Boolean{

        // This only acts in CACHED mode. A missing file gives an empty buffer but still returns
        // true, and cacheLength then takes the size of the loaded buffer.
        if(streamType == StreamType.CACHED){
            val file = FileUtils.getFile(cacheUrl)
            setData(file ?: byteArrayOf())
            cacheLength = dataSize
            return true
        }

        return false
    }

    /**
     * Returns whether the mode's data may be dropped. CHUNKED releases every chunk. APICALL and
     * DIRECTNOCACHE keep their buffer and return false.
     */
    private fun clearDataIfCached(): Boolean{
        return when (streamType) {
            StreamType.CACHED -> {
                setData(byteArrayOf())
                true
            }
            StreamType.CHUNKED -> {
                if(chunkManager.initialized) {
                    chunkManager.clearChunks()
                }
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Logging happens only on emulator or debuggable builds. The label shows milliseconds since
     * the previous call, and calls on the main thread log as warnings so that blocking network
     * work is easy to spot.
     */
    fun time(label: String, reset: Boolean = false){
        if(Utils.isEmulatorOrDebuggable) {
            val checkIfOnMainThread = (Looper.getMainLooper().thread == Thread.currentThread())
            val timeNow = System.currentTimeMillis()

            if (timer == 0L || reset) {
                timer = timeNow
            }

            val msg = "Time: ${timeNow - timer} - $label"

            if (checkIfOnMainThread) {
                Log.w(TAG, "ON GUI THREAD, $msg")
            } else {
                Log.v(TAG, msg)
            }
            timer = timeNow
        }
    }

    private fun stopPlaybackAndError(errorId: Int){
        // Playback is stopped before the error event is posted.
        EventBus.post(StopPlaybackIfPlayingEvent())
        EventBus.post(StreamingErrorEvent(errorId))
    }

    /**
     * Lazily fills a map from chunk index to Chunk as reads and prefetches need them. Each chunk
     * covers one 16384-byte range of the remote file and is fetched with a Range header.
     */
    inner class ChunkManager{

        var initialized = false

        fun initialize(): Boolean{
            initialized = true
            return true
        }

        private val chunks = mutableMapOf<Int, Chunk>()

        /**
         * For index 3: startByte 49152, endByte 65535, resultLength 16384, and the extra header
         * "Range: bytes=49152-65535". If getLength() is 50000, endByte is clamped to 49999 and
         * resultLength becomes 848.
         */
        inner class Chunk(val index: Int){

            var data = byteArrayOf()
            var status = ChunkStatus.EMPTY
            // A latch created with count 0 makes await return at once. prefetchBytesAsync replaces
            // it with a count-1 latch that the callback releases.
            var latch = CountDownLatch(0)
            val incomplete: Boolean
                get() {
                    return status != ChunkStatus.COMPLETE
                }
            var startByte = 0
            var endByte = 0
            var resultLength = 0
            // Time of the last read in milliseconds. 0 means the chunk was never read, and
            // clearChunks(now) does not expire such chunks.
            var accessed = 0L
            var chunkHeaders: List<String>

            init{
                startByte = index * chunkSizeBytes
                endByte = startByte + chunkSizeBytes - 1
                if(endByte > getLength() -1){ // Should not happen but it could
                    time("End byte of chunk ($endByte) is beyond content size (${getLength() - 1})")
                    endByte = getLength() -1
                }
                resultLength = endByte - startByte + 1
                chunkHeaders = headers.toMutableList().apply {
                    add("Range: bytes=$startByte-$endByte")
                }
            }

            // A chunk left EMPTY or INCOMPLETE by an earlier sync or async fetch is downloaded
            // again here, through downloadData's retry loop, on the calling thread.
            fun getBytes(): ByteArray {

                // Download synchronously if the data is missing or incomplete
                if(data.isEmpty() || incomplete) {

                    status = ChunkStatus.DOWNLOADING

                    data = downloadData(buildHttpRequest(url, chunkHeaders.toTypedArray())) ?: byteArrayOf()

                    status = when {
                        data.isEmpty() -> ChunkStatus.EMPTY
                        // Status compares the byte count with resultLength. A short body is
                        // INCOMPLETE, which makes the next getBytes download the chunk again.
                        data.size != resultLength -> ChunkStatus.INCOMPLETE
                        data.size == resultLength -> ChunkStatus.COMPLETE
                        else -> ChunkStatus.UNKNOWN
                    }

                    val msg = "Chunk\t$fileName: $index\tbytes: $startByte->$endByte = $resultLength\t" +
                            "(${data.size}/${contentLength})\tstatus: $status"

                    if(incomplete) {
                        Log.e(TAG, msg)
                    } else
                    {
                        time(msg)
                    }
                }
                // Every read refreshes accessed, so chunks that are read regularly never expire.
                accessed = System.currentTimeMillis()
                return data
            }

            fun prefetchBytesAsync() {

                //If data is not complete and no download is pending or ENQUEUED
                if (data.size != resultLength && latch.count <= 0 && status != ChunkStatus.ENQUEUED) {

                    status = ChunkStatus.ENQUEUED

                    latch = CountDownLatch(1)

                    val request = buildHttpRequest(url, chunkHeaders.toTypedArray())

                    if (request != null) {
                        httpClient.newCall(request).enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                Log.e(TAG, "\tAsync Failure\tMessage: ${e.message}")
                                latch.countDown()
                            }

                            // The body is used even when the response is not successful. The size
                            // check below then sets the status, so a wrong-length error body stays
                            // incomplete and is fetched again on read.
                            override fun onResponse(call: Call, response: Response) {
                                if (!response.isSuccessful) {
                                    Log.e(TAG, "\tAsync Failure\tUnexpected code: $response")
                                }

                                val content = response.body?.bytes() ?: byteArrayOf()

                                data = content

                                status = when {
                                    data.isEmpty() -> ChunkStatus.EMPTY
                                    data.size != resultLength -> ChunkStatus.INCOMPLETE
                                    data.size == resultLength -> ChunkStatus.COMPLETE
                                    else -> ChunkStatus.UNKNOWN
                                }

                                //Countdown the latch. Now we should be able to return data.
                                latch.countDown()

                                time("Async Finished\t$fileName: $index\tbytes: $startByte->$endByte = $resultLength\t" +
                                    "(${data.size}/${contentLength})\tStatus: $status")
                            }

                        })
                    } else {
                        latch.countDown()
                    }

                    time("Async Enqueued\t$fileName: $index\tbytes: $startByte->$endByte")

                } else {
                    latch.countDown()
                }
            }

            fun clearBytes(){
                data = byteArrayOf()
            }
        }

        fun clearChunks(now: Long? = null) {

            when {
                now != null -> {
                    chunks.entries.forEach {
                        // Expired chunks keep their map entry but lose their bytes. The next read
                        // finds empty data and downloads that chunk again.
                        if(it.value.accessed != 0L && now - it.value.accessed >= chunkTimeToLive && it.value.data.any()) {
                            time("Remove Chunk: $fileName: ${it.key} (expired)")
                            it.value.clearBytes()
                        }
                    }
                }
                else -> {
                    time("Remove All Chunks: $fileName (stream closed)")
                    // Without a timestamp every chunk is removed; this is the path taken by
                    // close() and clearDataFromMemory.
                    chunks.clear()
                }
            }
        }

        private fun getChunkIndexesForRange(position: Int, len: Int) : List<Int>{

            val indexes = mutableListOf<Int>()

            if (position > getLength()) {
                Log.e(
                    TAG,
                    "Chunk error, position is outside of range: $position > ${getLength()}")

                return indexes
            }

            // Both ends are floor divisions, and the range includes both. Position 16000 with
            // length 1000 gives chunks 0..1 (16000/16384 = 0, 17000/16384 = 1), while position
            // 20000 with length 1000 gives just chunk 1.
            indexes.addAll(kotlin.ranges.IntRange(
                Math.floor(position.toDouble() / chunkSizeBytes).toInt(),
                Math.floor(((position + len).toDouble()) / chunkSizeBytes).toInt()
            ))

            return indexes
        }

        fun getBytes(len: Int): ByteArray {

            // position is the inherited read offset. The outer getBytes advances it by the size of
            // what this method returns.
            val positionEnd = position + len

            val requestedData = getChunkBytes(position, len)

            // Expiry runs after the requested bytes are in hand, so the chunks just read, whose
            // accessed time was just refreshed, are never dropped.
            clearChunks(System.currentTimeMillis())

            // Read-ahead starts at the end of this read. With length 1000000, position 0 and len
            // 4096, it spans 327680 bytes, covering chunks 0..20; chunk 0 already holds its bytes
            // and is skipped. Near the end it shrinks to the bytes that remain.
            prefetchChunks(
                    positionEnd,
                    if(position + len + prefetchCacheSize > getLength() - 1)
                        getLength() - 1 - (position + len)
                    else
                        prefetchCacheSize
            )

            // Any short result is treated as a connection problem: playback is stopped, an error
            // event is posted, and an empty array keeps position unchanged.
            return if(requestedData.size != len){
                Log.e(TAG,"Chunk bytes do not match: ${requestedData.size} != $len")
                stopPlaybackAndError(R.string.general_connection_issue_msg)
                return byteArrayOf()
            } else {
                requestedData
            }
        }

        private fun getChunkBytes(position: Int, len: Int): ByteArray {

            val positionEnd = position + len

            // The chunk lookup is limited to the content end: at position 49000 of 50000 with len
            // 4096, only 1000 bytes are looked up.
            val retrievalLength = if(positionEnd >= getLength())
                getLength() - position
            else
                len

            //The chunks that we are going to need data from
            val chunksReq = getChunkIndexesForRange(position, retrievalLength)

            time("Started loading ${chunksReq.size} chunks: ${chunksReq.joinToString(", ")}; to retrieve $len bytes from $position" +
                    "${positionEnd - 1} out of ${getLength()}")

            val data = mutableListOf<Byte>()

            chunksReq.forEach {chunkIndex ->

                if(chunks[chunkIndex] == null){
                    chunks[chunkIndex] = Chunk(chunkIndex)
                }

                val chunk = chunks[chunkIndex]

                if (chunk != null) {
                    // An async prefetch is still running, so this waits up to 30 s for it. If it
                    // is still unfinished, chunk.getBytes downloads synchronously.
                    if (chunk.latch.count > 0) {
                        time("Chunk\t$fileName: $chunkIndex\tAlready downloading async, wait for it...")
                        chunk.latch.await(prefetchChunkTimeout.toLong(), TimeUnit.MILLISECONDS)
                        time("Chunk\t$fileName: $chunkIndex\tWaiting done, returning bytes.")
                    }
                    val sizeBefore = data.size
                    // Bytes of the chunks are concatenated in index order, so offsets in data
                    // count from the start of the first chunk.
                    data.addAll(chunk.getBytes().toList())
                    time("Adding bytes from chunk $chunkIndex: ${data.size - sizeBefore}")
                } else {
                    Log.e(TAG,"Chunk\t$fileName: $chunkIndex could not be initiated while null, what?!")
                    return byteArrayOf()
                }
            }

            // For position 20000 and len 1000 the first chunk is 1, so the slice runs from 20000 -
            // 16384 = 3616 to 4616.
            var byteRangeStart = (position - chunksReq.first() * chunkSizeBytes)
            var byteRangeEnd = (byteRangeStart + len)

            time("Chunk\t$fileName\tSTART-BYTE: $byteRangeStart\tEND-BYTE: $byteRangeEnd")

            // The slice always spans len bytes. If the chunks gave fewer bytes than that, nothing
            // is returned and the caller reports the failure.
            if(data.size < byteRangeEnd) {
                Log.e(TAG, "Data missing from chunks ${chunksReq.joinToString(",")}\t" +
                        "Bytes: $position->$positionEnd=$len\tResult: ${data.size} bytes\tRange: $byteRangeStart->$byteRangeEnd")
                return byteArrayOf()
            }

            return data.toByteArray().copyOfRange(byteRangeStart, byteRangeEnd)
        }

        /**
         * Missing chunk entries are created here, so a later synchronous read finds the latch of a
         * fetch already in flight.
         */
        private fun prefetchChunks(position: Int, len: Int) {
            val chunksReq = getChunkIndexesForRange(position, len)
            chunksReq.forEach {chunkIndex ->
                if(chunks[chunkIndex] == null){
                    chunks[chunkIndex] = Chunk(chunkIndex)
                }

                chunks[chunkIndex]?.prefetchBytesAsync()
            }
        }
    }

}
