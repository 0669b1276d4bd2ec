/*
 * Wraps the outgoing-call layout and keeps a typed reference to each of its required child views,
 * so callers do not look them up by id again. Both inflate overloads inflate the layout and pass
 * its root to bind. bind finds eight child views in a fixed order and builds an instance only when
 * every one exists. Otherwise it throws, naming the first id it could not find.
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
import com.cyvalin.uikit.prebuilt.call.invite.widget.ZegoCancelCallInvitationButton;

public final class CallLayoutOutgoingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callStateText;

  @NonNull
  public final TextView callStateText2;

  @NonNull
  public final RippleIconView callUserIcon;

  @NonNull
  public final TextView callUserName;

  @NonNull
  public final ZegoCancelCallInvitationButton callWaitingCancel;

  @NonNull
  public final ZegoSwitchCameraButton cameraSwitch;

  @NonNull
  public final FrameLayout customIcon;

  @NonNull
  public final TextureView textureView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the final fields
   * is ever null.
   */
  private CallLayoutOutgoingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callStateText, @NonNull TextView callStateText2,
      @NonNull RippleIconView callUserIcon, @NonNull TextView callUserName,
      @NonNull ZegoCancelCallInvitationButton callWaitingCancel,
      @NonNull ZegoSwitchCameraButton cameraSwitch, @NonNull FrameLayout customIcon,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.callStateText = callStateText;
    this.callStateText2 = callStateText2;
    this.callUserIcon = callUserIcon;
    this.callUserName = callUserName;
    this.callWaitingCancel = callWaitingCancel;
    this.cameraSwitch = cameraSwitch;
    this.customIcon = customIcon;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLayoutOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallLayoutOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater make layout params that suit parent without
    // adding the view, which leaves attaching to the explicit step below.
    View root = inflater.inflate(R.layout.call_layout_outgoing, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallLayoutOutgoingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Each step stores its id before searching, so a break leaves id on the missing view. For
    // example, if call_state_text is found but call_state_text2 is not, the exception names
    // call_state_text2 and the later ids are never checked.
    missingId: {
      id = R.id.call_state_text;
      TextView callStateText = ViewBindings.findChildViewById(rootView, id);
      if (callStateText == null) {
        break missingId;
      }

      id = R.id.call_state_text2;
      TextView callStateText2 = ViewBindings.findChildViewById(rootView, id);
      if (callStateText2 == null) {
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

      id = R.id.call_waiting_cancel;
      ZegoCancelCallInvitationButton callWaitingCancel = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingCancel == null) {
        break missingId;
      }

      id = R.id.camera_switch;
      ZegoSwitchCameraButton cameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitch == null) {
        break missingId;
      }

      id = R.id.custom_icon;
      FrameLayout customIcon = ViewBindings.findChildViewById(rootView, id);
      if (customIcon == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CallLayoutOutgoingBinding((ConstraintLayout) rootView, callStateText,
          callStateText2, callUserIcon, callUserName, callWaitingCancel, cameraSwitch, customIcon,
          textureView);
    }
    // getResourceName turns the numeric id into its resource name, so the message says which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
