/*
 * Provides typed access to a layout whose root is a LinearLayout containing one required TextView.
 * The inflate overloads both end in bind, which searches the root's descendants for the text view;
 * success returns a binding with both views fixed at construction, and failure throws naming the
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravik.freekey.R;

public final class ActivityTextBinding42 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private ActivityTextBinding42(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextBinding42 inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextBinding42 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that the single addView below is the only attach step.
    View root = inflater.inflate(R.layout.vjci_com_syzz_wifimlj_xsrkfe4_activity_zjhqfv21, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; a null parent would throw here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextBinding42 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_scqgxz;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        // Breaking the labeled block skips the return and keeps id available for the error
        // message.
        break missingId;
      }

      return new ActivityTextBinding42((LinearLayout) rootView, textView);
    }
    // The numeric id becomes its resource name so the thrown message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
