/*
 * Binds the member list layout, whose root is a CoordinatorLayout with four required children: the
 * ZegoMemberList, a down image, a LinearLayout and a title text. inflate reads
 * call_layout_memberlist and hands the tree to bind, which resolves the four children by id into
 * public final fields before any caller can reach them. A missing child surfaces as a
 * NullPointerException naming its id.
 */
package com.cyvalin.uikit.prebuilt.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvalin.uikit.components.memberlist.ZegoMemberList;
import com.cyvalin.uikit.prebuilt.call.R;

public final class CallLayoutMemberlistBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ZegoMemberList memberlist;

  @NonNull
  public final ImageView memberlistDown;

  @NonNull
  public final LinearLayout memberlistLayout;

  @NonNull
  public final TextView memberlistTitle;

  private CallLayoutMemberlistBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ZegoMemberList memberlist, @NonNull ImageView memberlistDown,
      @NonNull LinearLayout memberlistLayout, @NonNull TextView memberlistTitle) {
    this.rootView = rootView;
    this.memberlist = memberlist;
    this.memberlistDown = memberlistDown;
    this.memberlistLayout = memberlistLayout;
    this.memberlistTitle = memberlistTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The root is returned as a CoordinatorLayout, unlike the ConstraintLayout roots of the other
    // call bindings here, so callers get that type from getRoot without a cast.
    return rootView;
  }

  @NonNull
  public static CallLayoutMemberlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallLayoutMemberlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true the parent must be
    // non-null, or addView below throws.
    View root = inflater.inflate(R.layout.call_layout_memberlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallLayoutMemberlistBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Each child is checked right after its lookup, and the first null breaks out with id set to
    // that child. For example, a missing memberlist_layout leaves memberlist_title unsearched and
    // makes memberlist_layout the reported name.
    missingId: {
      id = R.id.memberlist;
      ZegoMemberList memberlist = ViewBindings.findChildViewById(rootView, id);
      if (memberlist == null) {
        break missingId;
      }

      id = R.id.memberlist_down;
      ImageView memberlistDown = ViewBindings.findChildViewById(rootView, id);
      if (memberlistDown == null) {
        break missingId;
      }

      id = R.id.memberlist_layout;
      LinearLayout memberlistLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberlistLayout == null) {
        break missingId;
      }

      id = R.id.memberlist_title;
      TextView memberlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberlistTitle == null) {
        break missingId;
      }

      // The root cast to CoordinatorLayout happens only once every child is found, so a wrong root
      // type shows up as a ClassCastException here.
      return new CallLayoutMemberlistBinding((CoordinatorLayout) rootView, memberlist,
          memberlistDown, memberlistLayout, memberlistTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
