/*
 * Shows the top-level magazine categories of one library, identified by a content provider id
 * passed in the fragment arguments. onCreateView looks the provider up in the injected session,
 * takes the root category's children and hands them with the views to
 * MagazineCategoriesController. If no provider is found no controller is made, and onResume then
 * reports the error, shows a toast and closes the host activity instead of leaving an empty
 * screen.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.extensions.CategoryExtensionsKt;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.controller.MagazineCategoriesController;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.ToastUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class MagazineCategoryFragment extends BaseFragment {
    public static final String TAG = "MagazineCategoryFragment";
    /**
     * Argument key for the content provider id that getAssociatedContentProvider looks up.
     */
    public static final String CONTENT_PROVIDER_ID = "libraryId";

    @Inject
    SessionModel sessionModel;

    MagazineCategoriesController controller;

    /**
     * The id travels in the arguments bundle so it survives the system recreating the fragment.
     */
    public static MagazineCategoryFragment newInstance(String contentProviderId) {
        MagazineCategoryFragment magazineCategoryFragment = new MagazineCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_PROVIDER_ID, contentProviderId);
        magazineCategoryFragment.setArguments(bundle);

        return magazineCategoryFragment;
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ContentProvider contentProvider = getAssociatedContentProvider();
        if (contentProvider != null) {
            // Only the direct children of the provider's root category are listed here, not the
            // root itself.
            ArrayList<Category> toplevelCategories = CategoryExtensionsKt.getCategoryChildren(getAssociatedContentProvider().GetRootCategory());
            RecyclerView recyclerView = view.findViewById(R.id.categories_recycler);

            // The cast means this fragment can only be hosted by AddSubscriptionActivity; any
            // other host throws ClassCastException.
            controller = new MagazineCategoriesController((AddSubscriptionActivity) getActivity(),
                    view,
                    recyclerView,
                    toplevelCategories,
                    contentProvider
                    );

            controller.bindViews();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null controller signals that onCreateView found no content provider, since that is the
        // only place it is assigned.
        if (controller == null) {
            ReportError.INSTANCE.logExceptionToCrashlytics(new Exception("Content provider was null in MagazineCategoryFragment.java."));

            // Fail safe for when content provider is null to not crash the app.
            ToastUtils.showShortToast(getActivity(), R.string.general_login_error_0);
            getActivity().finish();
        }
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_magazine_library_categories)
        );
    }

    /**
     * Returns null when the session has no content providers yet; otherwise it returns whatever
     * getContentProvider yields for the argument id, and a null there also ends in the fail-safe
     * in onResume.
     */
    private ContentProvider getAssociatedContentProvider() {
        String contentProviderId = getArguments().getString(CONTENT_PROVIDER_ID);

        if (sessionModel.getContentProviders() != null) {
            return sessionModel.getContentProviders().getContentProvider(contentProviderId);
        } else {
            return null;
        }
    }
}
