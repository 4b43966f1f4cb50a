/*
 * Wraps findViewById on a View or an Activity with a generic cast. Small helpers built on it set
 * text, click listeners and visibility by id.
 */
package com.dorlelio.easyreader.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public final class ViewUtils {

    // Can not be instantiated
    private ViewUtils() {}

    /**
     * T is inferred from the assignment target. Because the cast is unchecked, a wrong type fails
     * with ClassCastException at the caller, and an id that is not found yields null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(
            final View view, final int idResource
    ) {
        return (T) view.findViewById(idResource);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(
            final Activity activity, final int idResource
    ) {
        return (T) activity.findViewById(idResource);
    }

    /**
     * Argument order tells the overloads apart. Text first sets a CharSequence, while an int first
     * is a string resource id handed to TextView.setText(int).
     */
    public static void setText(
            final CharSequence text, final View view, final int idResource
    ) {
        final TextView textView = findView(view, idResource);

        textView.setText(text);
    }

    public static void setText(
            final CharSequence text, final Activity activity, final int idResource
    ) {
        final TextView textView = findView(activity, idResource);

        textView.setText(text);
    }

    /**
     * Here the first int is a string resource id, not text; the second int names the TextView.
     */
    public static void setText(
            final int idResource, final Activity activity, final int textViewIdResource
    ) {
        final TextView textView = findView(activity, textViewIdResource);

        textView.setText(idResource);
    }

    public static void setText(
            final int idResource, final View view, final int textViewIdResource
    ) {
        final TextView textView = findView(view, textViewIdResource);

        textView.setText(idResource);
    }

    public static void setOnClickListener(
            final Activity activity,
            final int idResource,
            final View.OnClickListener listener
    ) {
        findView(activity, idResource).setOnClickListener(listener);
    }

    public static void setOnClickListener(
            final View view,
            final int idResource,
            final View.OnClickListener listener
    ) {
        findView(view, idResource).setOnClickListener(listener);
    }

    /**
     * The view found must be a TextView or a subclass of it.
     */
    public static String getText(final View view, final int idResource) {
        return ((TextView) findView(view, idResource)).getText().toString();
    }

    /**
     * Applies one visibility value, such as View.GONE, to every view given; an empty argument list
     * does nothing.
     */
    public static void setVisibilities(final int visibility, final View... views) {
        for (final View view : views) {
            view.setVisibility(visibility);
        }
    }
}
