/*
 * Gives typed access to the seven views of the gulu_fragment_mine layout: two TextViews, an
 * ImageView and four plain views under a LinearLayout root. Every instance comes from bind, either
 * directly or through inflate, and bind builds the holder only after finding every id below the
 * root. The fields are final, so a holder always refers to the views of the single tree it was
 * bound to.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.gulu_fragment_mine, written the way the generated ones are. */
public final class GuluFragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * vipEntry, reportEntry, appSwitchEntry and customerServiceEntry are typed View, so any widget
   * class may carry those ids; the TextView and ImageView fields must match their classes or bind
   * throws ClassCastException.
   */
  @NonNull
  public final View vipEntry;

  @NonNull
  public final View reportEntry;

  @NonNull
  public final View appSwitchEntry;

  @NonNull
  public final View customerServiceEntry;

  @NonNull
  public final TextView tvLoginState;

  private GuluFragmentMineBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUserName, @NonNull ImageView ivAvatar, @NonNull View vipEntry, @NonNull View reportEntry, @NonNull View appSwitchEntry, @NonNull View customerServiceEntry, @NonNull TextView tvLoginState) {
    this.rootView = rootView;
    this.tvUserName = tvUserName;
    this.ivAvatar = ivAvatar;
    this.vipEntry = vipEntry;
    this.reportEntry = reportEntry;
    this.appSwitchEntry = appSwitchEntry;
    this.customerServiceEntry = customerServiceEntry;
    this.tvLoginState = tvLoginState;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuluFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuluFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; a parent, when given, only provides
    // layout params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.gulu_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuluFragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Searched in the order tvUserName, ivAvatar, vipEntry, reportEntry, appSwitchEntry,
    // customerServiceEntry, tvLoginState; the first null breaks out with id still set to that
    // lookup.
    missingId: {
      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.vipEntry;
      View vipEntry = rootView.findViewById(id);
      if (vipEntry == null) {
        break missingId;
      }

      id = R.id.reportEntry;
      View reportEntry = rootView.findViewById(id);
      if (reportEntry == null) {
        break missingId;
      }

      id = R.id.appSwitchEntry;
      View appSwitchEntry = rootView.findViewById(id);
      if (appSwitchEntry == null) {
        break missingId;
      }

      id = R.id.customerServiceEntry;
      View customerServiceEntry = rootView.findViewById(id);
      if (customerServiceEntry == null) {
        break missingId;
      }

      id = R.id.tvLoginState;
      TextView tvLoginState = rootView.findViewById(id);
      if (tvLoginState == null) {
        break missingId;
      }

      return new GuluFragmentMineBinding((LinearLayout) rootView, tvUserName, ivAvatar, vipEntry, reportEntry, appSwitchEntry, customerServiceEntry, tvLoginState);
    }
    // getResourceName turns the failing id into its resource name, which is appended to the
    // CipherStrings.decodeText result to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
