/*
 * Binds the web page screen by looking up five required child views and stops at the first one
 * that is absent. bind checks the ids in a fixed order inside a labelled block. Each step records
 * its id before the lookup, so a break leaves the missing view's id in place for the error
 * message.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravik.freekey.R;
import com.elravik.freekey.ui.widget.NewWebView;

/**
 * Views of activity_webview_sg_nb: the title bar with back, close and title, and the web view.
 */
public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View ivSgadBack;

  @NonNull
  public final View ivWebClose;

  @NonNull
  public final View titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NewWebView webView;

  private WebViewBinding(@NonNull View rootView, @NonNull View ivSgadBack, @NonNull View ivWebClose,
      @NonNull View titleBar, @NonNull TextView tvTitle, @NonNull NewWebView webView) {
    this.rootView = rootView;
    this.ivSgadBack = ivSgadBack;
    this.ivWebClose = ivWebClose;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    // The label lets every failed lookup jump to the same error path below with a single break,
    // instead of nesting the checks.
    missingId: {
      id = R.id.iv_sgad_back;
      View ivSgadBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSgadBack == null) {
        break missingId;
      }

      id = R.id.iv_web_close;
      View ivWebClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWebClose == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      NewWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all five views were found, and this is the only normal exit.
      return new WebViewBinding(rootView, ivSgadBack, ivWebClose, titleBar, tvTitle, webView);
    }
    // getResourceName turns the int id into its package:id/name form, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means a layout without one of these views fails at bind time
    // rather than on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
