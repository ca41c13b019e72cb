/*
 * Binds the layout_item_home_feature layout: a LinearLayout root with a nameText TextView and two
 * ImageViews, icon and tagView. Both inflate overloads end in bind, which searches the three ids
 * in order and builds the holder only when all are found.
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

/** View binding of R.layout.layout_item_home_feature, written the way the generated ones are. */
public final class LayoutItemHomeFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView icon;

  /**
   * icon and tagView are both ImageView, so the layout must give each id an ImageView or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tagView;

  private LayoutItemHomeFeatureBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull ImageView icon, @NonNull ImageView tagView) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.icon = icon;
    this.tagView = tagView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemHomeFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemHomeFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a non-null parent only supplies layout params, and attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_item_home_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemHomeFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is nameText, icon, tagView; if icon and tagView are both missing, only icon is named
      // in the exception.
      id = R.id.nameText;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tagView;
      ImageView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      return new LayoutItemHomeFeatureBinding((LinearLayout) rootView, nameText, icon, tagView);
    }
    // The message is the CipherStrings.decodeText result followed by the resource name of the
    // first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
