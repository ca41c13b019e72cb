/*
 * Wraps a list item whose whole layout is one TextView and hands that view back through getRoot.
 * Both inflate overloads build the view and finish in bind, and bind can also wrap a view that
 * already exists.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.CipherStrings;

public final class ItemWidgetAreaSelectSearchBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemWidgetAreaSelectSearchBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetAreaSelectSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetAreaSelectSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that fit it, and
    // attaching is done separately below. So parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_widget_area_select_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetAreaSelectSearchBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would give a binding that
    // holds null instead of failing here.
    if (rootView == null) {
      throw new NullPointerException(CipherStrings.decodeText(""));
    }
    return new ItemWidgetAreaSelectSearchBinding((TextView) rootView);
  }
}
