/*
 * Binds the sound screen layout to typed fields: two plain views named backView and actionView, a
 * ViewPager2 and a TabLayout. bind finds them in that order under the given root and constructs
 * the binding only when none is missing. A missing one ends binding with a NullPointerException
 * whose message ends with that view's resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalritro.pipi.wallpaper.R;
import com.google.android.material.tabs.TabLayout;
import unnamed.CipherStrings;

/** View binding of R.layout.activity_sound, written the way the generated ones are. */
public final class ActivitySoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backView;

  @NonNull
  public final View actionView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  private ActivitySoundBinding(@NonNull LinearLayout rootView, @NonNull View backView, @NonNull View actionView, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.backView = backView;
    this.actionView = actionView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    // The same LinearLayout that bind was given, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivitySoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sound, parent, false);
    if (attachToParent) {
      // Reached only on request; addView needs the parent to be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so at a break it names the view that was not found.
    missingId: {
      id = R.id.backView;
      View backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.actionView;
      View actionView = rootView.findViewById(id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Cast on assignment: a view of another type under this id throws ClassCastException instead
      // of producing the missing-view error.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivitySoundBinding((LinearLayout) rootView, backView, actionView, viewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
