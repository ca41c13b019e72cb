/*
 * Holds the titleText TextView and the indicator view of the gulu_layout_tab_item_nature layout
 * under its LinearLayout root. Both inflate overloads inflate the layout and pass the root to
 * bind, which finds the two ids and builds the holder only if both are present.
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

/** View binding of R.layout.gulu_layout_tab_item_nature, written the way the generated ones are. */
public final class GuluLayoutTabItemNatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Typed View, so the indicator id may sit on any widget class; titleText must be a TextView or
   * bind throws ClassCastException.
   */
  @NonNull
  public final View indicator;

  private GuluLayoutTabItemNatureBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull View indicator) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.indicator = indicator;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuluLayoutTabItemNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuluLayoutTabItemNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; attachToParent true attaches by hand and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.gulu_layout_tab_item_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuluLayoutTabItemNatureBinding bind(@NonNull View rootView) {
    int id;
    // titleText is searched first, so when both are missing the error names titleText; id always
    // holds the current lookup.
    missingId: {
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      return new GuluLayoutTabItemNatureBinding((LinearLayout) rootView, titleText, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
