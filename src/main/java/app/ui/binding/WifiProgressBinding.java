/*
 * Binds a layout whose views are inflated straight into a given parent, so the parent itself
 * serves as the binding's root. inflate adds the layout's content to parent and then calls bind on
 * parent. bind looks up needleView and then stepProgressView. The first one not found stops the
 * search, and its ID is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravik.freekey.R;
import com.elravik.freekey.ui.widget.CircleProgressView;

public final class WifiProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView needleView;

  @NonNull
  public final CircleProgressView stepProgressView;

  private WifiProgressBinding(@NonNull View rootView, @NonNull ImageView needleView,
      @NonNull CircleProgressView stepProgressView) {
    this.rootView = rootView;
    this.needleView = needleView;
    this.stepProgressView = stepProgressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind below
    // receives parent rather than the returned view.
    inflater.inflate(R.layout.layout_wifi_progress_qlj, parent);
    return bind(parent);
  }

  @NonNull
  public static WifiProgressBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of the block to the error below.
    missingId: {
      id = R.id.iv_needle;
      ImageView needleView = ViewBindings.findChildViewById(rootView, id);
      if (needleView == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so the error below names whichever view was missing
      // first.
      id = R.id.step_progress;
      CircleProgressView stepProgressView = ViewBindings.findChildViewById(rootView, id);
      if (stepProgressView == null) {
        break missingId;
      }

      return new WifiProgressBinding(rootView, needleView, stepProgressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
