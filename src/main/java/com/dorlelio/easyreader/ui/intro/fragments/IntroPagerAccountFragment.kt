/*
 * Shows the account page of the intro pager, using the layout named by getBaseFragmentHelper. Once
 * the base class has built the view, an IntroPagerAccountController is created around that view
 * and this fragment, and it binds its views straight away. When the view is destroyed, the
 * controller is notified first and only then does the base class tear the view down.
 */
package com.dorlelio.easyreader.ui.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper
import com.dorlelio.easyreader.ui.intro.controller.IntroPagerAccountController

class IntroPagerAccountFragment : BaseFragment() {
    val TAG = "IntroPagerAccountFragment"

    private var controller: IntroPagerAccountController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // If the base class returns null, no controller is created on this pass.
        if (view != null) {
            controller = IntroPagerAccountController(view, this)
            controller?.bindViews()
        }

        return view
    }

    override fun onDestroyView() {
        // The controller is told before super runs, so its views are still in place.
        controller?.onDestroyView()
        super.onDestroyView()
    }

    override fun getBaseFragmentHelper(): BaseFragmentHelper = LayoutFragmentHelper(R.layout.fragment_intro_pager_account)

    companion object {
        @JvmStatic
        fun newInstance() = IntroPagerAccountFragment()
    }
}
