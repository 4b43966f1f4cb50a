/*
 * Fills the sessionModel field of a LibraryEventsController from a Provider of SessionModel. Both
 * create and the constructor only store the provider, and nothing is fetched until injectMembers
 * runs.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class LibraryEventsController_MembersInjector implements MembersInjector<LibraryEventsController> {
  private final Provider<SessionModel> sessionModelProvider;

  public LibraryEventsController_MembersInjector(Provider<SessionModel> sessionModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<LibraryEventsController> create(
      Provider<SessionModel> sessionModelProvider) {
    return new LibraryEventsController_MembersInjector(sessionModelProvider);}

  @Override
  public void injectMembers(LibraryEventsController instance) {
    // Calls get on every injection, so whether two controllers share one SessionModel depends on
    // how the provider is bound.
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(LibraryEventsController instance,
      SessionModel sessionModel) {
    // The direct assignment works because sessionModel is package-private and this class is in the
    // same package.
    instance.sessionModel = sessionModel;
  }
}
