/*
 * Fills the injectable fields of a DebugServersActivity from four Dagger providers given at
 * construction. The create factory and the constructor only store those providers, and nothing is
 * fetched until injectMembers runs, which calls get once on each provider and passes the value to
 * a setter. The persistent storage model goes through BaseActivity_MembersInjector because that
 * field is set by the base activity's injector. Session, reader settings and login service are
 * written by this class's static helpers, which assign the activity's fields directly, so those
 * fields must be visible from this package.
 */
package com.dorlelio.easyreader.ui.debug.sub_menus;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DebugServersActivity_MembersInjector implements MembersInjector<DebugServersActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;
 private final Provider<SessionModel> sessionModelProvider;
 private final Provider<ReaderSettingsStorage> settingsStorageProvider;
 private final Provider<LoginService> loginServiceProvider;
 /**
  * Only stores the providers, so building the injector fetches nothing. A null provider is not
  * rejected here and fails only when injectMembers calls get on it.
  */
 public DebugServersActivity_MembersInjector(Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<SessionModel> sessionModelProvider, Provider<ReaderSettingsStorage> settingsStorageProvider, Provider<LoginService> loginServiceProvider) {
     this.persistentStorageModelProvider = persistentStorageModelProvider;
     this.sessionModelProvider = sessionModelProvider;
     this.settingsStorageProvider = settingsStorageProvider;
     this.loginServiceProvider = loginServiceProvider;
 } public static MembersInjector<DebugServersActivity> create(Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<SessionModel> sessionModelProvider, Provider<ReaderSettingsStorage> settingsStorageProvider, Provider<LoginService> loginServiceProvider) {  return new DebugServersActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider, settingsStorageProvider, loginServiceProvider);
 } @Override
 public void injectMembers(DebugServersActivity instance) {
   // Every injectMembers call asks each provider again rather than reusing values from an earlier
   // call, so injecting the same activity twice overwrites all four fields.
   BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
   injectSessionModel(instance, sessionModelProvider.get());
   injectSettingsStorage(instance, settingsStorageProvider.get());
   injectLoginService(instance, loginServiceProvider.get());
 } public static void injectSessionModel(DebugServersActivity instance, SessionModel sessionModel) {  instance.sessionModel = sessionModel;
 } public static void injectSettingsStorage(DebugServersActivity instance, ReaderSettingsStorage settingsStorage) {  instance.settingsStorage = settingsStorage;
 } public static void injectLoginService(DebugServersActivity instance, LoginService loginService) {  instance.loginService = loginService;
 }
}
