/*
 * Shows the first, welcome page of the intro pager and lets the user skip the rest. Its
 * PersistentStorageModel is injected when the fragment is constructed. onCreateView then fills the
 * welcome text from two resource paragraphs and wires the skip button. The button records that the
 * intro was seen, then moves the activity's ViewPager to a fixed position that depends on layout
 * direction.
 */
package com.dorlelio.easyreader.ui.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper
import com.dorlelio.easyreader.utils.Utils
import javax.inject.Inject

/**
 * Page 1
 *
 * Welcome screen.
 **/
class IntroPagerWelcomeFragment : BaseFragment() {
    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    /**
     * Injection runs in the constructor, so persistentStorageModel is set before any skip click
     * can reach it.
     */
    init {
        Injector.get().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            val par1 = context?.resources?.getString(R.string.intro_page1_par1)
            val par2 = context?.resources?.getString(R.string.intro_page1_par2)

            val str = par1 + "\n\n" + par2
            view.findViewById<TextView>(R.id.intro_welcome_text).text = str


            // The pager belongs to the hosting activity, not this view; if it is not found, pager
            // is null and a skip only records the flag.
            val pager = activity?.findViewById<ViewPager>(R.id.pagerIntro)

            val skipButton = view.findViewById<Button>(R.id.intro_welcome_skip_button)
            skipButton.setOnClickListener {
                // The seen flag is stored before the page changes.
                persistentStorageModel.setSeenIntro()
                val rtl = Utils.isRTL
                // The pager order is reversed for right-to-left layouts
                val pos = when (rtl) {
                    // In right-to-left layouts the target page sits at index 0; otherwise it sits
                    // at index 3.
                    true -> 0
                    else -> 3
                }
                pager?.currentItem = pos

            }
        }

        return view
    }

    override fun getBaseFragmentHelper(): BaseFragmentHelper = LayoutFragmentHelper(R.layout.fragment_intro_pager_welcome)

    companion object {
        val TAG = "IntroPagerWelcomeFragment"

        @JvmStatic
        fun newInstance() = IntroPagerWelcomeFragment()
    }
}
