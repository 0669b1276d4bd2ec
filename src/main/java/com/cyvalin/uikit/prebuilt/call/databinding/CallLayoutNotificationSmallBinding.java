/*
 * Binds the small call notification layout: accept and decline images plus name and type texts
 * under a RelativeLayout root. inflate builds it from call_layout_notification_small and passes it
 * to bind. bind resolves the four children by id and returns a binding only when all of them are
 * present, exposing them as public final fields.
 */
package com.cyvalin.uikit.prebuilt.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvalin.uikit.prebuilt.call.R;

public final class CallLayoutNotificationSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogCallAccept;

  @NonNull
  public final ImageView dialogCallDecline;

  @NonNull
  public final TextView dialogCallName;

  @NonNull
  public final TextView dialogCallType;

  private CallLayoutNotificationSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogCallAccept, @NonNull ImageView dialogCallDecline,
      @NonNull TextView dialogCallName, @NonNull TextView dialogCallType) {
    this.rootView = rootView;
    this.dialogCallAccept = dialogCallAccept;
    this.dialogCallDecline = dialogCallDecline;
    this.dialogCallName = dialogCallName;
    this.dialogCallType = dialogCallType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLayoutNotificationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallLayoutNotificationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is left to attachToParent, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.call_layout_notification_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallLayoutNotificationSmallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Lookups follow field order, and id tracks the current one, so the first null breaks out
    // naming that child. If dialog_call_decline is missing, for example, dialog_call_name and
    // dialog_call_type are never searched.
    missingId: {
      id = R.id.dialog_call_accept;
      ImageView dialogCallAccept = ViewBindings.findChildViewById(rootView, id);
      if (dialogCallAccept == null) {
        break missingId;
      }

      id = R.id.dialog_call_decline;
      ImageView dialogCallDecline = ViewBindings.findChildViewById(rootView, id);
      if (dialogCallDecline == null) {
        break missingId;
      }

      id = R.id.dialog_call_name;
      TextView dialogCallName = ViewBindings.findChildViewById(rootView, id);
      if (dialogCallName == null) {
        break missingId;
      }

      id = R.id.dialog_call_type;
      TextView dialogCallType = ViewBindings.findChildViewById(rootView, id);
      if (dialogCallType == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four lookups pass; any other root type
      // throws a ClassCastException here.
      return new CallLayoutNotificationSmallBinding((RelativeLayout) rootView, dialogCallAccept,
          dialogCallDecline, dialogCallName, dialogCallType);
    }
    // getResourceName resolves the first missing id to its package:type/entry name, which becomes
    // the tail of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
