/*
 * Binds the gulu_item_vip_list_nature layout, a LinearLayout root with three TextViews and an
 * itemBg view. bind resolves the four ids and either returns the holder or throws naming the first
 * missing one; both inflate overloads end in bind.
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

/** View binding of R.layout.gulu_item_vip_list_nature, written the way the generated ones are. */
public final class GuluItemVipListNatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvDesc;

  /**
   * Typed View, so itemBg may be any widget class in the layout, unlike the three text fields
   * which must be TextViews.
   */
  @NonNull
  public final View itemBg;

  private GuluItemVipListNatureBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvPrice, @NonNull TextView tvDesc, @NonNull View itemBg) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvPrice = tvPrice;
    this.tvDesc = tvDesc;
    this.itemBg = itemBg;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuluItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no container layout params and returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuluItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gulu_item_vip_list_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuluItemVipListNatureBinding bind(@NonNull View rootView) {
    int id;
    // Order is tvTitle, tvPrice, tvDesc, itemBg; with tvPrice and itemBg both absent the lookup
    // stops at tvPrice and only that name is reported.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.itemBg;
      View itemBg = rootView.findViewById(id);
      if (itemBg == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; another root class makes this cast throw
      // ClassCastException.
      return new GuluItemVipListNatureBinding((LinearLayout) rootView, tvTitle, tvPrice, tvDesc, itemBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
