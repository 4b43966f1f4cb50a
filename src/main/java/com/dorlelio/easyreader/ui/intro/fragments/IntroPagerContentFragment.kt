/*
 * Shows a text page of the intro pager. After the base class builds the view from the layout given
 * by getBaseFragmentHelper, two paragraph strings are read from resources. They are joined and set
 * as the text of intro_content_text.
 */
package com.dorlelio.easyreader.ui.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper

class IntroPagerContentFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            // context is null once the fragment is detached, so the safe calls avoid a crash here.
            val par1 = context?.resources?.getString(R.string.intro_page3_par1)
            val par2 = context?.resources?.getString(R.string.intro_page3_par2)

            // Two newlines leave one empty line between the paragraphs.
            val str = par1 + "\n\n" + par2
            view.findViewById<TextView>(R.id.intro_content_text).text = str
        }

        return view
    }

    override fun getBaseFragmentHelper(): BaseFragmentHelper = LayoutFragmentHelper(R.layout.fragment_intro_pager_content)

    companion object {
        val TAG = "IntroPagerContentFragment"

        @JvmStatic
        fun newInstance() = IntroPagerContentFragment()
    }
}
