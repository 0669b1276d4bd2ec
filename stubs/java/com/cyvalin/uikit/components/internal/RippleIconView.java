// Stand-in for the call kit's RippleIconView, which no registry here serves: a plain view that inflates
// from the call layouts and does nothing else.
package com.cyvalin.uikit.components.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RippleIconView extends View {

    public RippleIconView(Context context) {
        super(context);
    }

    public RippleIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
