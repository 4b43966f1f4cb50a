/*
 * Fills a library-information screen for one content provider with its title, banner image,
 * website link and a description text that is downloaded in the background. bindViews is the entry
 * point: it sets the title, runs the three bindings and pads the outer layout for system bars. The
 * description download is held as an RxJava subscription in a field, and onPause cancels it. Every
 * view is looked up when the object is constructed, so the activity's layout must already be set
 * by then.
 */
package com.dorlelio.easyreader.ui.manage_libraries.controller

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.mimeren.bookshelfCore.ContentProvider
import com.squareup.picasso.Picasso
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.categoryBannerUrl
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.getRenderInfoValue
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.service.ExternalResourceService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LibraryInformationController(
    val activity: BaseActivity,
    val cp: ContentProvider,
    val persistentStorageModel: PersistentStorageModel,
    val externalResourceService: ExternalResourceService
) {

    val TAG = javaClass.simpleName

    /**
     * These casts run at construction, so a missing id or a view of another type throws here
     * rather than later when binding.
     */
    val toolbar = activity.findViewById<View>(R.id.toolbar) as Toolbar
    val tvLibraryDescription = activity.findViewById<View>(R.id.library_information_tv) as TextView
    val tvLibraryUrl = activity.findViewById<View>(R.id.library_information_url) as TextView
    val tvLibraryImage = activity.findViewById<View>(R.id.library_banner_image) as ImageView

    fun bindViews() {
        with(activity) {
            setTitleInBaseActivity(cp.name)
            bindContentProvidersData()
            activity.findViewById<LinearLayout>(R.id.outer_layout)?.let { layout ->
                // Pad the layout so its content stays clear of system bars and display cutouts
                ViewCompat.setOnApplyWindowInsetsListener(layout) { _, insets ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
                    // Horizontal padding is the inset plus half the horizontal margin; for
                    // example, a 24 px right inset with a 16 px margin half gives 40 px. Top
                    // padding is forced to 0 and bottom matches the bar inset.
                    val right = bars.right + layout.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
                    val left = bars.left + layout.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
                    layout.setPadding(left, 0, right, bars.bottom)
                    insets
                }
            }
        }
    }

    private fun bindContentProvidersData() {
        bindLibraryDescription()
        bindLibraryUrl()
        // Picasso loads the banner asynchronously and sets it on the image view when it arrives.
        Picasso.get().load(cp.categoryBannerUrl).into(tvLibraryImage)
    }

    private fun bindLibraryUrl() {
        tvLibraryUrl.text = cp.getRenderInfoValue("website")
        tvLibraryUrl.setOnClickListener {
            var text = tvLibraryUrl.text.toString()
            if (!text.startsWith("http://") && !text.startsWith("https://"))
                text = "http://$text"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(text))
            activity.startActivity(intent)
        }
    }

    /**
     * Holds only the latest description download; bindLibraryDescription replaces it without
     * cancelling an earlier one.
     */
    private var subscription: Subscription? = null

    private fun bindLibraryDescription() {
        // The fetch runs on an IO thread and the result is delivered on the main thread, since the
        // TextView may only be changed there.
        subscription = externalResourceService.getTextFromUrl(cp.getRenderInfoValue("url_textonly"))
            .subscribeOn(Schedulers.io()) // to perform on non-ui thread
            .doOnTerminate { Log.i(TAG, "books: on terminate ") }
            .observeOn(AndroidSchedulers.mainThread()) // to operate in ui thread
            .subscribe({ onCompleted(it!!) }, this::onError)
    }

    /**
     * Failures are only logged, so the description view keeps whatever text it had.
     */
    private fun onError(e: Throwable) {
        Log.e(TAG, "error on downloading a decription:", e)
    }

    private fun onCompleted(it: String) {
        tvLibraryDescription.text = it
    }

    /**
     * Cancelling stops a late result from reaching a paused screen; within this class only
     * bindViews starts the download again.
     */
    fun onPause() {
        subscription?.unsubscribe()
    }

}
