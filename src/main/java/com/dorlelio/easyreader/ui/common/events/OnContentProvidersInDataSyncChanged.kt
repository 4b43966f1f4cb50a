/*
 * An EventBus event type that carries no data.
 */
package com.dorlelio.easyreader.ui.common.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnContentProvidersInDataSyncChanged: EventBus.Event {}
