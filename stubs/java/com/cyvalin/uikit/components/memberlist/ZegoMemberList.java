// Stand-in for the call kit's ZegoMemberList, which no registry here serves: a plain view that inflates
// from the call layouts and does nothing else.
package com.cyvalin.uikit.components.memberlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZegoMemberList extends FrameLayout {

    public ZegoMemberList(Context context) {
        super(context);
    }

    public ZegoMemberList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
