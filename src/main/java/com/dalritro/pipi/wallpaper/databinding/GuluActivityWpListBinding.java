/*
 * Binds the gulu_activity_wp_list layout: a LinearLayout root holding the ivBack view, the tvTitle
 * text and the flContainer group. inflate creates the tree and hands it to bind, which resolves
 * the three ids in order and only constructs the holder when all are present; otherwise it throws
 * with the first missing id's resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.gulu_activity_wp_list, written the way the generated ones are. */
public final class GuluActivityWpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared ViewGroup rather than View, so the layout must give flContainer a container class or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ViewGroup flContainer;

  private GuluActivityWpListBinding(@NonNull LinearLayout rootView, @NonNull View ivBack, @NonNull TextView tvTitle, @NonNull ViewGroup flContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.flContainer = flContainer;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuluActivityWpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuluActivityWpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root that parent's layout params
    // without adding it, so the root is added at most once.
    View root = inflater.inflate(R.layout.gulu_activity_wp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuluActivityWpListBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ivBack, tvTitle, flContainer; id always holds the one being searched, which
    // is what the throw reports.
    missingId: {
      id = R.id.ivBack;
      View ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.flContainer;
      ViewGroup flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      return new GuluActivityWpListBinding((LinearLayout) rootView, ivBack, tvTitle, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
