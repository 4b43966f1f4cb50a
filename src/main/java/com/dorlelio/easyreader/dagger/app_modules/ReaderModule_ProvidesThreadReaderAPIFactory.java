/*
 * Supplies ThreadReaderAPI by calling ReaderModule.providesThreadReaderAPI. The module reference
 * is the factory's only state.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReaderModule_ProvidesThreadReaderAPIFactory implements Factory<ThreadReaderAPI> {
  private final ReaderModule module;

  public ReaderModule_ProvidesThreadReaderAPIFactory(ReaderModule module) {
    this.module = module;
  }

  @Override
  public ThreadReaderAPI get() {
    // The module method runs on every call. Single-instance reuse depends on the component that
    // holds this factory.
    return providesThreadReaderAPI(module);
  }

  public static ReaderModule_ProvidesThreadReaderAPIFactory create(ReaderModule module) {
    return new ReaderModule_ProvidesThreadReaderAPIFactory(module);
  }

  public static ThreadReaderAPI providesThreadReaderAPI(ReaderModule instance) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesThreadReaderAPI());
  }
}
