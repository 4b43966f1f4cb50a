package com.dorlelio.easyreader.ui.book_reader.controller

import android.view.KeyEvent

/**
 * Should implement all the keyboard shortcuts here, instead here is a stub
 */
class KeyCommandsController : KeyCommandsControllerInterface {

    /**
     * Declines every key, so the caller's own handling always runs.
     */
    override fun key(event: KeyEvent): Boolean {
        // return true if the key was "spent" and will have no further scope
        // return false if the key was not implemented, and should carry on the chain back to the parent
        return false // represent a stub for keyboard shortcuts not yet implemented
    }
}
