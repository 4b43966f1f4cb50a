/*
 * Shows the customize page of the intro pager. After the base class builds the view, the first
 * paragraph is read as a format pattern and the screen-reader name from resources is filled into
 * it. That result is then joined with a second paragraph and set on intro_customize_text.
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

class IntroPagerCustomizeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            // Falls back to an empty pattern when there is no context, so String.format still gets
            // a non-null pattern.
            val par1 = context?.resources?.getString(R.string.intro_page2_par1_android) ?: ""
            val screenReader = context?.resources?.getString(R.string.zAndroid_android_screen_reader)
            // If the pattern has no format specifier, String.format ignores the extra argument.
            val par1_android = String.format(par1, screenReader)
            val par2 = context?.resources?.getString(R.string.intro_page2_par2) ?: ""

            // The result is the first paragraph, an empty line, then the second paragraph.
            val str = "%s\n\n%s".format(par1_android, par2)
            view.findViewById<TextView>(R.id.intro_customize_text).text = str
        }

        return view
    }


    override fun getBaseFragmentHelper(): BaseFragmentHelper = LayoutFragmentHelper(R.layout.fragment_intro_pager_customize)

    companion object {
        val TAG = "IntroPagerCustomizeFragment"

        @JvmStatic
        fun newInstance() = IntroPagerCustomizeFragment()
    }
}
