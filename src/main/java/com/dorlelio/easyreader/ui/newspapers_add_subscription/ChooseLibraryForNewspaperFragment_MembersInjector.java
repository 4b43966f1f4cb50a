/*
 * Sets the injected SessionModel field of ChooseLibraryForNewspaperFragment, taking a value from
 * its provider on each injectMembers call.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChooseLibraryForNewspaperFragment_MembersInjector implements MembersInjector<ChooseLibraryForNewspaperFragment> {
  private final Provider<SessionModel> sessionModelProvider;

  public ChooseLibraryForNewspaperFragment_MembersInjector(Provider<SessionModel> sessionModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<ChooseLibraryForNewspaperFragment> create(
      Provider<SessionModel> sessionModelProvider) {
    return new ChooseLibraryForNewspaperFragment_MembersInjector(sessionModelProvider);
  }

  @Override
  public void injectMembers(ChooseLibraryForNewspaperFragment instance) {
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(ChooseLibraryForNewspaperFragment instance,
      SessionModel sessionModel) {
    // Writes the package-private field directly, which is why this class sits in the fragment's
    // package.
    instance.sessionModel = sessionModel;
  }
}
