/*
 * Binds the advise dialog layout, rooted in a ConstraintLayout, with its two text buttons, image
 * and tip text. The inflate overloads inflate the dialog layout and delegate to bind. bind looks
 * up the four children in a fixed order and throws NullPointerException with the name of the first
 * id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsalin.customer.R;

public final class DialogAdviseAdvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final ImageView dialogImg;

  @NonNull
  public final TextView dialogTips;

  public DialogAdviseAdvBinding(@NonNull ConstraintLayout root, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull ImageView dialogImg, @NonNull TextView dialogTips) {
    this.root = root;
    this.button1 = button1;
    this.button2 = button2;
    this.dialogImg = dialogImg;
    this.dialogTips = dialogTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogAdviseAdvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdviseAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps the returned view as the layout
    // root; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_advise_adv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdviseAdvBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the missing view. Checks run
    // button_1, button_2, dialog_img, dialog_tips, and only the first gap is reported.
    missingId: {
      id = R.id.button_1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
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

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogAdviseAdvBinding((ConstraintLayout) rootView, button1, button2, dialogImg,
          dialogTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
