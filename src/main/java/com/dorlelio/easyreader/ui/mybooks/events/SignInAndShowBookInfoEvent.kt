/*
 * EventBus event naming the book whose info is shown after sign-in.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class SignInAndShowBookInfoEvent(val book: Book) : EventBus.Event
