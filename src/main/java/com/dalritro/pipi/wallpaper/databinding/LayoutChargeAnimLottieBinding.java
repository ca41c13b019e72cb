/*
 * Gives typed access to the layout_charge_anim_lottie layout, a FrameLayout root holding one
 * LottieAnimationView. inflate creates the tree and bind finds lottieView below the root,
 * returning the holder or throwing when it is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.layout_charge_anim_lottie, written the way the generated ones are. */
public final class LayoutChargeAnimLottieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieView;

  private LayoutChargeAnimLottieBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.lottieView = lottieView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChargeAnimLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeAnimLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_charge_anim_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChargeAnimLottieBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always means lottieView was missing, and the throw reports its
    // resource name.
    missingId: {
      id = R.id.lottieView;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, and the view with id lottieView must be a
      // LottieAnimationView; either mismatch throws ClassCastException.
      return new LayoutChargeAnimLottieBinding((FrameLayout) rootView, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
