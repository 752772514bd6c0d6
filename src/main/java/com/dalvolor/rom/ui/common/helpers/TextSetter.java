/*
 * Every public method ends in set, which writes the text and returns the TextView. The variants
 * differ only in whether an activity, a dialog or a parent view is searched. A missing id makes
 * set throw a NullPointerException, and a view that is not a TextView makes the cast throw a
 * ClassCastException.
 */
package com.dalvolor.rom.ui.common.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Finds a TextView by id in an activity, a dialog or a view, sets the given text on it and
 * returns it.
 */
public class TextSetter {

    private static TextView set(TextView view, String text) {
        view.setText(text);
        return view;
    }

    public static TextView findTextById(Activity activity, int id, String text) {
        return set((TextView) activity.findViewById(id), text);
    }

    public static TextView findTextById(Dialog dialog, int id, String text) {
        return set((TextView) dialog.findViewById(id), text);
    }

    /**
     * Aliases of findTextById, with identical behaviour.
     */
    public static TextView setText(Activity activity, int id, String text) {
        return findTextById(activity, id, text);
    }

    public static TextView setText(Dialog dialog, int id, String text) {
        return findTextById(dialog, id, text);
    }

    public static TextView findAndSetText(Activity activity, int id, String text) {
        return findTextById(activity, id, text);
    }

    /**
     * The search covers only the parent's subtree.
     */
    public static TextView findTextInView(Context context, View parent, int id, String text) {
        return set((TextView) parent.findViewById(id), text);
    }

    public static TextView setTextInView(Context context, View parent, int id, String text) {
        return findTextInView(context, parent, id, text);
    }
}
