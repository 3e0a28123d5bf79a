/*
 * Inflates a layout with a LinearLayout root and finds one TextView in it, keeping both for the
 * caller. Both inflate overloads end in bind, which also works on a root inflated elsewhere and
 * throws if the TextView is missing, so every instance holds both views.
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

public final class ActivityTextBinding86 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView label;

    private ActivityTextBinding86(@NonNull LinearLayout rootView, @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextBinding86 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTextBinding86 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lets the inflater build layout params for the root; attaching is done by
        // hand below, so the root is added once at most.
        View root = inflater.inflate(R.layout.vjci_com_syzz_wifimlj_lqfhwc2_activity_evuzrg6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTextBinding86 bind(@NonNull View rootView) {
        // Leaving the block reports the ID of the missing view.
        int id;
        missingId: {
            id = R.id.tv_text_uezxtz;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root; any other root type fails here with a
            // ClassCastException instead of the missing-view error.
            return new ActivityTextBinding86((LinearLayout) rootView, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
