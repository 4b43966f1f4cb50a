/*
 * Dagger module that supplies one ZalteroService per component, created with its no-argument
 * constructor.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.ZalteroService;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ZalteroModule {

  @Provides
  @Singleton
  public ZalteroService providesZalteroService(){
    return new ZalteroService();
  }
}
