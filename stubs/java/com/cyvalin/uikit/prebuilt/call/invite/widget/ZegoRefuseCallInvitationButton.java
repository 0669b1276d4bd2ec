// Stand-in for the call kit's ZegoRefuseCallInvitationButton, which no registry here serves: a plain view that inflates
// from the call layouts and does nothing else.
package com.cyvalin.uikit.prebuilt.call.invite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZegoRefuseCallInvitationButton extends View {

    public ZegoRefuseCallInvitationButton(Context context) {
        super(context);
    }

    public ZegoRefuseCallInvitationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
