/*
 * EditText that reports the back key to a listener before the input method handles it, as a hook
 * for noticing the keyboard being closed with back.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 能监听返回键收起软键盘的 EditText
 */
public class TextEditTextView extends EditText
{
    private OnKeyBoardHideListener listener;

    public TextEditTextView(Context context)
    {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // Fires only on key release, so one back press notifies once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null)
        {
            listener.onKeyHide(keyCode, event);
        }
        // The event is still passed to the default handling, so the keyboard closes as usual.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnKeyBoardHideListener
    {
        void onKeyHide(int keyCode, KeyEvent event);
    }
}
