// Stand-in for the call kit's ZegoAudioVideoContainer, which no registry here serves: a plain view that inflates
// from the call layouts and does nothing else.
package com.cyvalin.uikit.components.audiovideocontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZegoAudioVideoContainer extends FrameLayout {

    public ZegoAudioVideoContainer(Context context) {
        super(context);
    }

    public ZegoAudioVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
