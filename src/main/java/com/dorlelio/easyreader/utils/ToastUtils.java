/*
 * Shows short or long Android toasts from a string or a string resource id. Each helper returns
 * the toast it showed, so callers can change its text later with updateToast.
 */
package com.dorlelio.easyreader.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast showShortToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static Toast showShortToast(Context context, int messageResId) {
        Toast toast = Toast.makeText(context, context.getString(messageResId), Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static Toast showLongToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * Resolves the resource, then delegates to the String overload.
     */
    public static Toast showLongToast(Context context, int messageResId) {
        return showLongToast(context, context.getString(messageResId));
    }

    public static void updateToast(Context context, Toast toast, int resId) {
        updateToast(toast, context.getString(resId));
    }

    /**
     * Replaces the text and shows the same toast again instead of creating a new one.
     */
    public static void updateToast(Toast toast, String message) {
        toast.setText(message);
        toast.show();
    }

    /**
     * Unlike the other helpers, this returns nothing, so its toast cannot be updated.
     */
    public static void showNotImplementedYet(Context context) {
        Toast.makeText(context, "Not implemented yet.", Toast.LENGTH_SHORT).show();
    }
}
