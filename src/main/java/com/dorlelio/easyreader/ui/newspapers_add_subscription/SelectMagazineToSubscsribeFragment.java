/*
 * Shows the magazines of one library for the category stored in the session and lets the user
 * subscribe. onCreateView resolves the content provider from the argument id, builds
 * SelectToSubscribeController with the magazines service and the session's selected newspaper
 * category, binds the views and then starts the request for magazines. Results come back as
 * EventBus events: the retrieved list and the outcome of a subscription are both forwarded to the
 * controller. When no provider is found no controller exists, and onResume logs an error, shows a
 * toast and finishes the activity.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.MagazinesService;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.newspapers.events.MagazineSubscribeCompleteEvent;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.controller.SelectToSubscribeController;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.ListOfMagazinesRetrievedEvent;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.ToastUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class SelectMagazineToSubscsribeFragment extends BaseFragment{
    public static final String TAG = "SelectMagazineToSubscsribeFragment";
    /**
     * Same key string as MagazineCategoryFragment uses, but each fragment reads only its own
     * arguments.
     */
    public static final String CONTENT_PROVIDER_ID = "libraryId";

    @Inject
    SessionModel sessionModel;

    @Inject
    MagazinesService magazinesService;


    SelectToSubscribeController controller;

    public static SelectMagazineToSubscsribeFragment newInstance(String contentProviderId) {
        SelectMagazineToSubscsribeFragment selectMagazineToSubscsribeFragment = new SelectMagazineToSubscsribeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_PROVIDER_ID, contentProviderId);
        selectMagazineToSubscsribeFragment.setArguments(bundle);

        return selectMagazineToSubscsribeFragment;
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
            RecyclerView recyclerView = view.findViewById(R.id.magazine_recycler);
            // The selected category is read from the session at view creation, so an earlier step
            // must already have stored it there; the activity cast ties this screen to
            // AddSubscriptionActivity.
            controller = new SelectToSubscribeController((AddSubscriptionActivity) getActivity(),
                    view,
                    recyclerView,
                    contentProvider,
                    magazinesService,
                    sessionModel.getSelectedNewspaperCategory()

            );
            controller.bindViews();
            // Called after bindViews so the request is made only once the controller has its views
            // bound.
            controller.callForMagazines(sessionModel);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null controller means onCreateView found no content provider, as that is the only
        // place it is assigned.
        if (controller == null) {
            ReportError.INSTANCE.logExceptionToCrashlytics(new Exception("Content provider was null in MagazineCategoryFragment.java."));

            // Fail safe for when content provider is null to not crash the app.
            ToastUtils.showShortToast(getActivity(), R.string.general_login_error_0);
            getActivity().finish();
        }
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // EventFragmentHelper is added alongside the layout because this fragment, unlike the
        // category screen, has @Subscribe handlers.
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_select_to_subscribe),
                new EventFragmentHelper()
        );
    }

    private ContentProvider getAssociatedContentProvider() {
        String contentProviderId = getArguments().getString(CONTENT_PROVIDER_ID);

        if (sessionModel.getContentProviders() != null) {
            return sessionModel.getContentProviders().getContentProvider(contentProviderId);
        } else {
            return null;
        }
    }

    @Subscribe
    public void onEvent(ListOfMagazinesRetrievedEvent event) {
        // Hands the fetched magazines to the controller created in onCreateView.
        controller.onMagazinesRetrieved(event.getMagazines());
    }

    @Subscribe
    public void onEvent(MagazineSubscribeCompleteEvent event){
        // Forwards both the success flag and the magazine concerned, so the controller can react
        // to a failed subscription as well as a successful one.
        controller.onMagazineSubscribeComplete(event.getSuccess(), event.getSubscribedMagazine());
    }


}
