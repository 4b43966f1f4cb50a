/*
 * Keeps an id-to-content registry of reader streams and answers the length, position, seek, read,
 * close and destroy requests that arrive through the onStream methods. Content comes from
 * in-memory strings or bytes, or from ReaderStreamHTTP streams built on one lazily created
 * OkHttpClient. prefetchHTTPFile downloads files into a cache in the background and records a
 * latch per cache name in downloadingFiles. putNewHTTP waits on that latch before checking the
 * cache, so a file that is being prefetched is not fetched a second time. Every response through
 * the client is wrapped so that reading it posts progress events on the EventBus.
 */
package com.dorlelio.easyreader.utils;

import android.util.Log;

import com.google.common.base.Charsets;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.book_reader_streaming.ReaderStream;
import com.dorlelio.easyreader.model.book_reader_streaming.ReaderStreamHTTP;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.book_reader.events.StreamHTTPProgressUpdateEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ReaderStreams {

    private static final String TAG = "ReaderStreams";

    /**
     * Stream id to content. Ids come from ReaderAPI or from callers of putNew. For an unknown id,
     * onStreamIsOpen, onStreamLen, onStreamTell, onStreamSeek and onStreamRead return false, 0 or
     * an empty array.
     */
    private Map<Long, ReaderStream> streamIdContent = new HashMap<>();
    /**
     * Ids recorded by addVoiceFileStream; they are destroyed together by
     * releaseVoiceFileStreamsAndRemove.
     */
    private Set<Long> voiceFilesStreams = new HashSet<>();
    /**
     * Book and provider ids feed buildCacheUrl, so they must be set before a book's files are
     * prefetched or opened over HTTP; both start empty.
     */
    private String currentBookId = "";
    private String currentProviderId = "";

    private OkHttpClient httpClient = null;
    /**
     * Maps each cache name to a one-shot latch for a prefetch in flight. Access is guarded by
     * synchronizing on the map itself, and the latch is released when the download ends, fails or
     * is aborted.
     */
    private HashMap<String, CountDownLatch> downloadingFiles = new HashMap<>();

    public boolean onStreamOpen(long streamId) {
        return onStreamIsOpen(streamId);
    }

    public boolean onStreamIsOpen(long streamId) {
        if (!streamIdContent.containsKey(streamId)) return false;

        return streamIdContent.get(streamId).isOpen();
    }

    public void onStreamClose(long streamId) {
        streamIdContent.get(streamId).close();
    }

    public long onStreamLen(long streamId) {
        if (!streamIdContent.containsKey(streamId)) return 0;

        return streamIdContent.get(streamId).getLength();
    }

    public long onStreamTell(long streamId) {
        if (!streamIdContent.containsKey(streamId)) return 0;

        return streamIdContent.get(streamId).getPosition();
    }

    public boolean onStreamSeek(long streamId, long offset, int whence) {
        if (!streamIdContent.containsKey(streamId)) return false;

        return streamIdContent.get(streamId).seek(offset, whence);
    }

    /**
     * Clamps the request to the bytes left before reading: with position 90, length 100 and size
     * 50, size becomes 10. At or past the end an empty array comes back.
     */
    public byte[] onStreamRead(long streamId, long size) {
        if (!streamIdContent.containsKey(streamId)) return new byte[0];

        ReaderStream stream = streamIdContent.get(streamId);

        if (stream.getPosition() >= stream.getLength()) {
            return "".getBytes(Charsets.UTF_8);
        }

        if (stream.getPosition() + size > stream.getLength()) {
            size = stream.getLength() - stream.getPosition();
        }

        return stream.getBytes((int) size);
    }

    /**
     * Returns whether an entry was actually removed, so an unknown id gives false.
     */
    public boolean onStreamDestroy(long streamId) {
        ReaderStream stream = streamIdContent.remove(streamId);

        return stream != null;
    }

    /**
     * Replaces any stream already registered under this id.
     */
    public void putNew(long streamId, String str) {
        ReaderStream stream = new ReaderStream(str);
        streamIdContent.put(streamId, stream);
    }

    public void putNew(long streamId, byte[] bytes) {
        ReaderStream stream = new ReaderStream(bytes);
        streamIdContent.put(streamId, stream);
    }

    /**
     * Allocates a fresh id from ReaderAPI and opens an HTTP stream that uses the given cache name.
     * If initiate fails, an empty-string stream is registered in its place, so the returned id is
     * always registered here.
     */
    public long putNewHTTP(String url, String[] fieldNames, String cacheUrl) {
        long streamId = ReaderAPI.ust_stream_newReadStream();
        ReaderStream stream = initHTTPStream(url, fieldNames, cacheUrl);
        if (stream == null) {
            stream = new ReaderStream("");
        }

        streamIdContent.put(streamId, stream);
        return streamId;
    }

    /**
     * Tries a cached copy first. The cache name is derived from the field names and the current
     * book and provider ids, and a prefetch of that name still in flight is awaited. A cached file
     * is opened through ReaderAPI.ust_stream_loadFileStream, and that id is not added to this
     * registry; otherwise a live HTTP stream with no cache name is registered.
     */
    public long putNewHTTP(String url, String[] fieldNames) {
        String cacheFileName = ReaderStreamHTTP.Companion.buildCacheUrl(fieldNames, currentBookId, currentProviderId);

        CountDownLatch pendingLatch;
        // Only the lookup holds the lock; awaiting outside it lets the prefetch callback take the
        // lock to remove its entry.
        synchronized (downloadingFiles) {
            pendingLatch = downloadingFiles.get(cacheFileName);
        }
        if (pendingLatch != null) {
            try {
                pendingLatch.await();
            } catch (InterruptedException e) {
                // An interrupt is only logged; the method still checks the cache and may fall back
                // to a live download.
                Log.e(TAG, "Waiting for prefetch download was interrupted: " + e.getMessage());
            }
        }

        if (FileUtils.INSTANCE.doesFileExist(cacheFileName)) {
            return ReaderAPI.ust_stream_loadFileStream(cacheFileName);
        }

        long streamId = ReaderAPI.ust_stream_newReadStream();
        ReaderStream stream = initHTTPStream(url, fieldNames, null);
        if (stream == null) {
            stream = new ReaderStream("");
        }

        streamIdContent.put(streamId, stream);
        return streamId;
    }

    /**
     * Starts a background download into the cache unless the file is already cached or already
     * downloading. The existence check and the map insert happen under one lock, so two concurrent
     * calls for the same name start only one download.
     */
    public void prefetchHTTPFile(String url, String[] fieldNames) {
        String cacheUrl = ReaderStreamHTTP.Companion.buildCacheUrl(fieldNames, currentBookId, currentProviderId);

        Request request;
        OkHttpClient client;
        CountDownLatch latch;
        synchronized (downloadingFiles) {
            if (FileUtils.INSTANCE.doesFileExist(cacheUrl) || downloadingFiles.containsKey(cacheUrl)) return;

            request = ReaderStreamHTTP.Companion.buildHttpRequest(url, fieldNames, null, null, cacheUrl);
            client = getHttpClient();
            latch = new CountDownLatch(1);

            downloadingFiles.put(cacheUrl, latch);
        }
        // enqueue returns at once and runs the call on the dispatcher's threads, where the
        // callbacks below also run.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to prefetch file: " + e.getMessage());
                // The latch is released before the entry is removed, so a waiter in putNewHTTP
                // wakes, finds no file and downloads live.
                latch.countDown();
                synchronized (downloadingFiles) {
                    downloadingFiles.remove(cacheUrl);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-success status returns early, but the finally block still closes the
                    // response and releases the latch.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "Failed to prefetch file: HTTP " + response.code());
                        return;
                    }
                    Log.v(TAG, "Successfully prefetched file: " + cacheUrl);

                    // The file is written before finally releases the latch, so waiters see it on
                    // their cache check.
                    byte[] responseBytes = response.body().bytes();
                    if (responseBytes != null) {
                        FileUtils.INSTANCE.addFile(cacheUrl, responseBytes, true);
                    }
                } finally {
                    response.close();
                    latch.countDown();
                    synchronized (downloadingFiles) {
                        downloadingFiles.remove(cacheUrl);
                    }
                }
            }
        });
    }

    /**
     * Cancels only calls still waiting in the dispatcher queue whose request tag, taken as a
     * string, is a pending cache name; calls already running go on and write their files. Every
     * latch is released so any putNewHTTP caller waiting on one resumes, and the map is cleared,
     * so later callbacks find their entry already gone.
     */
    public void abortPrefetchHTTPDownloads() {
        Log.i(TAG, "Cancel all prefetch downloads!");

        synchronized (downloadingFiles) {
            List<Call> queuedCalls = getHttpClient().dispatcher().queuedCalls();
            for (Call call : queuedCalls) {
                String tag = call.request().tag().toString();
                if (downloadingFiles.containsKey(tag)) {
                    call.cancel();
                }
            }

            for (Map.Entry<String, CountDownLatch> entry : downloadingFiles.entrySet()) {
                entry.getValue().countDown();
            }
            downloadingFiles.clear();
        }
    }

    /**
     * Returns null when initiate reports failure; both putNewHTTP overloads replace that with an
     * empty stream.
     */
    private ReaderStreamHTTP initHTTPStream(String url, String[] fieldNames, String cacheUrl) {
        ReaderStreamHTTP stream = new ReaderStreamHTTP(getHttpClient(), url, fieldNames, cacheUrl, currentBookId, currentProviderId);

        if (stream.initiate()) {
            return stream;
        }

        return null;
    }

    /**
     * Built on first use and shared by HTTP streams and prefetches, so all of them use the same
     * cookie jar, progress interceptor and dispatcher.
     */
    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .cookieJar(CookieJar.Companion.getInstance())
                    .addNetworkInterceptor(buildProgressInterceptor())
                    .build();

            // Caps concurrent requests to one host at five; further calls wait in the dispatcher
            // queue, where abortPrefetchHTTPDownloads can cancel them.
            httpClient.dispatcher().setMaxRequestsPerHost(5);
        }

        return httpClient;
    }

    /**
     * As a network interceptor it wraps every response body, so each read of any body through this
     * client posts a StreamHTTPProgressUpdateEvent with the cumulative byte count, the content
     * length and a done flag.
     */
    private Interceptor buildProgressInterceptor() {
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                EventBus.post(new StreamHTTPProgressUpdateEvent(bytesRead, contentLength, done));
            }
        };

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        };
    }

    private HttpLoggingInterceptor buildLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }


    public ReaderStream get(long streamId) {
        return streamIdContent.get(streamId);
    }

    public void addVoiceFileStream(long streamId) {
        voiceFilesStreams.add(streamId);
    }

    /**
     * Destroys each recorded id through readerService, then empties the set so no id is destroyed
     * twice.
     */
    public void releaseVoiceFileStreamsAndRemove(ReaderService readerService) {
        for (Long streamId : voiceFilesStreams) {
            readerService.destroyStream(streamId);
        }

        voiceFilesStreams.clear();
    }

    public void setCurrentBookId(String currentBookId) {
        this.currentBookId = currentBookId;
    }

    public void setCurrentProviderId(String currentProviderId) {
        this.currentProviderId = currentProviderId;
    }

    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Response body that passes type and length through from the wrapped body and counts bytes as
     * the caller reads its source.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override public long contentLength() {
            return responseBody.contentLength();
        }

        /**
         * The counting source is built once and cached, so repeated source() calls share one
         * running total.
         */
        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Running total for this one response body only.
                long totalBytesRead = 0L;

                @Override public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // contentLength is -1 when the length is unknown, and done becomes true only
                    // on the read that returns -1. For a 1000-byte body read as 600 then 400
                    // bytes, the updates report 600, 1000, and then 1000 with done set.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
