/*
 * Dagger factory that produces a ZalteroService by delegating each get call to the static
 * providesZalteroService, which calls the module method on the held ZalteroModule. No other inputs
 * are needed. create is a static shorthand for the constructor, and each get call invokes the
 * module method again rather than reusing an earlier result.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.ZalteroService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZalteroModule_ProvidesZalteroServiceFactory implements Factory<ZalteroService> {
  private final ZalteroModule module;

  public ZalteroModule_ProvidesZalteroServiceFactory(ZalteroModule module) {
    this.module = module;
  }

  @Override
  public ZalteroService get() {
    return providesZalteroService(module);
  }

  public static ZalteroModule_ProvidesZalteroServiceFactory create(ZalteroModule module) {
    return new ZalteroModule_ProvidesZalteroServiceFactory(module);
  }

  public static ZalteroService providesZalteroService(ZalteroModule instance) {
    // Throws if providesZalteroService returns null, since it is not marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.providesZalteroService());
  }
}
