/*
 * Binds the incoming-call layout under a ConstraintLayout root: a RippleIconView for the caller,
 * the caller name, two state texts, accept and refuse images each with a caption text, and a
 * custom_icon frame. inflate builds the tree from call_layout_incoming and passes it to bind,
 * which resolves every child by id into public final fields. A binding is created only when all
 * nine children are found; otherwise bind throws, naming the first absent id.
 */
package com.cyvalin.uikit.prebuilt.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvalin.uikit.components.internal.RippleIconView;
import com.cyvalin.uikit.prebuilt.call.R;

public final class CallLayoutIncomingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callStateText;

  @NonNull
  public final TextView callStateText2;

  /**
   * The lookup in bind is typed to RippleIconView, so a different view class under call_user_icon
   * fails with a ClassCastException at assignment rather than at the null check.
   */
  @NonNull
  public final RippleIconView callUserIcon;

  @NonNull
  public final TextView callUserName;

  @NonNull
  public final ImageView callWaitingAccept;

  @NonNull
  public final TextView callWaitingAcceptText;

  @NonNull
  public final ImageView callWaitingRefuse;

  @NonNull
  public final TextView callWaitingRefuseText;

  /**
   * Only the frame itself is held here; anything later added inside it is not tracked by the
   * binding.
   */
  @NonNull
  public final FrameLayout customIcon;

  private CallLayoutIncomingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callStateText, @NonNull TextView callStateText2,
      @NonNull RippleIconView callUserIcon, @NonNull TextView callUserName,
      @NonNull ImageView callWaitingAccept, @NonNull TextView callWaitingAcceptText,
      @NonNull ImageView callWaitingRefuse, @NonNull TextView callWaitingRefuseText,
      @NonNull FrameLayout customIcon) {
    this.rootView = rootView;
    this.callStateText = callStateText;
    this.callStateText2 = callStateText2;
    this.callUserIcon = callUserIcon;
    this.callUserName = callUserName;
    this.callWaitingAccept = callWaitingAccept;
    this.callWaitingAcceptText = callWaitingAcceptText;
    this.callWaitingRefuse = callWaitingRefuse;
    this.callWaitingRefuseText = callWaitingRefuseText;
    this.customIcon = customIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLayoutIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallLayoutIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is decided by attachToParent, which
    // when true requires a non-null parent.
    View root = inflater.inflate(R.layout.call_layout_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallLayoutIncomingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Nine lookups run in declaration order, and a null from any of them breaks out with id still
    // set to that child. For instance, if call_state_text2 is absent, call_user_icon and every
    // later id are never searched.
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

      id = R.id.call_waiting_accept;
      ImageView callWaitingAccept = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingAccept == null) {
        break missingId;
      }

      id = R.id.call_waiting_accept_text;
      TextView callWaitingAcceptText = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingAcceptText == null) {
        break missingId;
      }

      id = R.id.call_waiting_refuse;
      ImageView callWaitingRefuse = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingRefuse == null) {
        break missingId;
      }

      id = R.id.call_waiting_refuse_text;
      TextView callWaitingRefuseText = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingRefuseText == null) {
        break missingId;
      }

      id = R.id.custom_icon;
      FrameLayout customIcon = ViewBindings.findChildViewById(rootView, id);
      if (customIcon == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups; a root that is not a ConstraintLayout
      // throws a ClassCastException instead of the missing-view message.
      return new CallLayoutIncomingBinding((ConstraintLayout) rootView, callStateText,
          callStateText2, callUserIcon, callUserName, callWaitingAccept, callWaitingAcceptText,
          callWaitingRefuse, callWaitingRefuseText, customIcon);
    }
    // This is reached only through a break, so id is always the id of a child that was not found,
    // and getResourceName turns it into a full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
