/*
 * Binds the QR code wallpaper upload dialog layout to its upload and cancel views. inflate creates
 * the tree, and bind looks up upload, then cancel, returning a binding only when both exist.
 * Otherwise it throws NullPointerException naming the first absent id.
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

/** View binding of R.layout.dialog_qr_code_wp_upload, written the way the generated ones are. */
public final class DialogQrCodeWpUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View upload;

  @NonNull
  public final View cancel;

  /**
   * Reached only from bind, so both views are already known to be non-null.
   */
  private DialogQrCodeWpUploadBinding(@NonNull LinearLayout rootView, @NonNull View upload, @NonNull View cancel) {
    this.rootView = rootView;
    this.upload = upload;
    this.cancel = cancel;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_qr_code_wp_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share this labeled block. At a break, id is the id being searched, for example
    // R.id.cancel when only upload was found.
    missingId: {
      id = R.id.upload;
      View upload = rootView.findViewById(id);
      if (upload == null) {
        break missingId;
      }

      id = R.id.cancel;
      View cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      return new DialogQrCodeWpUploadBinding((LinearLayout) rootView, upload, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name from getResourceName, in the form
    // package:id/cancel.
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
