package com.app.baseframe.widget;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A snackbar that stays until dismissed, telling the user why a permission is asked for while the
 * system asks.
 */
public class SnackBarUtil {

    public static Snackbar show(Activity activity, View anchor, String title, String message) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(anchor, title + "\n" + message, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        return snackbar;
    }
}
