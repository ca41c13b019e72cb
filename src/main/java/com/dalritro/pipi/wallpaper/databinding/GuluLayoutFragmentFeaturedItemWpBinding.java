/*
 * Wraps the gulu_layout_fragment_featured_item_wp layout, whose root is a single ImageView with no
 * child lookups; inflate creates that view and bind only checks and casts it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.gulu_layout_fragment_featured_item_wp, written the way the generated ones are. */
public final class GuluLayoutFragmentFeaturedItemWpBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private GuluLayoutFragmentFeaturedItemWpBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuluLayoutFragmentFeaturedItemWpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuluLayoutFragmentFeaturedItemWpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching is left to the flag below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gulu_layout_fragment_featured_item_wp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuluLayoutFragmentFeaturedItemWpBinding bind(@NonNull View rootView) {
    // The only check is on the root itself; a null root throws NullPointerException with the
    // CipherStrings.decodeText result as its message.
    if (rootView == null) {
      throw new NullPointerException(CipherStrings.decodeText(""));
    }
    // A root of any class other than ImageView throws ClassCastException at this cast.
    return new GuluLayoutFragmentFeaturedItemWpBinding((ImageView) rootView);
  }
}
