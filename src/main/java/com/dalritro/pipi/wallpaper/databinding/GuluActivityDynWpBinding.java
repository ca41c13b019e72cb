/*
 * Wraps the gulu_activity_dyn_wp layout: a LinearLayout root with the ivBack view and the
 * flContainer group, found once in bind and kept in final fields. Both inflate overloads route
 * through bind, so every instance passes the same missing-view check.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.gulu_activity_dyn_wp, written the way the generated ones are. */
public final class GuluActivityDynWpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivBack;

  /**
   * Typed ViewGroup, so the view carrying flContainer must be a container; any other class makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ViewGroup flContainer;

  private GuluActivityDynWpBinding(@NonNull LinearLayout rootView, @NonNull View ivBack, @NonNull ViewGroup flContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.flContainer = flContainer;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuluActivityDynWpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuluActivityDynWpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gulu_activity_dyn_wp, parent, false);
    // Attaching is done by hand after inflating unattached; a true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuluActivityDynWpBinding bind(@NonNull View rootView) {
    int id;
    // ivBack is looked up first, so if both views are missing the error names ivBack.
    missingId: {
      id = R.id.ivBack;
      View ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.flContainer;
      ViewGroup flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      return new GuluActivityDynWpBinding((LinearLayout) rootView, ivBack, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
