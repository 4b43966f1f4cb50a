/*
 * Fragment that shows the fragment_welcome layout through a LayoutFragmentHelper and adds no logic
 * of its own.
 */
package com.dorlelio.easyreader.ui.welcome

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper

class WelcomeFragment : BaseFragment() {

    override fun getBaseFragmentHelper(): BaseFragmentHelper
        = LayoutFragmentHelper(R.layout.fragment_welcome)

    companion object {

        @JvmStatic
        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }
}
