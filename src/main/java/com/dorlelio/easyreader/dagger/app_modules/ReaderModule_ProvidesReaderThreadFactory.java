/*
 * Supplies ReaderThread by calling ReaderModule.providesReaderThread. No providers are involved
 * because the binding takes no inputs.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.reader.ReaderThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReaderModule_ProvidesReaderThreadFactory implements Factory<ReaderThread> {
  private final ReaderModule module;

  public ReaderModule_ProvidesReaderThreadFactory(ReaderModule module) {
    this.module = module;
  }

  @Override
  public ReaderThread get() {
    // No instance is stored here, so every get asks the module again.
    return providesReaderThread(module);
  }

  public static ReaderModule_ProvidesReaderThreadFactory create(ReaderModule module) {
    return new ReaderModule_ProvidesReaderThreadFactory(module);
  }

  public static ReaderThread providesReaderThread(ReaderModule instance) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesReaderThread());
  }
}
