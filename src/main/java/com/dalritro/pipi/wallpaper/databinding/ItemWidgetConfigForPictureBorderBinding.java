/*
 * Binds a picture-border list item whose root is a FrameLayout. It holds two ImageViews, ivCover
 * and ivSelected, and a plain View, vSelected. inflate uses the app package's R for the layout and
 * routes into bind. bind resolves the children through the imported R in the order ivCover,
 * ivSelected, vSelected and throws on the first one missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sybenor.glbz.R;

import unnamed.CipherStrings;

public final class ItemWidgetConfigForPictureBorderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final View vSelected;

  private ItemWidgetConfigForPictureBorderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCover, @NonNull ImageView ivSelected, @NonNull View vSelected) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivSelected = ivSelected;
    this.vSelected = vSelected;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForPictureBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForPictureBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent because it is passed here, but attachment is left to the
    // addView call guarded by attachToParent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_picture_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForPictureBorderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If ivCover is missing, the block ends at once and the later lookups never run, so the
      // error reports ivCover alone.
      id = R.id.ivCover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      // vSelected is typed as View, so this lookup accepts any view class that carries this id.
      id = R.id.vSelected;
      View vSelected = rootView.findViewById(id);
      if (vSelected == null) {
        break missingId;
      }

      // This line is reached only when all three children were found. The unchecked FrameLayout
      // cast throws ClassCastException for any other root type.
      return new ItemWidgetConfigForPictureBorderBinding((FrameLayout) rootView, ivCover, ivSelected,
          vSelected);
    }
    // id still holds the last id tried, and its resource name, such as package:id/ivSelected, is
    // appended so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
