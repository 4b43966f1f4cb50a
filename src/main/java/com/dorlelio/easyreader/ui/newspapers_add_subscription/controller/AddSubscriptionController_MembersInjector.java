/*
 * Puts a SessionModel into an AddSubscriptionController. The injector holds a Provider from
 * construction, and each injectMembers call takes one value from it and stores it on the
 * controller through the static setter, which callers can also use on their own.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.controller;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddSubscriptionController_MembersInjector implements MembersInjector<AddSubscriptionController> {
  private final Provider<SessionModel> sessionModelProvider;

  public AddSubscriptionController_MembersInjector(Provider<SessionModel> sessionModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<AddSubscriptionController> create(
      Provider<SessionModel> sessionModelProvider) {
    return new AddSubscriptionController_MembersInjector(sessionModelProvider);
  }

  @Override
  public void injectMembers(AddSubscriptionController instance) {
    // get() is called once per injection, so each controller receives whatever the provider
    // returns at that moment.
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(AddSubscriptionController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
