/*
 * Sets the injected SessionModel field of MagazineCategoryFragment, reading the provider once per
 * injectMembers call and assigning the package-private field directly.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MagazineCategoryFragment_MembersInjector implements MembersInjector<MagazineCategoryFragment> {
  private final Provider<SessionModel> sessionModelProvider;

  public MagazineCategoryFragment_MembersInjector(Provider<SessionModel> sessionModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<MagazineCategoryFragment> create(
      Provider<SessionModel> sessionModelProvider) {
    return new MagazineCategoryFragment_MembersInjector(sessionModelProvider);
  }

  @Override
  public void injectMembers(MagazineCategoryFragment instance) {
    // Must run before onCreateView, since the fragment reads sessionModel there to find its
    // content provider.
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(MagazineCategoryFragment instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
