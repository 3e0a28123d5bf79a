/*
 * Binds the single-button advise dialog layout, rooted in a LinearLayout, exposing its button,
 * image and tip text. Inflation goes through bind, which finds the three required children in
 * order. It either builds the binding or throws NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsalin.customer.R;

public final class DialogAdviseAppBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView button1;

  @NonNull
  public final ImageView dialogImg;

  @NonNull
  public final TextView dialogTips;

  public DialogAdviseAppBinding(@NonNull LinearLayout root, @NonNull TextView button1,
      @NonNull ImageView dialogImg, @NonNull TextView dialogTips) {
    this.root = root;
    this.button1 = button1;
    this.dialogImg = dialogImg;
    this.dialogTips = dialogTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogAdviseAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdviseAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root returned is the layout's own LinearLayout; attaching, when
    // requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_advise_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdviseAppBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and leaves id as the view that was not found.
    // For example, if dialog_img is absent, the message names dialog_img even though button_1 was
    // found.
    missingId: {
      id = R.id.button_1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.dialog_img;
      ImageView dialogImg = ViewBindings.findChildViewById(rootView, id);
      if (dialogImg == null) {
        break missingId;
      }

      id = R.id.dialog_tips;
      TextView dialogTips = ViewBindings.findChildViewById(rootView, id);
      if (dialogTips == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout.
      return new DialogAdviseAppBinding((LinearLayout) rootView, button1, dialogImg, dialogTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
