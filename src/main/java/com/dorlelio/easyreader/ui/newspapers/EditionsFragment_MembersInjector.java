package com.dorlelio.easyreader.ui.newspapers;

import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.MagazinesService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditionsFragment_MembersInjector implements MembersInjector<EditionsFragment> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<MagazinesService> magazinesServiceProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<IssueService> issueServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  /**
   * The parameter order differs from the order the fields are declared in the fragment. The types
   * all differ, so a mismatch fails to compile.
   */
  public EditionsFragment_MembersInjector(
      Provider<SessionModel> sessionModelProvider,
      Provider<MagazinesService> magazinesServiceProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<IssueService> issueServiceProvider,
      Provider<DownloadService> downloadServiceProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.magazinesServiceProvider = magazinesServiceProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.issueServiceProvider = issueServiceProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  public static MembersInjector<EditionsFragment> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<MagazinesService> magazinesServiceProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<IssueService> issueServiceProvider,
      Provider<DownloadService> downloadServiceProvider) {
    return new EditionsFragment_MembersInjector(
        sessionModelProvider,
        magazinesServiceProvider,
        loginServiceProvider,
        issueServiceProvider,
        downloadServiceProvider);
  }

  /**
   * Each provider is asked once per call, in this order. If one get() throws, the fields after it
   * stay unset.
   */
  @Override
  public void injectMembers(EditionsFragment instance) {
    injectSessionModel(instance, sessionModelProvider.get());
    injectMagazinesService(instance, magazinesServiceProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectIssueService(instance, issueServiceProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
  }

  /**
   * Static so a single field can be set without building a whole injector.
   */
  public static void injectSessionModel(EditionsFragment instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectMagazinesService(
      EditionsFragment instance, MagazinesService magazinesService) {
    instance.magazinesService = magazinesService;
  }

  public static void injectLoginService(EditionsFragment instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectIssueService(EditionsFragment instance, IssueService issueService) {
    instance.issueService = issueService;
  }

  public static void injectDownloadService(
      EditionsFragment instance, DownloadService downloadService) {
    instance.downloadService = downloadService;
  }
}
