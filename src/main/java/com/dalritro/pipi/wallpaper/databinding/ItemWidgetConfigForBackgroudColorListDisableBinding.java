/*
 * Binds a list item whose root is a ConstraintLayout and which must contain one ImageView,
 * colorImageView. The inflate overloads build the view tree and pass it to bind. bind looks the
 * child up by id and throws if it is absent. View ids come from the imported R class, while the
 * layout resource is named through the app package's fully qualified R.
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

public final class ItemWidgetConfigForBackgroudColorListDisableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView colorImageView;

  private ItemWidgetConfigForBackgroudColorListDisableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView colorImageView) {
    this.rootView = rootView;
    this.colorImageView = colorImageView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListDisableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListDisableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it gets layout params from parent. It is added to parent
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_backgroud_color_list_disable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListDisableBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that was
    // searched for. The code after the block uses it to report which view was missing.
    missingId: {
      id = R.id.colorImageView;
      ImageView colorImageView = rootView.findViewById(id);
      if (colorImageView == null) {
        break missingId;
      }

      // This cast is unchecked, so a root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new ItemWidgetConfigForBackgroudColorListDisableBinding((ConstraintLayout) rootView,
          colorImageView);
    }
    // getResourceName turns the failed id into its full name, for example
    // package:id/colorImageView, and that name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
