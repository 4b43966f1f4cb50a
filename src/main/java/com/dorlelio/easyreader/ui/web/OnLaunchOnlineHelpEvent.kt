/*
 * Bus event with no data that makes HelpEventsController open help.
 */
package com.dorlelio.easyreader.ui.web

import com.dorlelio.easyreader.eventbus.EventBus

class OnLaunchOnlineHelpEvent : EventBus.Event
