/*
 * The controller is attached after construction through the setter. Until then, or once it is set
 * back to null, key events are handled only by the WebView itself.
 */
package com.dorlelio.easyreader.ui.book_reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.dorlelio.easyreader.ui.book_reader.controller.KeyCommandsController;

/**
 * ReaderWebView extends WebView to pass dispatched key events on to a
 * KeyCommandsController, using a plain input connection.
 */
public class ReaderWebView extends WebView {

    /**
     * Stays null until setKeyCommandsController is called; passing null later detaches the
     * controller and stops forwarding.
     */
    @Nullable private KeyCommandsController keyCC;

    public ReaderWebView(Context context) {
        super(context);
    }

    public ReaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReaderWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setKeyCommandsController(@Nullable KeyCommandsController keyCC) {
        this.keyCC = keyCC;
    }

    @Nullable
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Passing false marks this view as not a full text editor, so input from the keyboard
        // reaches the view as key events that pass through dispatchKeyEvent below.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The WebView handles the event first, and its result is what gets returned. The
        // controller sees both down and up events afterwards, and it cannot change whether an
        // event counts as consumed.
        boolean result = super.dispatchKeyEvent(event);
        if (keyCC != null) {
            keyCC.key(event);
        }
        return result;
    }
}
