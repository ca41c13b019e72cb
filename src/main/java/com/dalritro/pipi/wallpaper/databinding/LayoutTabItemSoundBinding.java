/*
 * Binds layout_tab_item_sound, a tab item with a title and an indicator, to typed fields. inflate
 * creates the layout and passes its root to bind, which finds titleView and indicator by id and
 * casts the root to LinearLayout. A binding exists only when both views were found; otherwise bind
 * throws and names the missing id.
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

/** View binding of R.layout.layout_tab_item_sound, written the way the generated ones are. */
public final class LayoutTabItemSoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View indicator;

  private LayoutTabItemSoundBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull View indicator) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.indicator = indicator;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabItemSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabItemSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching is done by addView so that root is the
    // layout itself and not the parent.
    View root = inflater.inflate(R.layout.layout_tab_item_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabItemSoundBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before it runs, so a break leaves the id of the first view that
    // was not found, e.g. R.id.indicator when the title exists but the indicator does not.
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      return new LayoutTabItemSoundBinding((LinearLayout) rootView, titleView, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its full name so the exception shows which view the
    // layout lacks.
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
