/*
 * Wraps the avatar picture item, a FrameLayout with no bound children. Both inflate overloads
 * inflate the layout and finish in bind. bind rejects null and casts the root, so getRoot returns
 * the same FrameLayout that was inflated or passed in.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.CipherStrings;

public final class ItemWidgetConfigForDesktopAudioAvatarPictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemWidgetConfigForDesktopAudioAvatarPictureBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarPictureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarPictureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, addView does the attaching and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_widget_config_for_desktop_audio_avatar_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarPictureBinding bind(@NonNull View rootView) {
    // Without this check, (FrameLayout) null would succeed and give a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException(CipherStrings.decodeText(""));
    }

    // No child lookups are needed, so the binding is built as soon as the root passes the null
    // check and the cast.
    return new ItemWidgetConfigForDesktopAudioAvatarPictureBinding((FrameLayout) rootView);
  }
}
