/*
 * Collects the seven views of the gulu_fragment_featured layout under its LinearLayout root: a
 * RecyclerView, a ViewGroup and five plain views. The inflate overloads create the tree and
 * delegate to bind, which searches each id below the root in a fixed order and returns a holder
 * only when all seven exist. A missing view ends the search at once and raises
 * NullPointerException carrying that view's resource name, so later ids are not checked.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import unnamed.CipherStrings;

/** View binding of R.layout.gulu_fragment_featured, written the way the generated ones are. */
public final class GuluFragmentFeaturedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFeatured;

  @NonNull
  public final View llFeaturedMore;

  /**
   * Besides rvFeatured, the only field typed narrower than View; the layout must give this id a
   * container class, or bind throws ClassCastException.
   */
  @NonNull
  public final ViewGroup guessYouLikeContainer;

  @NonNull
  public final View llGuessYouLikeMore;

  @NonNull
  public final View dynamicWallpaperEntry;

  @NonNull
  public final View firstTabEntry;

  @NonNull
  public final View secondTabEntry;

  private GuluFragmentFeaturedBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvFeatured, @NonNull View llFeaturedMore, @NonNull ViewGroup guessYouLikeContainer, @NonNull View llGuessYouLikeMore, @NonNull View dynamicWallpaperEntry, @NonNull View firstTabEntry, @NonNull View secondTabEntry) {
    this.rootView = rootView;
    this.rvFeatured = rvFeatured;
    this.llFeaturedMore = llFeaturedMore;
    this.guessYouLikeContainer = guessYouLikeContainer;
    this.llGuessYouLikeMore = llGuessYouLikeMore;
    this.dynamicWallpaperEntry = dynamicWallpaperEntry;
    this.firstTabEntry = firstTabEntry;
    this.secondTabEntry = secondTabEntry;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuluFragmentFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuluFragmentFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached: a non-null parent only supplies layout params here, and the explicit
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gulu_fragment_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuluFragmentFeaturedBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id and then searches, so a break leaves id at the failing lookup; with
    // dynamicWallpaperEntry and secondTabEntry both absent, dynamicWallpaperEntry is reported.
    missingId: {
      id = R.id.rvFeatured;
      RecyclerView rvFeatured = rootView.findViewById(id);
      if (rvFeatured == null) {
        break missingId;
      }

      id = R.id.llFeaturedMore;
      View llFeaturedMore = rootView.findViewById(id);
      if (llFeaturedMore == null) {
        break missingId;
      }

      id = R.id.guessYouLikeContainer;
      ViewGroup guessYouLikeContainer = rootView.findViewById(id);
      if (guessYouLikeContainer == null) {
        break missingId;
      }

      id = R.id.llGuessYouLikeMore;
      View llGuessYouLikeMore = rootView.findViewById(id);
      if (llGuessYouLikeMore == null) {
        break missingId;
      }

      id = R.id.dynamicWallpaperEntry;
      View dynamicWallpaperEntry = rootView.findViewById(id);
      if (dynamicWallpaperEntry == null) {
        break missingId;
      }

      id = R.id.firstTabEntry;
      View firstTabEntry = rootView.findViewById(id);
      if (firstTabEntry == null) {
        break missingId;
      }

      id = R.id.secondTabEntry;
      View secondTabEntry = rootView.findViewById(id);
      if (secondTabEntry == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the cast to LinearLayout throws
      // ClassCastException if the layout root is another class.
      return new GuluFragmentFeaturedBinding((LinearLayout) rootView, rvFeatured, llFeaturedMore, guessYouLikeContainer, llGuessYouLikeMore, dynamicWallpaperEntry, firstTabEntry, secondTabEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CipherStrings.decodeText("").concat(missingId));
  }
}
