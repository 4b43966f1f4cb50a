/*
 * Callback the adapter invokes with the tapped magazine; the controller's implementation starts
 * the subscription.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.listener

import com.mimeren.bookshelfCore.Magazine

interface MagazineSubscribeClickListener {
    fun onMagazineClick(magazine: Magazine)
}
