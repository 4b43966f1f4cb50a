/*
 * Dagger members injector for ReaderStreamHTTP. It keeps a Provider of SessionModel, and each
 * injectMembers call takes a value from it and assigns it to the instance's sessionModel field.
 * The static injectSessionModel does the same assignment with a value supplied directly.
 */
package com.dorlelio.easyreader.model.book_reader_streaming;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ReaderStreamHTTP_MembersInjector implements MembersInjector<ReaderStreamHTTP> {
  private final Provider<SessionModel> sessionModelProvider;

  public ReaderStreamHTTP_MembersInjector(Provider<SessionModel> sessionModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<ReaderStreamHTTP> create(Provider<SessionModel> sessionModelProvider) {
    return new ReaderStreamHTTP_MembersInjector(sessionModelProvider);
  }

  @Override
  public void injectMembers(ReaderStreamHTTP instance) {
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(ReaderStreamHTTP instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
