/*
 * Wraps a Google Play BillingClient tied to one Activity and uses it to look up prices for paid
 * voices, list owned voices and start a purchase. initialize must run first: it builds the client
 * with a purchase listener and starts the connection, and the other methods reach the client
 * through null-safe calls. Before initialize, getItemsToBuy and getPurchasesIds return empty
 * results through their callbacks, and launchBilling only logs. Completed purchases are not
 * returned by launchBilling; they arrive in the listener and are posted as PurchaseEvent on the
 * EventBus. Every query uses the in-app product type.
 */
package com.dorlelio.easyreader.service

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.BoughtVoicesContainer
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.PurchaseEvent

open class BillingService {
    private val TAG = BillingService::class.simpleName

    /**
     * Stays null until initialize; each method below uses this null to pick its fallback path.
     */
    private var _billingClient: BillingClient? = null
    /**
     * Kept only so launchBilling can pass an Activity to launchBillingFlow.
     */
    private var _activity: Activity? = null

    open fun initialize(activity: Activity) {
        _activity = activity
        _billingClient = BillingClient
                .newBuilder(activity)
                .enablePendingPurchases()
                .setListener { billingResult: BillingResult, purchases: List<Purchase>? ->
                    when {
                        // The purchase list can be null even when the code is OK, so both checks
                        // are needed before iterating.
                        billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                            // Because pending purchases are enabled, a purchase can arrive in a
                            // pending state; only PURCHASED ones are posted, and the rest are just
                            // logged.
                            purchases.forEach { purchase ->
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    Log.v(TAG, "Purchase registered: ${purchase.orderId}")
                                    EventBus.post(PurchaseEvent(purchase))
                                } else {
                                    Log.i(TAG, "Purchase not completed yet, state: ${purchase.purchaseState}")
                                }
                            }
                        }
                        billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                            Log.i("tag-dev", "user cancelled a purchase.")
                        }
                        else -> {
                            Log.i("tag-dev", "other purchase incident: ${billingResult.responseCode}")
                        }
                    }

                }
                .build()

        Log.i(TAG, "Billing client initialized: ${_billingClient != null}")

        // startConnection is asynchronous, so queries made right after initialize may run before
        // setup finishes; the setup result and any disconnect are only logged here.
        _billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.i("tag-dev billing", "onBillingSetupFinished: ${billingResult.responseCode}")
            }

            override fun onBillingServiceDisconnected() {
                Log.i(TAG, "Billing service was disconnected")
            }
        }) ?: Log.w(TAG, "Could not start billing connection as Billing Client is not initialized.");

    }

    /**
     * Asks Play for details of the given voices and hands back those Play returns, with Play's
     * price text, numeric price and currency code written into them.
     */
    open fun getItemsToBuy(voicesFromJSON: List<PaidVoice>, callback: (List<PaidVoice>) -> Unit) {
        /*
            To do what we need, we want to get a map of voices with IDs as keys,
            so that we don't need to iterate over JSON voices list every time,
            instead we can use "contains" method
         */
        val idToVoiceMap = voicesFromJSON.associateBy { it.id }.toMutableMap()

        // These ids are sent as SKUs, so they must equal the product ids configured in Play.
        val voicesIds = voicesFromJSON.map {
            it.id
        }
        // SkuDetailsParams accepts 2 parameters: list of voices ID (called SKU), and product type.
        val params = SkuDetailsParams.newBuilder()
                .setSkusList(voicesIds)
                .setType("inapp")

        _billingClient?.querySkuDetailsAsync(params.build(), object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>?
            ) {
                Log.d(TAG, "Billing response code: ${billingResult.responseCode}, voices skus: ${skuDetailsList?.size}")
                // billingResult.responseCode == OK doesn't guarantee we have sth in response voices
                // list. It can also be empty list.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || skuDetailsList.isNullOrEmpty()) {
                    Log.w(
                            TAG,
                            "Loading of available voices returned non-OK billing response code: ${billingResult.responseCode}, or an empty list: ${skuDetailsList?.size}"
                    )
                    return
                }

                val voicesWithPriceAndCurrency = mutableListOf<PaidVoice>()
                skuDetailsList.forEach {
                    val voiceIdFromProductList = it.sku
                    // Null when Play returns a SKU that is not in the input list; such entries are
                    // skipped by the let below.
                    val voice = idToVoiceMap[voiceIdFromProductList]

                    if (idToVoiceMap.contains(voiceIdFromProductList)) {
                        // The map holds the same PaidVoice objects as voicesFromJSON, so these
                        // writes change the caller's objects in place.
                        voice?.priceFromPlayStore = it.price

                        // priceAmountMicros is the price in micro-units,
                        // a millionth part of the currency unit,
                        // therefore we divide it by 1 000 000
                        voice?.price = it.priceAmountMicros.toDouble() / 1000000

                        // For example, priceAmountMicros 1990000 becomes a price of 1.99.
                        voice?.currencyCode = it.priceCurrencyCode
                    }
                    voice?.let { it1 -> voicesWithPriceAndCurrency.add(it1) }
                }

                // The result follows the order of Play's list, not the input order, and leaves out
                // voices Play did not return.
                callback(voicesWithPriceAndCurrency)
            }
        }) ?: callback(emptyList()) // if the billing client is not initialized, return empty list
    }

    /**
     * Passes back the set of SKUs the user owns; a non-OK response or a missing client gives an
     * empty container.
     */
    open fun getPurchasesIds(callback: (BoughtVoicesContainer) -> Unit) {
        _billingClient?.queryPurchasesAsync("inapp") { billingResult, purchaseList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Pending purchases are filtered out, and only the first SKU of each purchase is
                // taken; the set collapses duplicates.
                val boughtVoicesIDs: Set<String> = purchaseList
                        .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        .mapNotNull { it.skus.first() }
                        .toHashSet()

                val boughtVoices = BoughtVoicesContainer(boughtVoicesIDs)
                callback(boughtVoices)
            } else {
                Log.w(TAG, "received non-ok billing code: ${billingResult.responseCode}")
                callback(BoughtVoicesContainer(hashSetOf()))
            }
        } ?: callback(BoughtVoicesContainer(hashSetOf()))
    }

    /**
     * Looks up the single SKU and, if Play returns its details, opens the purchase screen; the
     * outcome comes back through the listener set in initialize.
     */
    open fun launchBilling(voiceId: String) {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(voiceId))
            .setType(BillingClient.SkuType.INAPP)
        _billingClient?.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            Log.d(TAG, "Sky details billing result: ${billingResult.debugMessage}")
            skuDetailsList?.forEach {
                Log.v(TAG, "Sku details: ${it.description} (${it.price})")
            }
            // Only the first entry is used; when the list is empty or null, no flow is started.
            val skuDetails: SkuDetails? = skuDetailsList?.firstOrNull()

            if (skuDetails != null) {
                val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()

                // The flow needs the Activity stored by initialize, which is set together with the
                // client.
                _activity?.let {
                    _billingClient?.launchBillingFlow(it, flowParams)
                }
            }
        } ?: Log.w(TAG, "Will not launch billing as Billing Client is not initialized.");
    }
}
