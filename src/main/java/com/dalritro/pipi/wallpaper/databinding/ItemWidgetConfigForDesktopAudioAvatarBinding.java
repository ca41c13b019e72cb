/*
 * Binds an avatar list item whose root is a FrameLayout. It holds two ImageViews, ivAvatar and
 * ivSelected, and a plain View, vSelected. inflate builds the tree and hands it to bind. bind
 * resolves the three children in that order and throws, naming the first absent id, so a returned
 * binding has all three fields set.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sybenor.glbz.R;

import unnamed.CipherStrings;

public final class ItemWidgetConfigForDesktopAudioAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final View vSelected;

  private ItemWidgetConfigForDesktopAudioAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivSelected, @NonNull View vSelected) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivSelected = ivSelected;
    this.vSelected = vSelected;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout params, but attach is forced off. A true
    // attachToParent then adds the root and needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_desktop_audio_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id before calling findViewById, so a failed lookup leaves id naming
      // that exact child.
      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      // vSelected is held as a plain View, so any view type with this id is accepted.
      id = R.id.vSelected;
      View vSelected = rootView.findViewById(id);
      if (vSelected == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check and throws ClassCastException if the
      // layout's root is a different type.
      return new ItemWidgetConfigForDesktopAudioAvatarBinding((FrameLayout) rootView, ivAvatar,
          ivSelected, vSelected);
    }
    // For example, if ivAvatar and ivSelected are found but vSelected is not, id is
    // R.id.vSelected, and its name package:id/vSelected ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
