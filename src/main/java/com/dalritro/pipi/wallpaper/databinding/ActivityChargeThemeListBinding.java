/*
 * Binds the charge theme list layout to fields for its back view, its PageRefreshLayout and its
 * RecyclerView. inflate turns the layout resource into a view tree, and bind looks up the three
 * children in that order, stopping at the first one that is absent. The binding is created only
 * when all three exist.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.drake.brv.PageRefreshLayout;
import unnamed.CipherStrings;

/** View binding of R.layout.activity_charge_theme_list, written the way the generated ones are. */
public final class ActivityChargeThemeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivBack;

  @NonNull
  public final PageRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private ActivityChargeThemeListBinding(@NonNull LinearLayout rootView, @NonNull View ivBack, @NonNull PageRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received as the top of the tree.
    return rootView;
  }

  @NonNull
  public static ActivityChargeThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_charge_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeThemeListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for every failed lookup. At that point id still holds
    // the id that was being searched, for example R.id.refreshLayout when only ivBack exists.
    missingId: {
      id = R.id.ivBack;
      View ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PageRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityChargeThemeListBinding((LinearLayout) rootView, ivBack, refreshLayout, recyclerView);
    }
    // getResourceName gives a full name in the form package:id/refreshLayout, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
