package com.dorlelio.easyreader.ui.book_reader.controller

import android.view.KeyEvent

/**
 * indicative implementation of keyboard and input device bindings.
 */
interface KeyCommandsControllerInterface {
    /**
     * Return true when the key is consumed, false to pass it on.
     */
    fun key(event: KeyEvent): Boolean
}
