/*
 * Binds a layout holding one required TextView: inflate builds the tree from a single layout
 * resource, and bind looks up the TextView under the root and wraps both. bind throws with the
 * view's resource name if the TextView is absent, and getRoot returns the LinearLayout root.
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

/**
 * 通用文本Activity布局绑定类
 */
public final class TextActivityBinding83 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * 文本显示组件
     */
    @NonNull
    public final TextView textView;

    /**
     * Private, so bind is the only way to create an instance, and it passes only views it has
     * found.
     */
    private TextActivityBinding83(@NonNull LinearLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextActivityBinding83 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextActivityBinding83 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root, not the parent; the
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.vjci_com_syzz_wifimlj_pkhlwf5_activity_uraudc2, parent, false);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextActivityBinding83 bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, which is then reported.
        int id;
        // With only one lookup, leaving this block always means tv_text_vllwwa was not found.
        missingId: {
            id = R.id.tv_text_vllwwa;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new TextActivityBinding83((LinearLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
