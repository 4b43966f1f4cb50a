/*
 * Replaces the billing service with a stub whose calls never reach a store. initialize and
 * launchBilling do nothing. The two fetch methods call their callback at once, on the caller's
 * thread, with empty results.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.reader;

import android.app.Activity;
import android.content.Context;

import com.dorlelio.easyreader.dagger.app_modules.BillingModule;
import com.dorlelio.easyreader.model.BoughtVoicesContainer;
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice;
import com.dorlelio.easyreader.service.BillingService;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BillingTestModule extends BillingModule {

    public BillingTestModule() {
    }

    @Override
    public BillingService providesBillingService(Context context) {
        return new BillingService() {
            @Override
            public void initialize(@NotNull Activity activity) {

            }

            @Override
            public void getItemsToBuy(@NotNull List<PaidVoice> items, @NotNull Function1<? super List<PaidVoice>, Unit> onItemsFetched) {
                // Ignores the requested items and always reports an empty list, so nothing is
                // shown as available to buy.
                onItemsFetched.invoke(new ArrayList<>());
            }

            @Override
            public void launchBilling(@NotNull String productID) {

            }

            @Override
            public void getPurchasesIds(@NotNull Function1<? super BoughtVoicesContainer, Unit> onDataFetched) {
                // Reports an empty container, meaning no voice counts as bought.
                onDataFetched.invoke(new BoughtVoicesContainer(new HashSet<>()));
            }
        };
    }
}
