/*
 * Adds one GeneralLoginEventsController, built around an AddSubscriptionActivity, to the EventBus
 * and removes it again. register and unregister pass the same controller object, so unregister
 * removes exactly what register added.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.events;

import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.ui.base.controller.GeneralLoginEventsController;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.AddSubscriptionActivity;

public class AddSubscriptionEventHub {
    final GeneralLoginEventsController controller;

    public AddSubscriptionEventHub(AddSubscriptionActivity activity) {
        this.controller = new GeneralLoginEventsController(activity, null);
    }

    public void register() {
        EventBus.register(controller);
    }

    public void unregister() {
        EventBus.unregister(controller);
    }
}
