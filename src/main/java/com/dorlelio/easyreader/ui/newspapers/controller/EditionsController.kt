package com.dorlelio.easyreader.ui.newspapers.controller

import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.DownloadStatus
import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.IssueDownload
import com.mimeren.bookshelfCore.Location
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getAllIssues
import com.dorlelio.easyreader.extensions.getContentProviderId
import com.dorlelio.easyreader.extensions.getFirstLocalLocation
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.isAbnormallyStopped
import com.dorlelio.easyreader.extensions.isComplete
import com.dorlelio.easyreader.extensions.isDownloading
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DownloadService
import com.dorlelio.easyreader.service.IssueService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.MagazinesService
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.newspapers.adapter.EditionsAdapter
import com.dorlelio.easyreader.ui.newspapers.events.OpenIssueInReaderEvent
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.StringUtils

class EditionsController constructor(
        val activity: MainActivity,
        val fragment: BaseFragment,
        recyclerView: RecyclerView,
        val magazineService: MagazinesService,
        val loginService: LoginService,
        val sessionModel: SessionModel,
        val issueService: IssueService,
        val downloadService: DownloadService
) : BaseRecyclerViewController<Issue>(fragment.context ?: activity, recyclerView) {

    private val TAG = "EditionsController"

    /**
     * Null means no progress update has been seen yet for the current download. It is also the
     * download that the abort confirmation cancels.
     */
    private var lastIssueDownload: IssueDownload? = null
    /**
     * Sentinel below the 0..100 range, so the first progress update always differs and sets the
     * dialog title. It is reset to -1 whenever a new download starts or one stops abnormally.
     */
    private var progressPercent: Int = -1

    override fun createAdapter(items: List<Issue>): BaseRecyclerViewAdapter {
        // No magazine is known until bindNewData supplies one.
        return EditionsAdapter(items, null)
    }

    override fun createAdapter(): BaseRecyclerViewAdapter {
        return EditionsAdapter(listOf<Issue>(), null)
    }

    /**
     * Intentionally adds no item decoration.
     */
    override fun addItemDecoration(recyclerView: RecyclerView) {}

    fun bindMagazineEditions(magazine: Magazine?) {
        magazine?.let {
            bindNewData(it.getAllIssues(), it)
            return
        }

        // If magazine is null, report it
        val text = "Could not bind magazine editions as it was null"
        ReportError.logExceptionToCrashlytics(Throwable(text))
    }

    fun bindNewData(issues: List<Issue>, magazine: Magazine) {
        recyclerView.adapter = EditionsAdapter(issues, magazine)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun bindViews() {
        initializeRecyclerView()
    }

    fun onUnsubscribeClicked(magazine: Magazine) {
        // Start unsubscribing from magazine.
        magazineService.initUnsubscribe(magazine)
    }

    fun onMagazineUnsubscribed(unsubscribedMagazine: Magazine) {
        // If this was last magazine in content provider, log out from responsible CP
        if (wasLastMagazineFromCp(unsubscribedMagazine)) {
            // performLogout pops the back stack itself after logout, so returning here avoids a
            // second pop.
            performLogout(unsubscribedMagazine)
            return
        }

        // Remove this controller from the back stack
        Log.i(TAG, "Magazine unsubscribed successfully.")

        fragment.fragmentManager?.let {
            // popBackStackImmediate must run on the main thread.
            activity.runOnUiThread {
                it.popBackStackImmediate()
            }
        } ?: run {
            ReportError.logExceptionToCrashlytics(Exception("FragmentManager was null in EditionsController after unsubscribing to magazine"))
        }
    }

    /**
     * Initializes logout from magazine content provider.
     * Asks user for confirmation. On click.
     */
    fun onLogoutClicked(magazine: Magazine) {
        // Get content provider from session and get its name for clarity in dialog
        val contentProvider = sessionModel.contentProviders?.getContentProvider(magazine.getContentProviderId())
        // An unknown provider gives an empty name in the dialog.
        val providerName = contentProvider?.name ?: ""

        // Ask for confirmation and perform logout on click.
        DialogUtils.Newspapers.showDialogConfirmLogout(activity, providerName, {
            performLogout(magazine)
        })
    }

    fun onIssueOpenClick(magazine: Magazine, issue: Issue) {
        if (!issue.GetAvailableLocally()) {
            startGettingIssueInfoForDownload(issue, magazine)
        } else {
            // Issue is available locally.
            openInReader(issue, magazine, issue.getFirstLocalLocation())
        }
    }

    /**
     * Asks issue service for the issue info. The download is started once the info
     * has been retrieved.
     */
    private fun startGettingIssueInfoForDownload(issue: Issue, magazine: Magazine) {
        // Show loading dialog. Once download has started, it will be replaced by downloading dialog.
        dialogDownloadingEdition = DialogUtils.showDialogProgress(context, R.string.general_loading, issue.getName())

        // The download itself starts later, in onIssueInfoRetrieved, once the info arrives.
        issueService.initGetIssueInfo(magazine, issue)
    }

    private var dialogDownloadingEdition: MaterialDialog? = null
    private var dialogDownloadAbort: MaterialDialog? = null

    /**
     * Stop downloading the given issue download.
     */
    private fun stopDownloadingIssue(issueDownload: IssueDownload?) {
        issueDownload?.let {
            downloadService.initiateAbortIssueDownload(it)
        }
    }

    /**
     * Handles updates when an issue has started/is downloading/or has finished downloading.
     */
    fun onIssueDownloadUpdated(downloadStatus: DownloadStatus?,
                               issue: Issue?, magazine: Magazine?, issueDownload: IssueDownload) {
        when {
            // Updates without a status are ignored.
            downloadStatus == null -> {
            }
            // Clears the progress state so a later attempt starts again from the loading dialog.
            downloadStatus.isAbnormallyStopped() -> {
                DialogUtils.stopProgressDialog(dialogDownloadingEdition)
                progressPercent = -1
                lastIssueDownload = null
                DialogUtils.showDialogFailure(activity,
                        R.string.bookInfo_failed_to_download_newspaper_msg)
            }
            downloadStatus.isComplete() -> {
                // Stop dialog after download has finished
                DialogUtils.stopProgressDialog(dialogDownloadingEdition)
                // Closes a pending abort confirmation, since there is nothing left to abort.
                dialogDownloadAbort?.dismiss()

                lastIssueDownload = null

                // If issue and magazine are known: open in reader.
                if (issue != null && magazine != null) {
                    // Opens at the location the download wrote to, not at the issue's first local
                    // location.
                    val locationToDownloadTo = issueDownload.GetLocalLocation()
                    openInReader(issue, magazine, locationToDownloadTo)
                }
            }
            downloadStatus.isDownloading() -> {
                // Replace loading dialog with downloading dialog on first progress update. Use lastIssueDownload to determine if it's the first
                if (issue != null && lastIssueDownload == null) {
                    showDownloadingDialog(issue)
                    lastIssueDownload = issueDownload
                }
                // Update dialog every time we get a new progress percentage.
                val newProgressPercent = Math.round(issueDownload.GetProgress() * 100).toInt()
                // The title is only rewritten when the rounded percent changes, not on every
                // progress callback.
                if (progressPercent != newProgressPercent) {
                    progressPercent = newProgressPercent
                    val downloadingString = activity.getString(R.string.general_downloading)
                    dialogDownloadingEdition?.setTitle("$downloadingString $progressPercent%")
                }
            }
            else -> Log.i(TAG, "Unhandled issue download status: $downloadStatus")
        }
    }

    private fun showDownloadingDialog(issue: Issue) {
        // Closes the loading dialog before the downloading dialog takes its place.
        DialogUtils.stopProgressDialog(dialogDownloadingEdition)
        val downloadingString = activity.getString(R.string.general_downloading)

        dialogDownloadingEdition = DialogUtils.Newspapers.showDialogDownloadingIssue(
                context, downloadingString, StringUtils.toS(issue.GetName()), cancelListener = {
            dialogDownloadAbort = DialogUtils.showDialogConfirmAbortDownload(activity, {
                // Does nothing if lastIssueDownload is null.
                stopDownloadingIssue(lastIssueDownload)
            }, {
                // Declining the abort shows the downloading dialog again.
                dialogDownloadingEdition?.show()
            })
        })
    }

    private fun openInReader(issue: Issue, magazine: Magazine, location: Location) {
        // Post event to open the issue at the given location in reader.
        EventBus.post(OpenIssueInReaderEvent(issue, magazine, location))
    }

    /**
     * Resets progress tracking before each new download, so the first progress update replaces the
     * loading dialog.
     */
    fun onIssueInfoRetrieved(retrievedIssue: Issue) {
        progressPercent = -1
        lastIssueDownload = null

        // Downloads into the session's selected magazine, not a magazine passed in here.
        downloadService.initIssueDownload(sessionModel.selectedMagazine, retrievedIssue, activity)
    }

    private fun wasLastMagazineFromCp(unsubscribedMagazine: Magazine): Boolean {
        val cnentProviderId = unsubscribedMagazine.getContentProviderId()
        // subscribedMagazines and its entries must be non-null here, or this throws.
        val magazines = sessionModel.subscribedMagazines!!

        // With no subscriptions left, the magazine is treated as the provider's last one, which
        // leads to logout.
        if (magazines.isEmpty())
            return true

        for (m in magazines) {
            // If there's another one with the same content provider, it was not last.
            if (m!!.getContentProviderId() == cnentProviderId && m.getId() != unsubscribedMagazine.getId())
                return false
        }
        // No other magazine with provider id. Return true.
        return true
    }

    private fun performLogout(magazine: Magazine) {
        // Get content provider and log out from it
        val contentProvider = sessionModel.contentProviders?.getContentProvider(magazine.getContentProviderId())
        // If the provider is unknown, there is no logout and no back-stack pop.
        contentProvider?.let {
            loginService.makeAsynchronousLogout(it, {
                activity.runOnUiThread {
                    Log.i(TAG, "Signed out from magazine content provider successfully.")

                    // Remove this controller from the back stack
                    fragment.apply {
                        // Pops only while the fragment is still attached; otherwise the case is
                        // reported.
                        if (isAdded()) {
                            parentFragmentManager.popBackStackImmediate()
                        } else {
                            ReportError.logExceptionToCrashlytics(Exception("FragmentManager was null in EditionsController after logging out from provider"))
                        }
                    }
                }
            }, LoginService.LoginReason.LoginCachedForRetrievingNewspaperIssues)
        }
    }


}
