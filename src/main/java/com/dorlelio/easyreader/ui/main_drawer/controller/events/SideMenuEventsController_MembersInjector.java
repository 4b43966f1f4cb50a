/*
 * Injects sessionModel, persistentStorageModel and bookshelfCoreThread into a
 * SideMenuEventsController from three Providers captured when the injector is built. injectMembers
 * reads each provider once per call and writes the values through per-field static setters, in
 * that order.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class SideMenuEventsController_MembersInjector implements MembersInjector<SideMenuEventsController> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  // Only stores the providers. No value is requested here, so the bindings are not consulted until
  // injectMembers runs.
  public SideMenuEventsController_MembersInjector(Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
  }

  public static MembersInjector<SideMenuEventsController> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    // Same as calling the constructor directly.
    return new SideMenuEventsController_MembersInjector(sessionModelProvider, persistentStorageModelProvider, bookshelfCoreThreadProvider);}

  @Override
  public void injectMembers(SideMenuEventsController instance) {
    // A fresh get on every call means two injected controllers may or may not share instances,
    // depending on each provider's binding.
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
  }

  public static void injectSessionModel(SideMenuEventsController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(SideMenuEventsController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectBookshelfCoreThread(SideMenuEventsController instance,
      BookshelfCoreThread bookshelfCoreThread) {
    // Assigning the field from another class works because the controller declares
    // bookshelfCoreThread package-private in this package.
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }
}
