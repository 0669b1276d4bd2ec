// Stand-in for the call kit's ZegoSwitchCameraButton, which no registry here serves: a plain view that inflates
// from the call layouts and does nothing else.
package com.cyvalin.uikit.components.audiovideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZegoSwitchCameraButton extends View {

    public ZegoSwitchCameraButton(Context context) {
        super(context);
    }

    public ZegoSwitchCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
