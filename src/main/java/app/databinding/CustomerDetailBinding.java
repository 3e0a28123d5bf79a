/*
 * Gives typed access to the fourteen child views of the activity_customer_detail layout under a
 * scrolling root: three edit fields, six text views, two linear layouts, the toolbar with its back
 * image, and the upload_pic image. The one-argument inflate defers to the three-argument one,
 * which inflates the layout, optionally attaches it and hands the root to bind. bind checks every
 * child, looking each id up in turn and calling the constructor only once all fourteen are found,
 * so every field of a returned instance is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsalin.customer.R;

public final class CustomerDetailBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final EditText editDesc;

  @NonNull
  public final TextView editDescNum;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editPhonenum;

  @NonNull
  public final LinearLayout isAdv;

  @NonNull
  public final LinearLayout rest;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tipAli;

  @NonNull
  public final TextView tipsWx;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toCourse;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final ImageView uploadPic;

  /**
   * Stores the views exactly as given and checks nothing, so a caller using it directly rather
   * than bind must supply every view itself.
   */
  public CustomerDetailBinding(@NonNull NestedScrollView rootView, @NonNull EditText editDesc,
      @NonNull TextView editDescNum, @NonNull EditText editEmail, @NonNull EditText editPhonenum,
      @NonNull LinearLayout isAdv, @NonNull LinearLayout rest, @NonNull TextView submit,
      @NonNull TextView tipAli, @NonNull TextView tipsWx, @NonNull TextView title,
      @NonNull TextView toCourse, @NonNull ConstraintLayout toolbar, @NonNull ImageView toolbarBack,
      @NonNull ImageView uploadPic) {
    this.rootView = rootView;
    this.editDesc = editDesc;
    this.editDescNum = editDescNum;
    this.editEmail = editEmail;
    this.editPhonenum = editPhonenum;
    this.isAdv = isAdv;
    this.rest = rest;
    this.submit = submit;
    this.tipAli = tipAli;
    this.tipsWx = tipsWx;
    this.title = title;
    this.toCourse = toCourse;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.uploadPic = uploadPic;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params, as no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only shapes the layout params here; the attach is done separately below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_customer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerDetailBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error message.
    int id;
    // Ids are checked in alphabetical order, from edit_desc to upload_pic, and that order decides
    // the report: if both submit and title are missing, the error names submit because it is
    // reached first.
    missingId: {
      id = R.id.edit_desc;
      EditText editDesc = ViewBindings.findChildViewById(rootView, id);
      if (editDesc == null) {
        break missingId;
      }

      id = R.id.edit_desc_num;
      TextView editDescNum = ViewBindings.findChildViewById(rootView, id);
      if (editDescNum == null) {
        break missingId;
      }

      id = R.id.edit_email;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_phonenum;
      EditText editPhonenum = ViewBindings.findChildViewById(rootView, id);
      if (editPhonenum == null) {
        break missingId;
      }

      id = R.id.is_adv;
      LinearLayout isAdv = ViewBindings.findChildViewById(rootView, id);
      if (isAdv == null) {
        break missingId;
      }

      id = R.id.rest;
      LinearLayout rest = ViewBindings.findChildViewById(rootView, id);
      if (rest == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tip_ali;
      TextView tipAli = ViewBindings.findChildViewById(rootView, id);
      if (tipAli == null) {
        break missingId;
      }

      id = R.id.tips_wx;
      TextView tipsWx = ViewBindings.findChildViewById(rootView, id);
      if (tipsWx == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_course;
      TextView toCourse = ViewBindings.findChildViewById(rootView, id);
      if (toCourse == null) {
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

      id = R.id.upload_pic;
      ImageView uploadPic = ViewBindings.findChildViewById(rootView, id);
      if (uploadPic == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a NestedScrollView; argument order must match
      // the constructor, where editDesc and editEmail are both EditText and swapping them would
      // still compile.
      return new CustomerDetailBinding((NestedScrollView) rootView, editDesc, editDescNum,
          editEmail, editPhonenum, isAdv, rest, submit, tipAli, tipsWx, title, toCourse, toolbar,
          toolbarBack, uploadPic);
    }
    // getResourceName turns the integer left in id into its full package:type/entry name, so the
    // message shows the layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
