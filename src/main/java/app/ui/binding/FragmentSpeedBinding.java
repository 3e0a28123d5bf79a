/*
 * Inflates a layout whose root is a NestedScrollView and finds six child views in it, a button, a
 * FrameLayout and four TextViews, keeping them as final fields. Both inflate overloads funnel into
 * bind, which can also wrap a root inflated elsewhere. bind looks the views up one at a time and
 * throws on the first that is absent, so an instance exists only when all six were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravik.freekey.R;

public final class FragmentSpeedBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton speedTestButton;

    @NonNull
    public final FrameLayout feedContainer;

    @NonNull
    public final TextView titleBar;

    @NonNull
    public final TextView downloadText;

    @NonNull
    public final TextView latencyText;

    @NonNull
    public final TextView uploadText;

    private FragmentSpeedBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton speedTestButton, @NonNull FrameLayout feedContainer,
            @NonNull TextView titleBar, @NonNull TextView downloadText, @NonNull TextView latencyText,
            @NonNull TextView uploadText) {
        this.rootView = rootView;
        this.speedTestButton = speedTestButton;
        this.feedContainer = feedContainer;
        this.titleBar = titleBar;
        this.downloadText = downloadText;
        this.latencyText = latencyText;
        this.uploadText = uploadText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach set to false only gives the root layout params from it;
        // the root is then added by hand below, once at most.
        View root = inflater.inflate(R.layout.fragment_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSpeedBinding bind(@NonNull View rootView) {
        // Leaving the block reports the ID of the first missing view.
        int id;
        // id is reassigned before each lookup, so when a check breaks out it still holds the ID
        // that failed; if both the button and the upload text were missing, only the button's ID
        // is reported because the lookups stop at the first null.
        missingId: {
            id = R.id.btn_speed_test;
            AppCompatButton speedTestButton = ViewBindings.findChildViewById(rootView, id);
            if (speedTestButton == null) {
                break missingId;
            }

            id = R.id.feed_container_speed;
            FrameLayout feedContainer = ViewBindings.findChildViewById(rootView, id);
            if (feedContainer == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TextView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_speed_download;
            TextView downloadText = ViewBindings.findChildViewById(rootView, id);
            if (downloadText == null) {
                break missingId;
            }

            id = R.id.tv_speed_latency;
            TextView latencyText = ViewBindings.findChildViewById(rootView, id);
            if (latencyText == null) {
                break missingId;
            }

            id = R.id.tv_speed_upload;
            TextView uploadText = ViewBindings.findChildViewById(rootView, id);
            if (uploadText == null) {
                break missingId;
            }

            // The cast needs a NestedScrollView root; another root type fails with a
            // ClassCastException, not the missing-view error.
            return new FragmentSpeedBinding((NestedScrollView) rootView, speedTestButton,
                    feedContainer, titleBar, downloadText, latencyText, uploadText);
        }
        // getResourceName turns the numeric ID into its resource name so the exception text names
        // the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
