package com.dorlelio.easyreader.ui.main_drawer.controller.events

import com.dorlelio.easyreader.eventbus.EventBus

/*
Signifies that the dialog for book import should be shown
 */
class BookImportOpenDialogEvent : EventBus.Event
