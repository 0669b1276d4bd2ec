/*
 * Wraps the call activity's inflated layout, whose root view is itself the call fragment
 * container, so getRoot and callFragmentContainer return the same ConstraintLayout. Both inflate
 * overloads end in bind, which checks the root for null and casts it.
 */
package com.cyvalin.uikit.prebuilt.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvalin.uikit.prebuilt.call.R;

public final class CallActivityPrebuiltBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout callFragmentContainer;

  private CallActivityPrebuiltBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout callFragmentContainer) {
    this.rootView = rootView;
    this.callFragmentContainer = callFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallActivityPrebuiltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallActivityPrebuiltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it, with
    // attaching always refused here; attaching happens below and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.call_activity_prebuilt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallActivityPrebuiltBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a ConstraintLayout fails here with a ClassCastException, and this one
    // cast serves as both the root and the container field.
    ConstraintLayout view = (ConstraintLayout) rootView;

    return new CallActivityPrebuiltBinding((ConstraintLayout) rootView, view);
  }
}
