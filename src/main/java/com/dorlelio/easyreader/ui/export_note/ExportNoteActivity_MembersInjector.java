/*
 * Supplies an ExportNoteActivity with a storage model, a session model and a ReaderService by
 * pulling each one from a stored Dagger provider when injectMembers runs. The storage model is
 * handed to the base activity's injector. Session and reader service are written straight into the
 * activity's fields by the static helpers here.
 */
package com.dorlelio.easyreader.ui.export_note;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ExportNoteActivity_MembersInjector implements MembersInjector<ExportNoteActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;
 private final Provider<SessionModel> sessionModelProvider;
 private final Provider<ReaderService> readerServiceProvider;
 public ExportNoteActivity_MembersInjector(Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<SessionModel> sessionModelProvider, Provider<ReaderService> readerServiceProvider) {
     this.persistentStorageModelProvider = persistentStorageModelProvider;
     this.sessionModelProvider = sessionModelProvider;
     this.readerServiceProvider = readerServiceProvider;
 } public static MembersInjector<ExportNoteActivity> create(Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<SessionModel> sessionModelProvider, Provider<ReaderService> readerServiceProvider) {  return new ExportNoteActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider, readerServiceProvider);
 } @Override
 public void injectMembers(ExportNoteActivity instance) {
   // Providers are read only now, not at construction, and a repeated call replaces every field
   // with whatever the providers return at that moment.
   BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
   injectSessionModel(instance, sessionModelProvider.get());
   injectReaderService(instance, readerServiceProvider.get());
 } public static void injectSessionModel(ExportNoteActivity instance, SessionModel sessionModel) {  instance.sessionModel = sessionModel;
 } public static void injectReaderService(ExportNoteActivity instance, ReaderService readerService) {  instance.readerService = readerService;
 }
}
