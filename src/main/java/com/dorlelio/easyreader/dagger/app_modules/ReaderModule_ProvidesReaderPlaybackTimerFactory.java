/*
 * Supplies ReaderPlaybackTimer by calling ReaderModule.providesReaderPlaybackTimer. The factory
 * has no dependencies, so the module is the only state it holds.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.reader.ReaderPlaybackTimer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReaderModule_ProvidesReaderPlaybackTimerFactory implements Factory<ReaderPlaybackTimer> {
  private final ReaderModule module;

  public ReaderModule_ProvidesReaderPlaybackTimerFactory(ReaderModule module) {
    this.module = module;
  }

  @Override
  public ReaderPlaybackTimer get() {
    // Each call invokes the module method afresh. Keeping a single timer is left to the component.
    return providesReaderPlaybackTimer(module);
  }

  public static ReaderModule_ProvidesReaderPlaybackTimerFactory create(ReaderModule module) {
    return new ReaderModule_ProvidesReaderPlaybackTimerFactory(module);
  }

  public static ReaderPlaybackTimer providesReaderPlaybackTimer(ReaderModule instance) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesReaderPlaybackTimer());
  }
}
