/*
 * Binds the common_end result layout: the title bar, the result block with its description and
 * detail, the signal and speed blocks with their values, the action and network lines, the bottom
 * confirm and cancel buttons, and a container. All nineteen lookups run once in the constructor.
 * inflate builds an unattached tree and passes it to bind, and the private constructor leaves
 * inflate and bind as the only ways to get an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.*;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elravik.freekey.R;

/** View binding for layout/common_end.xml. */
public final class CommonEndBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final LinearLayout statusBarView;
  @NonNull public final TextView titleText;
  /**
   * contentView is typed as a plain View, so callers can use only View methods on it unless they
   * cast.
   */
  @NonNull public final View contentView;
  @NonNull public final LinearLayout resultLayout;
  @NonNull public final TextView descriptionText;
  @NonNull public final TextView detailText;
  @NonNull public final LinearLayout signalLayout;
  @NonNull public final TextView signalText;
  @NonNull public final TextView frequencyText;
  @NonNull public final LinearLayout speedLayout;
  @NonNull public final TextView speedText;
  @NonNull public final TextView downloadText;
  @NonNull public final TextView pingText;
  @NonNull public final TextView actionText;
  @NonNull public final TextView networkText;
  @NonNull public final LinearLayout bottomLayout;
  @NonNull public final TextView confirmButton;
  @NonNull public final TextView cancelButton;
  @NonNull public final FrameLayout resultContainerMine;

  private CommonEndBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Each lookup searches the whole tree under rootView, so if an id appears more than once, the
    // first match found is the one bound.
    statusBarView = rootView.findViewById(R.id.status_bar_view);
    titleText = rootView.findViewById(R.id.title_text);
    contentView = rootView.findViewById(R.id.content_view);
    resultLayout = rootView.findViewById(R.id.result_layout);
    descriptionText = rootView.findViewById(R.id.description_text);
    detailText = rootView.findViewById(R.id.detail_text);
    signalLayout = rootView.findViewById(R.id.signal_layout);
    signalText = rootView.findViewById(R.id.signal_text);
    frequencyText = rootView.findViewById(R.id.frequency_text);
    speedLayout = rootView.findViewById(R.id.speed_layout);
    speedText = rootView.findViewById(R.id.speed_text);
    downloadText = rootView.findViewById(R.id.download_text);
    pingText = rootView.findViewById(R.id.ping_text);
    actionText = rootView.findViewById(R.id.action_text);
    networkText = rootView.findViewById(R.id.network_text);
    bottomLayout = rootView.findViewById(R.id.bottom_layout);
    confirmButton = rootView.findViewById(R.id.confirm_button);
    cancelButton = rootView.findViewById(R.id.cancel_button);
    resultContainerMine = rootView.findViewById(R.id.result_container_mine);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonEndBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is created with no parent and left unattached, and the caller places getRoot()
    // itself, for example through setContentView.
    return bind(inflater.inflate(R.layout.common_end, null, false));
  }

  @NonNull
  public static CommonEndBinding bind(@NonNull View rootView) {
    return new CommonEndBinding(rootView);
  }
}
