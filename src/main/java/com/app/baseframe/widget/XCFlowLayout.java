package com.app.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.app.baseframe.flowlayout.FlowLayout;

/**
 * The label rows of the search screen: children flow left to right onto new lines.
 */
public class XCFlowLayout extends FlowLayout {

    public XCFlowLayout(Context context) {
        super(context);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
