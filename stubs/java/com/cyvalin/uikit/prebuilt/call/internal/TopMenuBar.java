// Stand-in for the call kit's TopMenuBar, which no registry here serves: a plain view that inflates
// from the call layouts and does nothing else.
package com.cyvalin.uikit.prebuilt.call.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TopMenuBar extends FrameLayout {

    public TopMenuBar(Context context) {
        super(context);
    }

    public TopMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
