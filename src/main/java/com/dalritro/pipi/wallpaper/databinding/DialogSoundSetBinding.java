/*
 * Gives typed access to the views of the dialog_sound_set layout, whose root is a LinearLayout
 * holding a RecyclerView, an ImageView, two TextViews and two plain views. Both inflate overloads
 * create the tree and pass its root to bind, and bind is also the entry point for a root inflated
 * elsewhere. bind resolves all six ids below the root and builds the holder only when every one is
 * found, so a returned instance never holds a null view.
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

/** View binding of R.layout.dialog_sound_set, written the way the generated ones are. */
public final class DialogSoundSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final ImageView ivThumb;

  /**
   * Declared as View, so any widget class may carry btnSet in the layout; rvType, ivThumb, tvName
   * and tvDes must match their declared classes or bind throws ClassCastException at the lookup.
   */
  @NonNull
  public final View btnSet;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final View ivPlay;

  private DialogSoundSetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvType, @NonNull ImageView ivThumb, @NonNull View btnSet, @NonNull TextView tvName, @NonNull TextView tvDes, @NonNull View ivPlay) {
    this.rootView = rootView;
    this.rvType = rvType;
    this.ivThumb = ivThumb;
    this.btnSet = btnSet;
    this.tvName = tvName;
    this.tvDes = tvDes;
    this.ivPlay = ivPlay;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSoundSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoundSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so a given parent only supplies layout params;
    // attachToParent true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sound_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoundSetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view in lookup
    // order; if tvName and ivPlay were both absent, only tvName is reported.
    missingId: {
      id = R.id.rvType;
      RecyclerView rvType = rootView.findViewById(id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = rootView.findViewById(id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.btnSet;
      View btnSet = rootView.findViewById(id);
      if (btnSet == null) {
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

      id = R.id.ivPlay;
      View ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      return new DialogSoundSetBinding((LinearLayout) rootView, rvType, ivThumb, btnSet, tvName, tvDes, ivPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
