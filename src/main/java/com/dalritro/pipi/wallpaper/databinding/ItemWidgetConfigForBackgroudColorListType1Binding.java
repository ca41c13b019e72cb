/*
 * Binds the type1 colour-list item, a ConstraintLayout that holds colorImageView and
 * colorSelectLabel, which bind checks in that order. Callers either inflate the layout, which
 * routes into bind, or bind a view they already hold. A missing child stops construction with a
 * NullPointerException that names that child's id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sybenor.glbz.R;

import unnamed.CipherStrings;

public final class ItemWidgetConfigForBackgroudColorListType1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView colorImageView;

  @NonNull
  public final ImageView colorSelectLabel;

  private ItemWidgetConfigForBackgroudColorListType1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView colorImageView, @NonNull ImageView colorSelectLabel) {
    this.rootView = rootView;
    this.colorImageView = colorImageView;
    this.colorSelectLabel = colorSelectLabel;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params.
    // The explicit addView then decides attachment, and it throws if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_backgroud_color_list_type1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it names exactly the view that
      // was not found.
      id = R.id.colorImageView;
      ImageView colorImageView = rootView.findViewById(id);
      if (colorImageView == null) {
        break missingId;
      }

      // If colorImageView was found but this lookup fails, id now equals R.id.colorSelectlabel,
      // and that is the name the exception reports.
      id = R.id.colorSelectlabel;
      ImageView colorSelectLabel = rootView.findViewById(id);
      if (colorSelectLabel == null) {
        break missingId;
      }

      // Both children are confirmed non-null here. The root is cast without a check, so a
      // different root type throws ClassCastException.
      return new ItemWidgetConfigForBackgroudColorListType1Binding((ConstraintLayout) rootView,
          colorImageView, colorSelectLabel);
    }
    // The resource name, in the package:id/entry form, is what lets the failure point to the exact
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
