/*
 * Binds the views of layout_item_sound_set_type for one sound-set type item. inflate builds the
 * layout and hands its root to bind. bind looks up tvTypeName, ivTypeIcon and ll_type and keeps
 * them in final fields next to the LinearLayout root. bind either returns a complete binding or
 * throws, so a binding never holds a null view.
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

/** View binding of R.layout.layout_item_sound_set_type, written the way the generated ones are. */
public final class LayoutItemSoundSetTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final View llType;

  private LayoutItemSoundSetTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTypeName, @NonNull ImageView ivTypeIcon, @NonNull View llType) {
    this.rootView = rootView;
    this.tvTypeName = tvTypeName;
    this.ivTypeIcon = ivTypeIcon;
    this.llType = llType;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemSoundSetTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemSoundSetTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while parent still supplies layout params; the root is then added by hand only when asked.
    View root = inflater.inflate(R.layout.layout_item_sound_set_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemSoundSetTypeBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the view that was not found;
    // findViewById searches the root and all its descendants.
    int id;
    missingId: {
      id = R.id.tvTypeName;
      TextView tvTypeName = rootView.findViewById(id);
      if (tvTypeName == null) {
        break missingId;
      }

      id = R.id.ivTypeIcon;
      ImageView ivTypeIcon = rootView.findViewById(id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.ll_type;
      View llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      return new LayoutItemSoundSetTypeBinding((LinearLayout) rootView, tvTypeName, ivTypeIcon, llType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded prefix followed by the full resource name, e.g. the name of
    // ll_type when only that view is absent.
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
