/*
 * Holds the five views of the layout_item_sound_list layout under a LinearLayout root: a thumbnail
 * ImageView, two TextViews, a nested RecyclerView and a play view. Both inflate overloads inflate
 * the layout and hand the root to bind, which finds every id in a fixed order and builds the
 * holder only when none is missing; the first missing id ends the search with a
 * NullPointerException carrying its resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.layout_item_sound_list, written the way the generated ones are. */
public final class LayoutItemSoundListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final RecyclerView rvSupport;

  /**
   * Filled from the iv_btn_play id and typed View, so any widget class may carry that id, but
   * renaming the id means changing the lookup in bind.
   */
  @NonNull
  public final View ivBtnPlay;

  private LayoutItemSoundListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivThumb, @NonNull TextView tvName, @NonNull TextView tvDes, @NonNull RecyclerView rvSupport, @NonNull View ivBtnPlay) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.tvName = tvName;
    this.tvDes = tvDes;
    this.rvSupport = rvSupport;
    this.ivBtnPlay = ivBtnPlay;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemSoundListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemSoundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so a parent passed with attachToParent false only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_item_sound_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemSoundListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is ivThumb, tvName, tvDes, rvSupport, iv_btn_play; with tvDes and rvSupport both
      // absent, only tvDes is reported.
      id = R.id.ivThumb;
      ImageView ivThumb = rootView.findViewById(id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.rvSupport;
      RecyclerView rvSupport = rootView.findViewById(id);
      if (rvSupport == null) {
        break missingId;
      }

      id = R.id.iv_btn_play;
      View ivBtnPlay = rootView.findViewById(id);
      if (ivBtnPlay == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the inflated root is another class.
      return new LayoutItemSoundListBinding((LinearLayout) rootView, ivThumb, tvName, tvDes, rvSupport, ivBtnPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
