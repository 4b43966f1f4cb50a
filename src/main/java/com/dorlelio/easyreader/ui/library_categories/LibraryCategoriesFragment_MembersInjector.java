/*
 * Fills the two @Inject fields of LibraryCategoriesFragment from Dagger providers. Each
 * injectMembers call pulls one instance from each provider, the session model first and then the
 * categories service. It writes them through static setters that reach the package-private fields
 * directly.
 */
package com.dorlelio.easyreader.ui.library_categories;

import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.CategoriesService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LibraryCategoriesFragment_MembersInjector implements MembersInjector<LibraryCategoriesFragment> {
  /**
   * Held for the injector's lifetime. Its get() is called on every injectMembers call.
   */
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<CategoriesService> categoriesServiceProvider;

  public LibraryCategoriesFragment_MembersInjector(Provider<SessionModel> sessionModelProvider,
      Provider<CategoriesService> categoriesServiceProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.categoriesServiceProvider = categoriesServiceProvider;
  }

  public static MembersInjector<LibraryCategoriesFragment> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<CategoriesService> categoriesServiceProvider) {
    return new LibraryCategoriesFragment_MembersInjector(sessionModelProvider, categoriesServiceProvider);
  }

  @Override
  public void injectMembers(LibraryCategoriesFragment instance) {
    injectSessionModel(instance, sessionModelProvider.get());
    injectCategoriesService(instance, categoriesServiceProvider.get());
  }

  public static void injectSessionModel(LibraryCategoriesFragment instance,
      SessionModel sessionModel) {
    // Direct field write, which works because the field is package-private and this class shares
    // its package.
    instance.sessionModel = sessionModel;
  }

  public static void injectCategoriesService(LibraryCategoriesFragment instance,
      CategoriesService categoriesService) {
    // Same direct write for the categories service. LibraryCategoriesFragment passes it on to its
    // controller.
    instance.categoriesService = categoriesService;
  }
}
