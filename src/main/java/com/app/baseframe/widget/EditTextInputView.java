package com.app.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input box of the register forms; setError shows its message on the box.
 */
public class EditTextInputView extends AppCompatEditText {

    public EditTextInputView(Context context) {
        super(context);
    }

    public EditTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
