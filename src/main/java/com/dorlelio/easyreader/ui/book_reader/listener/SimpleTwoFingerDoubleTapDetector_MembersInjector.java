/*
 * Dagger members injector that fills a detector's persistentStorageModel field from a provider,
 * either through injectMembers or through the static helper that component code can call directly.
 */
package com.dorlelio.easyreader.ui.book_reader.listener;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleTwoFingerDoubleTapDetector_MembersInjector implements MembersInjector<SimpleTwoFingerDoubleTapDetector> {
    /**
     * Asked for a value on every injectMembers call, so the provider's scoping decides whether
     * detectors share one storage model.
     */
    private final Provider<PersistentStorageModel> persistentStorageModelProvider;

    public SimpleTwoFingerDoubleTapDetector_MembersInjector(Provider<PersistentStorageModel> provider) {
        this.persistentStorageModelProvider = provider;
    }

    public static MembersInjector<SimpleTwoFingerDoubleTapDetector> create(Provider<PersistentStorageModel> provider) {
        return new SimpleTwoFingerDoubleTapDetector_MembersInjector(provider);
    }

    @Override
    public void injectMembers(SimpleTwoFingerDoubleTapDetector simpleTwoFingerDoubleTapDetector) {
        injectPersistentStorageModel(simpleTwoFingerDoubleTapDetector, this.persistentStorageModelProvider.get());
    }

    /**
     * Writes the field directly, so it must stay visible to this package, and any earlier value is
     * overwritten.
     */
    public static void injectPersistentStorageModel(SimpleTwoFingerDoubleTapDetector simpleTwoFingerDoubleTapDetector, PersistentStorageModel persistentStorageModel) {
        simpleTwoFingerDoubleTapDetector.persistentStorageModel = persistentStorageModel;
    }
}
