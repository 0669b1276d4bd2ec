// Stand-in for the call kit's BottomMenuBar, which no registry here serves: a plain view that inflates
// from the call layouts and does nothing else.
package com.cyvalin.uikit.prebuilt.call.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BottomMenuBar extends FrameLayout {

    public BottomMenuBar(Context context) {
        super(context);
    }

    public BottomMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
