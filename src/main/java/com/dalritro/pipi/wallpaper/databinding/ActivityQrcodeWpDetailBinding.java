/*
 * Binds the QR code wallpaper detail layout: two TextViews, a WallpaperQRContainer, and four plain
 * views for the back, set-wallpaper, upload and hint controls. bind searches for them in field
 * order and builds the binding only after all seven lookups succeed. Because the constructor is
 * private, callers get instances only through inflate or bind.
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
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;
import unnamed.CipherStrings;

/** View binding of R.layout.activity_qrcode_wp_detail, written the way the generated ones are. */
public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final WallpaperQRContainer qrContainer;

  /**
   * Typed as TextView, so any TextView subclass found under this id is accepted.
   */
  @NonNull
  public final TextView etName;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnSetWallpaper;

  @NonNull
  public final View btnUpload;

  @NonNull
  public final View hintView;

  private ActivityQrcodeWpDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull WallpaperQRContainer qrContainer, @NonNull TextView etName, @NonNull View btnBack, @NonNull View btnSetWallpaper, @NonNull View btnUpload, @NonNull View hintView) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.qrContainer = qrContainer;
    this.etName = etName;
    this.btnBack = btnBack;
    this.btnSetWallpaper = btnSetWallpaper;
    this.btnUpload = btnUpload;
    this.hintView = hintView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take layout params from the
    // parent. The addView below then attaches it only on request, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_qrcode_wp_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if tvName and qrContainer are found but etName is not, id holds R.id.etName at
    // the break. The remaining four views are never searched, and the message ends with the etName
    // resource name.
    missingId: {
      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.qrContainer;
      // The assignment casts to WallpaperQRContainer, so a different view type under this id
      // throws ClassCastException instead of reaching the null check.
      WallpaperQRContainer qrContainer = rootView.findViewById(id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.etName;
      TextView etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.btnBack;
      View btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSetWallpaper;
      View btnSetWallpaper = rootView.findViewById(id);
      if (btnSetWallpaper == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      View btnUpload = rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.hintView;
      View hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ActivityQrcodeWpDetailBinding((LinearLayout) rootView, tvName, qrContainer, etName, btnBack, btnSetWallpaper, btnUpload, hintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
