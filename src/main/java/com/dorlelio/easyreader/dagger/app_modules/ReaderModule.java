/*
 * Dagger module that binds ReaderService together with the three collaborators it is built from.
 * Each of the four bindings is a singleton.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.reader.ReaderPlaybackTimer;
import com.dorlelio.easyreader.service.reader.ReaderThread;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ReaderModule {

    /**
     * Since ReaderThread, ThreadReaderAPI and ReaderPlaybackTimer are also singletons, this
     * ReaderService receives the same instances as any other class that injects them. The Context
     * comes from elsewhere in the graph.
     */
    @Provides
    @Singleton
    public ReaderService provideReaderService(ThreadReaderAPI threadReaderAPI,
                                              ReaderThread readerThread,
                                              Context ctx,
                                              ReaderPlaybackTimer readerPlaybackTimer) {
        return new ReaderService(threadReaderAPI, readerThread, ctx, readerPlaybackTimer);
    }

    /**
     * The three helper bindings are package-private and take no dependencies. Each is created with
     * a no-argument constructor.
     */
    @Provides
    @Singleton
    ReaderThread providesReaderThread() {
        return new ReaderThread();
    }

    @Provides
    @Singleton
    ThreadReaderAPI providesThreadReaderAPI() {
        return new ThreadReaderAPI();
    }

    @Provides
    @Singleton
    ReaderPlaybackTimer providesReaderPlaybackTimer() {
        return new ReaderPlaybackTimer();
    }
}
