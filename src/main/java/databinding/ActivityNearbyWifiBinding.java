/*
 * Looks up the five views of the nearby-Wi-Fi layout once, when the binding is built, and keeps
 * them in public final fields. inflate builds the view tree and passes it to bind, which calls the
 * private constructor. Callers then hand getRoot to setContentView or to a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.*;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elravik.freekey.R;

/** View binding for layout/activity_nearby_wifi.xml. */
public final class ActivityNearbyWifiBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final LinearLayout titleBar;
  @NonNull public final ImageView ivBack;
  @NonNull public final LinearLayout permissionLayout;
  @NonNull public final TextView btnPermission;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private ActivityNearbyWifiBinding(@NonNull View rootView) {
    this.rootView = rootView;
    titleBar = rootView.findViewById(R.id.title_bar);
    ivBack = rootView.findViewById(R.id.iv_back);
    permissionLayout = rootView.findViewById(R.id.permission_layout);
    btnPermission = rootView.findViewById(R.id.btn_permission);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNearbyWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated from the root's layout_ attributes, so
    // whoever attaches the root supplies them.
    return bind(inflater.inflate(R.layout.activity_nearby_wifi, null, false));
  }

  @NonNull
  public static ActivityNearbyWifiBinding bind(@NonNull View rootView) {
    return new ActivityNearbyWifiBinding(rootView);
  }
}
