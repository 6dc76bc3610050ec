/*
 * Asks the system input method manager to show the soft keyboard for a view, after focusing it, or
 * to hide it for the view's window.
 */
package com.zalterel.payplay.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for an input view, or hides it.
 */
public class KeyboardUtils {

    public static void showKeyboard(View view) {
        // The view takes focus first so the keyboard is shown for it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
