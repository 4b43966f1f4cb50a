/*
 * Shows a message from a content provider: a banner image, a title with the provider's name, the
 * message text and a tappable website link. start packs the provider id and the message into
 * intent extras. onCreate reads them back through two getters, and the id is resolved against the
 * session's content providers. When no provider resolves, every view is left unfilled. The layout,
 * toolbar and up arrow come from baseActivityHelper.
 */
package com.dorlelio.easyreader.ui.server_message

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.mimeren.bookshelfCore.ContentProvider
import com.squareup.picasso.Picasso
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.categoryBannerUrl
import com.dorlelio.easyreader.extensions.getRenderInfoValue
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import javax.inject.Inject

class ServerMessageActivity : BaseActivity() {
    val CONTENT_PROVIDER_ID: String = "ContentProvideIDKey"
    val LIBRARY_MESSAGE: String = "LibraryMessage"

    @Inject
    lateinit var sessionModel: SessionModel

    init {
        // Runs at construction, so sessionModel is set before onCreate uses the contentProvider
        // getter.
        Injector.get().inject(this)
    }

    fun start(ctx: Context, cpId: String?, libraryMessage: String?) {
        val intent = Intent(ctx, ServerMessageActivity::class.java)
        // These keys must match the ones the getters below read.
        intent.putExtra(CONTENT_PROVIDER_ID, cpId)
        intent.putExtra(LIBRARY_MESSAGE, libraryMessage)
        ctx.startActivity(intent)
    }

    /**
     * Recomputed from the intent on every access; it is null when the session has no provider list
     * or the lookup yields null.
     */
    private val contentProvider: ContentProvider?
        get() {
            val cpId = intent.getStringExtra(CONTENT_PROVIDER_ID)
            val cpWrapper = sessionModel.contentProviders
            return cpWrapper?.getContentProvider(cpId)
        }

    private val libraryMessage: String
        get() {
            val libraryMessage = intent.getStringExtra(LIBRARY_MESSAGE)
            // A missing extra becomes an empty string, so the message view never receives null.
            return libraryMessage ?: ""
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val libraryText = findViewById<TextView>(R.id.ServerMessageLibraryText)
        val image = findViewById<ImageView>(R.id.ServerMessageImage)
        val libraryMessageView = findViewById<TextView>(R.id.ServerMessageLibraryMessageText)
        val libraryLinkText = findViewById<TextView>(R.id.ServerMessageLibraryLinkText)

        // Each getter is read once here, so the provider lookup runs only once.
        val contentProvider = contentProvider
        val libraryMessageText = libraryMessage

        if (contentProvider != null) {
            Picasso.get().load(contentProvider.categoryBannerUrl).into(image)

            libraryText.text = baseContext.resources.getString(R.string.serverMessage_title) + "  " + contentProvider.name

            // The activity title is cleared because the heading text is shown in libraryText
            // instead.
            setTitle("")
            libraryMessageView.text = libraryMessageText
            libraryLinkText.text = contentProvider.getRenderInfoValue("website")

            libraryLinkText.setOnClickListener {
                val url = libraryLinkText.text.toString().let {
                    if (!it.startsWith("http://") && !it.startsWith("https://")) {
                        "http://$it"
                    } else {
                        it
                    }
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }
    }

    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
                ToolbarActivityHelper(R.layout.server_message),
                ProvideUpArrowActivityHelper()
        )
    }
}
