/*
 * Wraps the layout shown while a call invitation is pending and gives typed access to its twelve
 * required views. These include the accept, refuse and cancel buttons with their labels, the
 * caller's name and icon, the camera switch and a TextureView. inflate inflates the layout and
 * hands the root to bind. bind checks each view in a fixed order and creates the binding only when
 * all are found, otherwise throwing for the first missing id. The references are final, so one
 * instance is tied to one inflated view tree for its whole life.
 */
package com.cyvalin.uikit.prebuilt.call.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvalin.uikit.components.audiovideo.ZegoSwitchCameraButton;
import com.cyvalin.uikit.components.internal.RippleIconView;
import com.cyvalin.uikit.prebuilt.call.R;
import com.cyvalin.uikit.prebuilt.call.invite.widget.ZegoAcceptCallInvitationButton;
import com.cyvalin.uikit.prebuilt.call.invite.widget.ZegoCancelCallInvitationButton;
import com.cyvalin.uikit.prebuilt.call.invite.widget.ZegoRefuseCallInvitationButton;

public final class CallLayoutWaitingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callStateText;

  @NonNull
  public final TextView callStateText2;

  @NonNull
  public final FrameLayout callUserCustomIcon;

  @NonNull
  public final RippleIconView callUserIcon;

  @NonNull
  public final TextView callUserName;

  @NonNull
  public final ZegoAcceptCallInvitationButton callWaitingAccept;

  @NonNull
  public final TextView callWaitingAcceptText;

  @NonNull
  public final ZegoCancelCallInvitationButton callWaitingCancel;

  @NonNull
  public final ZegoRefuseCallInvitationButton callWaitingRefuse;

  @NonNull
  public final TextView callWaitingRefuseText;

  @NonNull
  public final ZegoSwitchCameraButton cameraSwitch;

  @NonNull
  public final TextureView textureView;

  /**
   * Private so that an instance can only come from bind, after all twelve lookups have returned
   * non-null views.
   */
  private CallLayoutWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callStateText, @NonNull TextView callStateText2,
      @NonNull FrameLayout callUserCustomIcon, @NonNull RippleIconView callUserIcon,
      @NonNull TextView callUserName, @NonNull ZegoAcceptCallInvitationButton callWaitingAccept,
      @NonNull TextView callWaitingAcceptText, @NonNull ZegoCancelCallInvitationButton callWaitingCancel,
      @NonNull ZegoRefuseCallInvitationButton callWaitingRefuse,
      @NonNull TextView callWaitingRefuseText, @NonNull ZegoSwitchCameraButton cameraSwitch,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.callStateText = callStateText;
    this.callStateText2 = callStateText2;
    this.callUserCustomIcon = callUserCustomIcon;
    this.callUserIcon = callUserIcon;
    this.callUserName = callUserName;
    this.callWaitingAccept = callWaitingAccept;
    this.callWaitingAcceptText = callWaitingAcceptText;
    this.callWaitingCancel = callWaitingCancel;
    this.callWaitingRefuse = callWaitingRefuse;
    this.callWaitingRefuseText = callWaitingRefuseText;
    this.cameraSwitch = cameraSwitch;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLayoutWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallLayoutWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can produce matching layout params; attachment is
    // left to the branch below so both overloads share one path.
    View root = inflater.inflate(R.layout.call_layout_waiting, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here, since addView is invoked on
      // parent without a check.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a layout missing any required view fails
    // the same way from both inflate overloads.
    return bind(root);
  }

  @NonNull
  public static CallLayoutWaitingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is overwritten before every lookup and read only after a break, so it always holds the id
    // of the failed search. For example, if the accept button is found but
    // call_waiting_accept_text is missing, the loop stops there and the message names that text
    // view.
    missingId: {
      id = R.id.call_state_text;
      // findChildViewById searches the views below rootView, not rootView itself, so every id here
      // must belong to a descendant.
      TextView callStateText = ViewBindings.findChildViewById(rootView, id);
      if (callStateText == null) {
        break missingId;
      }

      id = R.id.call_state_text2;
      TextView callStateText2 = ViewBindings.findChildViewById(rootView, id);
      if (callStateText2 == null) {
        break missingId;
      }

      id = R.id.call_user_custom_icon;
      FrameLayout callUserCustomIcon = ViewBindings.findChildViewById(rootView, id);
      if (callUserCustomIcon == null) {
        break missingId;
      }

      id = R.id.call_user_icon;
      RippleIconView callUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (callUserIcon == null) {
        break missingId;
      }

      id = R.id.call_user_name;
      TextView callUserName = ViewBindings.findChildViewById(rootView, id);
      if (callUserName == null) {
        break missingId;
      }

      id = R.id.call_waiting_accept;
      ZegoAcceptCallInvitationButton callWaitingAccept = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingAccept == null) {
        break missingId;
      }

      id = R.id.call_waiting_accept_text;
      TextView callWaitingAcceptText = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingAcceptText == null) {
        break missingId;
      }

      id = R.id.call_waiting_cancel;
      ZegoCancelCallInvitationButton callWaitingCancel = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingCancel == null) {
        break missingId;
      }

      id = R.id.call_waiting_refuse;
      ZegoRefuseCallInvitationButton callWaitingRefuse = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingRefuse == null) {
        break missingId;
      }

      id = R.id.call_waiting_refuse_text;
      TextView callWaitingRefuseText = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingRefuseText == null) {
        break missingId;
      }

      id = R.id.camera_switch;
      ZegoSwitchCameraButton cameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitch == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly, since several
      // parameters share the type TextView and a swap would still compile.
      return new CallLayoutWaitingBinding((ConstraintLayout) rootView, callStateText, callStateText2,
          callUserCustomIcon, callUserIcon, callUserName, callWaitingAccept, callWaitingAcceptText,
          callWaitingCancel, callWaitingRefuse, callWaitingRefuseText, cameraSwitch, textureView);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the
    // NullPointerException names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
