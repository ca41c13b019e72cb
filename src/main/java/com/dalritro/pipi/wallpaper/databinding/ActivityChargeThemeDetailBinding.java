/*
 * Keeps typed references to the back view, the apply view, the background ImageView and the
 * LottieAnimationView of the charge theme detail layout. Both inflate methods build the view tree
 * and pass its root to bind, which finds each child once so callers can use the public fields
 * directly. The first child that cannot be found aborts binding with a NullPointerException naming
 * its id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.activity_charge_theme_detail, written the way the generated ones are. */
public final class ActivityChargeThemeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivBack;

  @NonNull
  public final View btnApply;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LottieAnimationView lottieView;

  private ActivityChargeThemeDetailBinding(@NonNull LinearLayout rootView, @NonNull View ivBack, @NonNull View btnApply, @NonNull ImageView ivBackground, @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnApply = btnApply;
    this.ivBackground = ivBackground;
    this.lottieView = lottieView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_charge_theme_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeThemeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break out of this labeled block leaves the first
    // missing view's id for the message.
    missingId: {
      id = R.id.ivBack;
      View ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btnApply;
      View btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.lottieView;
      // The result is cast to LottieAnimationView on assignment, so a view of a different type
      // under this id fails with ClassCastException.
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      return new ActivityChargeThemeDetailBinding((LinearLayout) rootView, ivBack, btnApply, ivBackground, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
