/*
 * Shows the details of one content provider chosen by an id passed in the starting intent. start
 * puts the id in the intent, and onCreate resolves it through the session model's content
 * providers. If a provider is found, onCreate builds the controller and binds its views; otherwise
 * onResume logs the failure, shows a toast and finishes. The injected fields must be set before
 * onCreate runs the lookup.
 */
package com.dorlelio.easyreader.ui.manage_libraries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ExternalResourceService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;
import com.dorlelio.easyreader.ui.manage_libraries.controller.LibraryInformationController;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.ToastUtils;

import javax.inject.Inject;

/**
 * In this activity the details of a single library are shown when pressing on that library from the
 * Manage Libraries screen.
 */
public class LibraryInformationActivity extends BaseActivity{
    public static final String TAG = "LibraryInformationActivity";
    /**
     * Intent extra key that start writes and getAssociatedContentProvider reads back.
     */
    public static final String CONTENT_PROVIDER_ID = "ContentProvideIDKey";
    @Inject
    SessionModel sessionModel;
    @Inject
    PersistentStorageModel persistentModel;
    @Inject
    ExternalResourceService externalResourceService;

    /**
     * Stays null when onCreate finds no provider; onResume treats that null as the signal to close
     * the screen.
     */
    LibraryInformationController controller;

    public static void start(Context context, String contentProviderId) {
        Intent starter = new Intent(context, LibraryInformationActivity.class);
        starter.putExtra(CONTENT_PROVIDER_ID, contentProviderId);
        context.startActivity(starter);
    }

    /**
     * Returns null when the session holds no providers wrapper; otherwise it returns whatever the
     * wrapper gives for the id, and onCreate treats a null result as missing.
     */
    private ContentProvider getAssociatedContentProvider() {

        String contentProviderId =  getIntent().getStringExtra(CONTENT_PROVIDER_ID);
        ContentProvider contentProvider = null;

        ContentProvidersWrapper contentProvidersWrapper = sessionModel.getContentProviders();
        if (contentProvidersWrapper != null) {
            contentProvider = contentProvidersWrapper.getContentProvider(contentProviderId);
        }
        return contentProvider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider is looked up once for this check and looked up again for the constructor
        // argument; both lookups read the same intent extra.
        if (getAssociatedContentProvider() != null) {
            controller = new LibraryInformationController(this,
                    getAssociatedContentProvider(), persistentModel, externalResourceService);
            controller.bindViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null controller means onCreate found no provider. The problem is sent to Crashlytics,
        // a short toast is shown, and finish closes the activity.
        if (controller == null) {
            ReportError.INSTANCE.logExceptionToCrashlytics(new Exception("Content provider was null " +
                    "in LibraryInformationActivity.java."));
            ToastUtils.showShortToast(this, R.string.general_login_error_0);
            finish();
        }
    }

    @Override
    protected BaseActivityHelper baseActivityHelper() {
        // MultipleActivityHelper combines a toolbar helper that is given this screen's layout with
        // a helper that adds the up arrow.
        return new MultipleActivityHelper(
                new ToolbarActivityHelper(R.layout.activity_library_information),
                new ProvideUpArrowActivityHelper());
    }

    @Override
    public void injectToDagger() {
        // Fills the three @Inject fields; sessionModel is read in onCreate, so injection must be
        // done by then.
        Injector.get().inject(this);
    }
}
