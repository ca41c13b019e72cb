/*
 * Wraps the app widget configure layout, whose only bound view is its LinearLayout root. There are
 * no children to look up, so bind just checks the root and casts it. inflate builds the tree from
 * the layout resource and hands it to bind.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.app_widget1_configure, written the way the generated ones are. */
public final class AppWidget1ConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AppWidget1ConfigureBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_widget1_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidget1ConfigureBinding bind(@NonNull View rootView) {
    // The only failure path: a null root throws NullPointerException, and its message contains no
    // resource name.
    if (rootView == null) {
      throw new NullPointerException(CipherStrings.decodeText(""));
    }
    // A root of any type other than LinearLayout throws ClassCastException here.
    return new AppWidget1ConfigureBinding((LinearLayout) rootView);
  }
}
