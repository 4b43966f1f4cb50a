/*
 * Builds a swipe list of texts by wrapping each MyText in its own MyTextItemAdapter. Each one gets
 * its list index and this adapter as its swipe item manager, and each insertion is notified at
 * that index.
 */
package com.dorlelio.easyreader.ui.my_texts

import android.app.Activity
import com.dorlelio.easyreader.model.MyText
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.adapter.BaseSwipeAdapter

class MyTextAdapter(activity: Activity,
                    myTexts: List<MyText>,
                    sessionModel: SessionModel)
    : BaseSwipeAdapter(ArrayList()) {

    init {
        for ((i, item) in myTexts.withIndex()) {
            adapters.add(MyTextItemAdapter(activity, item, i, this, sessionModel))
            notifyItemInserted(i)
        }
    }

}
