/*
 * Sets three injected fields of a MyNewspapersEventsController, sessionModel, issueService and
 * persistentStorageModel, from Providers held since construction. The static create factory and
 * the constructor both just store the providers. Each injectMembers call asks every provider for a
 * value and writes it through one static setter per field. Any of those setters can also be called
 * alone to set a single field.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.IssueService;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class MyNewspapersEventsController_MembersInjector implements MembersInjector<MyNewspapersEventsController> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<IssueService> issueServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public MyNewspapersEventsController_MembersInjector(Provider<SessionModel> sessionModelProvider,
      Provider<IssueService> issueServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.issueServiceProvider = issueServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<MyNewspapersEventsController> create(
      Provider<SessionModel> sessionModelProvider, Provider<IssueService> issueServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new MyNewspapersEventsController_MembersInjector(sessionModelProvider, issueServiceProvider, persistentStorageModelProvider);}

  @Override
  public void injectMembers(MyNewspapersEventsController instance) {
    // Fields are filled in this fixed order, session first. If a provider throws, the fields after
    // it are left unset.
    injectSessionModel(instance, sessionModelProvider.get());
    injectIssueService(instance, issueServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectSessionModel(MyNewspapersEventsController instance,
      SessionModel sessionModel) {
    // The direct assignment relies on the target fields being package-private and in this package.
    // Making them private would break these setters.
    instance.sessionModel = sessionModel;
  }

  public static void injectIssueService(MyNewspapersEventsController instance,
      IssueService issueService) {
    instance.issueService = issueService;
  }

  public static void injectPersistentStorageModel(MyNewspapersEventsController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
