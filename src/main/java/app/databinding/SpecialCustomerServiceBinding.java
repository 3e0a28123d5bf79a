/*
 * Gives typed access to the fourteen child views of the activity_special_customer_service layout
 * under a scrolling root: eleven text views, the toolbar, its back image and the top_background
 * image. Inflating goes through the three-argument inflate, which builds the layout, attaches it
 * if asked and passes the root to bind; bind can also be called on a root inflated elsewhere. bind
 * resolves each child by id and builds the binding only when none is missing, otherwise it throws,
 * so every field of an instance it returns is non-null.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsalin.customer.R;

public final class SpecialCustomerServiceBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView adviseAdv;

  @NonNull
  public final TextView adviseApp;

  @NonNull
  public final TextView customEmail;

  @NonNull
  public final TextView customPhone;

  @NonNull
  public final TextView feedbackAdvTxt1;

  @NonNull
  public final TextView feedbackAdvTxt2;

  @NonNull
  public final TextView feedbackAppTxt1;

  @NonNull
  public final TextView feedbackAppTxt2;

  @NonNull
  public final TextView myRecordTxt1;

  @NonNull
  public final TextView myRecordTxt2;

  @NonNull
  public final TextView toRecordCenter;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final ImageView topBackground;

  /**
   * Assigns each argument to its field without checks; eleven parameters share the TextView type,
   * so a swapped pair compiles and points a field at the wrong view.
   */
  public SpecialCustomerServiceBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView adviseAdv, @NonNull TextView adviseApp, @NonNull TextView customEmail,
      @NonNull TextView customPhone, @NonNull TextView feedbackAdvTxt1,
      @NonNull TextView feedbackAdvTxt2, @NonNull TextView feedbackAppTxt1,
      @NonNull TextView feedbackAppTxt2, @NonNull TextView myRecordTxt1,
      @NonNull TextView myRecordTxt2, @NonNull TextView toRecordCenter,
      @NonNull ConstraintLayout toolbar, @NonNull ImageView toolbarBack,
      @NonNull ImageView topBackground) {
    this.rootView = rootView;
    this.adviseAdv = adviseAdv;
    this.adviseApp = adviseApp;
    this.customEmail = customEmail;
    this.customPhone = customPhone;
    this.feedbackAdvTxt1 = feedbackAdvTxt1;
    this.feedbackAdvTxt2 = feedbackAdvTxt2;
    this.feedbackAppTxt1 = feedbackAppTxt1;
    this.feedbackAppTxt2 = feedbackAppTxt2;
    this.myRecordTxt1 = myRecordTxt1;
    this.myRecordTxt2 = myRecordTxt2;
    this.toRecordCenter = toRecordCenter;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.topBackground = topBackground;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach off still yields layout params fitting that parent;
    // attaching is done by hand below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_special_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialCustomerServiceBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error message.
    int id;
    // The lookup runs in alphabetical id order from advise_adv to top_background; each find
    // searches the root's descendants and returns null when none carries the id.
    missingId: {
      id = R.id.advise_adv;
      TextView adviseAdv = ViewBindings.findChildViewById(rootView, id);
      if (adviseAdv == null) {
        break missingId;
      }

      id = R.id.advise_app;
      TextView adviseApp = ViewBindings.findChildViewById(rootView, id);
      if (adviseApp == null) {
        break missingId;
      }

      id = R.id.custom_email;
      TextView customEmail = ViewBindings.findChildViewById(rootView, id);
      if (customEmail == null) {
        break missingId;
      }

      id = R.id.custom_phone;
      TextView customPhone = ViewBindings.findChildViewById(rootView, id);
      if (customPhone == null) {
        break missingId;
      }

      id = R.id.feedback_adv_txt1;
      TextView feedbackAdvTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAdvTxt1 == null) {
        break missingId;
      }

      // Each numbered pair needs both ids: a layout holding feedback_adv_txt1 but not
      // feedback_adv_txt2 stops here, and the error names feedback_adv_txt2.
      id = R.id.feedback_adv_txt2;
      TextView feedbackAdvTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAdvTxt2 == null) {
        break missingId;
      }

      id = R.id.feedback_app_txt1;
      TextView feedbackAppTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAppTxt1 == null) {
        break missingId;
      }

      id = R.id.feedback_app_txt2;
      TextView feedbackAppTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAppTxt2 == null) {
        break missingId;
      }

      id = R.id.my_record_txt1;
      TextView myRecordTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (myRecordTxt1 == null) {
        break missingId;
      }

      id = R.id.my_record_txt2;
      TextView myRecordTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (myRecordTxt2 == null) {
        break missingId;
      }

      id = R.id.to_record_center;
      TextView toRecordCenter = ViewBindings.findChildViewById(rootView, id);
      if (toRecordCenter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.top_background;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView.
      return new SpecialCustomerServiceBinding((NestedScrollView) rootView, adviseAdv, adviseApp,
          customEmail, customPhone, feedbackAdvTxt1, feedbackAdvTxt2, feedbackAppTxt1,
          feedbackAppTxt2, myRecordTxt1, myRecordTxt2, toRecordCenter, toolbar, toolbarBack,
          topBackground);
    }
    // Here id still holds the first missing id in lookup order, and getResourceName expands it to
    // the full package:type/entry name; a NullPointerException is thrown rather than returning a
    // partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
