/*
 * Search screen fragment. It inflates fragment_search_book through its helpers, hands the view and
 * three injected services to a SearchBookController, and then reacts to two bus events. New
 * results go straight to the controller. A pressed result is re-posted as a sticky navigation
 * event that carries its id, and then the activity is backed out. Both paths log a stats event.
 * The controller is set only in onCreateView, so the handlers rely on that having run first.
 */
package com.dorlelio.easyreader.ui.book_search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper
import com.dorlelio.easyreader.ui.book_search.controller.SearchBookController
import com.dorlelio.easyreader.ui.book_search.events.NavigateFromSearchResultStickyEvent
import com.dorlelio.easyreader.ui.book_search.events.SearchBookResultReceivedEvent
import com.dorlelio.easyreader.ui.book_search.events.SearchBookResultsPressedEvent
import com.dorlelio.easyreader.utils.StatsLogger

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe

class SearchBookFragment : BaseFragment() {
    @Inject lateinit var persistentStorageModel: PersistentStorageModel
    @Inject lateinit var readerService: ReaderService
    @Inject lateinit var readerSettingsStorage: ReaderSettingsStorage
    /**
     * Stays null until onCreateView runs, and both event handlers dereference it with !!.
     */
    var controller: SearchBookController? = null

    init {
        // Fields are injected at construction so that onCreateView can pass them to the
        // controller. injectToDagger performs the same injection.
        Injector.get().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view comes from the layout helper through the base class, and !! throws if none is
        // returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        // The cast throws if there is no activity or if the activity is not a BaseActivity.
        val activity = getActivity() as BaseActivity
        val controller = SearchBookController(
            activity, view, readerService, readerSettingsStorage, persistentStorageModel
        )
        this.controller = controller

        // Views are bound before the view is returned, so the controller is ready when results
        // arrive.
        controller.bindViews()

        return view
    }

    @Subscribe
    fun onEvent(event: SearchBookResultReceivedEvent) {
        // The result list goes to the controller first, and the search is logged after it.
        controller!!.onNewDataArrived(event.results)

        StatsLogger.instance.logEvent(StatsLogger.CamiEvent.bookSearch)
    }

    @Subscribe
    fun onEvent(event: SearchBookResultsPressedEvent) {
        // The id is posted before the back press, so it is already on the bus when this screen
        // closes.
        EventBus.postSticky(NavigateFromSearchResultStickyEvent(event.searchResultId))
        // With no activity the back step is skipped, but the sticky event has still been posted
        // and the stat is still logged.
        getActivity()?.onBackPressed()

        StatsLogger.instance.logEvent(StatsLogger.CamiEvent.navigateSearch)
    }

    override fun getBaseFragmentHelper(): BaseFragmentHelper {
        return MultipleFragmentHelper(
            LayoutFragmentHelper(R.layout.fragment_search_book),
            EventFragmentHelper()
        )
    }

    override fun injectToDagger() {
        Injector.get().inject(this)
    }

    companion object {
        val TAG: String = "SearchBookFragment"

        @JvmStatic
        fun newInstance(): SearchBookFragment {
            return SearchBookFragment()
        }
    }
}
