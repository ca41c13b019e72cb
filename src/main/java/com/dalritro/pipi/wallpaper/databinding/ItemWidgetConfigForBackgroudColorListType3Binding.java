/*
 * Binds the type3 colour-list item, a ConstraintLayout that holds an ImageView, imgPreView, and a
 * TextView, tvColor. Inflation passes the new tree to bind. bind finds imgPreView first and then
 * tvColor, stopping at the first one missing. The resource id of that child becomes part of the
 * thrown exception's message.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sybenor.glbz.R;

import unnamed.CipherStrings;

public final class ItemWidgetConfigForBackgroudColorListType3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPreView;

  @NonNull
  public final TextView tvColor;

  private ItemWidgetConfigForBackgroudColorListType3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgPreView, @NonNull TextView tvColor) {
    this.rootView = rootView;
    this.imgPreView = imgPreView;
    this.tvColor = tvColor;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from the app package's R, while bind resolves child ids through the
    // imported R. Attachment happens only through the addView below.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_backgroud_color_list_type3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imgPreView is checked first, so if both children are missing, the error reports imgPreView
      // and tvColor is never looked up.
      id = R.id.imgPreView;
      ImageView imgPreView = rootView.findViewById(id);
      if (imgPreView == null) {
        break missingId;
      }

      // The TextView type is not checked at runtime here; the generic findViewById result is
      // assigned as TextView, so a differently typed view with this id throws ClassCastException.
      id = R.id.tvColor;
      TextView tvColor = rootView.findViewById(id);
      if (tvColor == null) {
        break missingId;
      }

      // The binding is built only after both lookups succeed, which is what makes the public
      // fields safe to read without null checks.
      return new ItemWidgetConfigForBackgroudColorListType3Binding((ConstraintLayout) rootView,
          imgPreView, tvColor);
    }
    // Only a break reaches this line, and id holds the last id tried, which is the one that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
