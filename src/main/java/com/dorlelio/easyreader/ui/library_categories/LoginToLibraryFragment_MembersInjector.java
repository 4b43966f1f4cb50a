/*
 * Sets the single @Inject field of LoginToLibraryFragment, sessionModel, from a Dagger provider,
 * taking one instance from the provider on each injectMembers call.
 */
package com.dorlelio.easyreader.ui.library_categories;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginToLibraryFragment_MembersInjector implements MembersInjector<LoginToLibraryFragment> {
  /**
   * Kept for the injector's lifetime. Its get() result is assigned on each injectMembers call.
   */
  private final Provider<SessionModel> sessionModelProvider;

  public LoginToLibraryFragment_MembersInjector(Provider<SessionModel> sessionModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<LoginToLibraryFragment> create(
      Provider<SessionModel> sessionModelProvider) {
    return new LoginToLibraryFragment_MembersInjector(sessionModelProvider);
  }

  @Override
  public void injectMembers(LoginToLibraryFragment instance) {
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(LoginToLibraryFragment instance,
      SessionModel sessionModel) {
    // Direct write into the package-private field, which works because this class is in the same
    // package.
    instance.sessionModel = sessionModel;
  }
}
