/*
 * Binds the root and five child views of the check_detail layout by id. Every lookup runs once, in
 * the constructor, so screens reach the views as final fields. inflate builds the view tree
 * without a parent and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.*;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elravik.freekey.R;

/** View binding for layout/check_detail.xml. */
public final class CheckDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final LinearLayout rootLayout;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView ssidText;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final FrameLayout resultContainerMine;

  private CheckDetailBinding(@NonNull View rootView) {
    this.rootView = rootView;
    rootLayout = rootView.findViewById(R.id.root_layout);
    backButton = rootView.findViewById(R.id.back_button);
    ssidText = rootView.findViewById(R.id.ssid_text);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    resultContainerMine = rootView.findViewById(R.id.result_container_mine);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root's XML layout params are not applied
    // until the caller adds the root to a parent.
    return bind(inflater.inflate(R.layout.check_detail, null, false));
  }

  @NonNull
  public static CheckDetailBinding bind(@NonNull View rootView) {
    return new CheckDetailBinding(rootView);
  }
}
