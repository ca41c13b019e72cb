/*
 * Binds the charge theme set dialog layout: a background ImageView and views for the cancel,
 * watch-ad and membership-unlock buttons. bind finds the four in that order under the root and
 * builds the binding only when each exists. Otherwise it throws NullPointerException with the
 * first missing id's resource name. inflate is the usual way in, creating the tree before calling
 * bind.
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

import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.dialog_charge_theme_set, written the way the generated ones are. */
public final class DialogChargeThemeSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final View btnCancel;

  @NonNull
  public final View btnWatchAd;

  @NonNull
  public final View btnVipUnlock;

  private DialogChargeThemeSetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackground, @NonNull View btnCancel, @NonNull View btnWatchAd, @NonNull View btnVipUnlock) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.btnCancel = btnCancel;
    this.btnWatchAd = btnWatchAd;
    this.btnVipUnlock = btnVipUnlock;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeThemeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargeThemeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_charge_theme_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargeThemeSetBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out here with id still set to the searched id, so one
    // throw statement serves all four views.
    missingId: {
      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      // The ImageView cast happens on assignment, so a view of another type under this id throws
      // ClassCastException before this check.
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      View btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnWatchAd;
      View btnWatchAd = rootView.findViewById(id);
      if (btnWatchAd == null) {
        break missingId;
      }

      id = R.id.btnVipUnlock;
      View btnVipUnlock = rootView.findViewById(id);
      if (btnVipUnlock == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new DialogChargeThemeSetBinding((LinearLayout) rootView, ivBackground, btnCancel, btnWatchAd, btnVipUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
