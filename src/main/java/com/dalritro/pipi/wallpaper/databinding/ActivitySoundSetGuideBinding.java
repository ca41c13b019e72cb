/*
 * Binds the sound setting guide layout: close and reset views, a guide ImageView, two plain layout
 * views for tips and steps, and two TextViews. inflate builds the tree, and bind looks up the
 * seven children in field order, returning the binding only when all are found. The private
 * constructor means every instance comes through bind with non-null fields.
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

/** View binding of R.layout.activity_sound_set_guide, written the way the generated ones are. */
public final class ActivitySoundSetGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnReset;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final View guideTipsLayout;

  @NonNull
  public final View guideStepsLayout;

  @NonNull
  public final TextView tvWallpaperSet;

  @NonNull
  public final TextView tvNotificationSet;

  /**
   * Stores the views as given, without repeating any checks, because bind has already rejected
   * nulls.
   */
  private ActivitySoundSetGuideBinding(@NonNull LinearLayout rootView, @NonNull View btnClose, @NonNull View btnReset, @NonNull ImageView ivGuide, @NonNull View guideTipsLayout, @NonNull View guideStepsLayout, @NonNull TextView tvWallpaperSet, @NonNull TextView tvNotificationSet) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReset = btnReset;
    this.ivGuide = ivGuide;
    this.guideTipsLayout = guideTipsLayout;
    this.guideStepsLayout = guideStepsLayout;
    this.tvWallpaperSet = tvWallpaperSet;
    this.tvNotificationSet = tvNotificationSet;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundSetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundSetGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the root take layout params from it; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_sound_set_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundSetGuideBinding bind(@NonNull View rootView) {
    int id;
    // Example: with btnClose through guideStepsLayout present but tvWallpaperSet absent, the break
    // leaves id equal to R.id.tvWallpaperSet. tvNotificationSet is never searched, and the
    // exception names tvWallpaperSet.
    missingId: {
      id = R.id.btnClose;
      View btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnReset;
      View btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.ivGuide;
      // The result is cast to ImageView on assignment, so a view of another type under this id
      // throws ClassCastException.
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.guideTipsLayout;
      View guideTipsLayout = rootView.findViewById(id);
      if (guideTipsLayout == null) {
        break missingId;
      }

      id = R.id.guideStepsLayout;
      View guideStepsLayout = rootView.findViewById(id);
      if (guideStepsLayout == null) {
        break missingId;
      }

      id = R.id.tvWallpaperSet;
      TextView tvWallpaperSet = rootView.findViewById(id);
      if (tvWallpaperSet == null) {
        break missingId;
      }

      id = R.id.tvNotificationSet;
      TextView tvNotificationSet = rootView.findViewById(id);
      if (tvNotificationSet == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root view is not a LinearLayout.
      return new ActivitySoundSetGuideBinding((LinearLayout) rootView, btnClose, btnReset, ivGuide, guideTipsLayout, guideStepsLayout, tvWallpaperSet, tvNotificationSet);
    }
    // getResourceName returns the missing id in the full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
