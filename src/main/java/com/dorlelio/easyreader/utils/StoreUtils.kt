/*
 * Wraps the Google Play Billing client for subscription products: it looks up product details,
 * runs a purchase and lists the purchases the store reports. One BillingClient is built at
 * construction, and its listener forwards each purchase update to the replaceable purchaseCallback
 * field. purchaseProduct first looks up the product through getProductDescriptions, which opens a
 * connection with onConnection. It then installs its own purchaseCallback and launches the flow,
 * so the store's answer reaches the caller as a PurchaseStatus. The blockPurchase flag keeps a
 * second purchase from starting while one is in progress, and destroy ends the client connection.
 */
package com.dorlelio.easyreader.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

class StoreUtils(context: Context) {

    companion object {
        /**
         * Outcomes reported to purchaseProduct's callback; each exit path of that method maps to
         * exactly one value.
         */
        enum class PurchaseStatus(){
            ALREADY_OWNED,
            PURCHASE_FAILED,
            PURCHASE_SUCCEEDED,
            PURCHASE_CANCELED,
            PURCHASE_BLOCKED,
            NO_PRODUCTS,
            PRODUCT_NOT_SUPPORTED,
            MISSING_USER_ID,
        }
    }

    /**
     * Set true when a purchase starts and cleared on every early exit and when the purchase result
     * arrives; while it is true, purchaseProduct answers PURCHASE_BLOCKED at once.
     */
    private var blockPurchase: Boolean = false

    /**
     * Starts as a no-op, so updates that arrive before any purchase are dropped. Each
     * purchaseProduct call replaces it, so only the most recent caller is told the result.
     */
    private var purchaseCallback: (BillingResult, List<Purchase>?) -> Unit = { _, _ -> }
    private var billingClient:BillingClient

    /**
     * The listener calls purchaseCallback by reading the field when each update arrives, so later
     * reassignments by purchaseProduct take effect without rebuilding the client.
     */
    init {
        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            purchaseCallback(billingResult, purchases)
        }
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Starts a new connection on every call. success runs only for an OK setup code. Any other
     * code is logged with its number and debug message and then runs failed, and a service
     * disconnect also runs failed.
     */
    private fun onConnection(success: (result: BillingResult) -> Unit, failed: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    success(billingResult)
                } else {
                    Log.d(this::class.java.simpleName,"Connected to Google PlayStore but got error" +
                            " message: (${billingResult.responseCode}), ${billingResult.debugMessage}")
                    failed()
                }
            }
            override fun onBillingServiceDisconnected() {
                Log.d(this::class.java.simpleName,"Failed to connect to Google PlayStore")
                failed()
            }
        })
    }

    /**
     * Every id is queried as a subscription (SUBS). The callback gets the details list on OK and
     * an empty list on an error code or a failed connection, so an empty result can mean either an
     * unknown product or a store problem.
     */
    fun getProductDescriptions(productIds: List<String>,  callback: (List<ProductDetails>) -> Unit) {
        onConnection({
            val productList = mutableListOf<QueryProductDetailsParams.Product>()
            productIds.forEach {
                val product = QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
                productList.add(product)
            }

            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)

            billingClient.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
                if(billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    callback(productDetailsList)
                } else {
                    callback(listOf())
                }
            }
        }, { callback(listOf()) })
    }

    /**
     * The flag is set before the asynchronous lookup, so a second call made while the lookup is
     * still running already gets PURCHASE_BLOCKED.
     */
    fun purchaseProduct(activity: Activity, productId: String, productToken: String?, callback: (PurchaseStatus) -> Unit){
        if (blockPurchase) {
            callback(PurchaseStatus.PURCHASE_BLOCKED)
            return
        }
        blockPurchase = true
        getProductDescriptions(listOf(productId)) { products ->
            //If product does not exist or user is unable to buy
            if (products.isEmpty()) {
                // The flag must be cleared before each early return; otherwise no later purchase
                // could start.
                blockPurchase = false
                callback(PurchaseStatus.NO_PRODUCTS)
                return@getProductDescriptions
            }

            // Only one id was requested, so only the first details entry is used.
            var paramsBuilder = BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(products.first())

            // A null or empty token leaves the builder without an offer token; any other string is
            // passed through as the offer to buy.
            if (!productToken.isNullOrEmpty()) {
                paramsBuilder = paramsBuilder.setOfferToken(productToken)
            }

            val productDetailsParamsList = listOf(paramsBuilder.build())

            if (DolphinID.getID(activity).isEmpty()) {
                blockPurchase = false
                callback(PurchaseStatus.MISSING_USER_ID)
                return@getProductDescriptions
            }
            val  params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(DolphinID.getID(activity))

            // Installed before launchBillingFlow, so the listener already points here when the
            // result arrives. Success needs both an OK code and a non-null list: OK with null
            // purchases falls to PURCHASE_FAILED, as does any unlisted code.
            purchaseCallback = { billingResult, purchases ->
                blockPurchase = false
                when {
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                        callback(PurchaseStatus.PURCHASE_SUCCEEDED)
                    }
                    billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                        callback(PurchaseStatus.PURCHASE_CANCELED)
                    }
                    billingResult.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                        callback(PurchaseStatus.PRODUCT_NOT_SUPPORTED)
                    }
                    billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        callback(PurchaseStatus.ALREADY_OWNED)
                    }
                    else -> {
                        callback(PurchaseStatus.PURCHASE_FAILED)
                    }
                }
            }

            billingClient.launchBillingFlow(activity, params.build())

        }
    }

    /**
     * Does not call onConnection itself, so it relies on a connection already opened by an earlier
     * lookup or purchase.
     */
    fun getPurchases(products: (List<Purchase>) -> Unit){
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)

        val purchaseListener = PurchasesResponseListener { billingResult, purchases ->

            if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                products(purchases)
            } else {
                products(listOf())
            }
        }
        billingClient.queryPurchasesAsync(params.build(), purchaseListener)
    }

    /**
     * Ends the client's connection; call it once, when this object is no longer needed.
     */
    fun destroy(){
        billingClient.endConnection()
    }
}
