/*
 * Binds the call screen's layout under a ConstraintLayout root: an audio/video container, top and
 * bottom menu bars, a foreground parent frame and an elapsed-time text. The inflate overloads
 * build the view tree from call_fragment_call and hand it to bind. bind looks up each required
 * child by id and stores it in a public final field, so callers use these fields instead of
 * repeated lookups. bind either returns a binding with all five children present or throws.
 */
package com.cyvalin.uikit.prebuilt.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvalin.uikit.components.audiovideocontainer.ZegoAudioVideoContainer;
import com.cyvalin.uikit.prebuilt.call.R;
import com.cyvalin.uikit.prebuilt.call.internal.BottomMenuBar;
import com.cyvalin.uikit.prebuilt.call.internal.TopMenuBar;

public final class CallFragmentCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZegoAudioVideoContainer avcontainer;

  @NonNull
  public final com.cyvalin.uikit.prebuilt.call.internal.BottomMenuBar bottomMenuBar;

  @NonNull
  public final FrameLayout callRoomForegroundParent;

  @NonNull
  public final TextView timeElapsed;

  @NonNull
  public final com.cyvalin.uikit.prebuilt.call.internal.TopMenuBar topMenuBar;

  private CallFragmentCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZegoAudioVideoContainer avcontainer,
      @NonNull com.cyvalin.uikit.prebuilt.call.internal.BottomMenuBar bottomMenuBar,
      @NonNull FrameLayout callRoomForegroundParent, @NonNull TextView timeElapsed,
      @NonNull com.cyvalin.uikit.prebuilt.call.internal.TopMenuBar topMenuBar) {
    this.rootView = rootView;
    this.avcontainer = avcontainer;
    this.bottomMenuBar = bottomMenuBar;
    this.callRoomForegroundParent = callRoomForegroundParent;
    this.timeElapsed = timeElapsed;
    this.topMenuBar = topMenuBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallFragmentCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallFragmentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to attachToParent, which when true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.call_fragment_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallFragmentCallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Lookups run in a fixed order, and id always holds the id being checked. When a child is
    // missing, the break leaves id set to that first missing child, and later children are never
    // searched.
    missingId: {
      id = R.id.avcontainer;
      ZegoAudioVideoContainer avcontainer = ViewBindings.findChildViewById(rootView, id);
      if (avcontainer == null) {
        break missingId;
      }

      id = R.id.bottom_menu_bar;
      BottomMenuBar bottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBar == null) {
        break missingId;
      }

      id = R.id.call_room_foreground_parent;
      FrameLayout callRoomForegroundParent = ViewBindings.findChildViewById(rootView, id);
      if (callRoomForegroundParent == null) {
        break missingId;
      }

      id = R.id.time_elapsed;
      TextView timeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsed == null) {
        break missingId;
      }

      id = R.id.top_menu_bar;
      TopMenuBar topMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (topMenuBar == null) {
        break missingId;
      }

      // The root cast comes only after every lookup succeeds, so a layout whose root is not a
      // ConstraintLayout fails with a ClassCastException rather than the missing-view error.
      return new CallFragmentCallBinding((ConstraintLayout) rootView, avcontainer, bottomMenuBar,
          callRoomForegroundParent, timeElapsed, topMenuBar);
    }
    // getResourceName gives the full package:type/entry name, so if only top_menu_bar were
    // missing, the message would end in id/top_menu_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
