/*
 * Binds the main activity layout's views to typed fields so callers can use them without looking
 * them up. The inflate overloads build the view tree from R.layout.activity_main and pass its root
 * to bind. bind looks up seven required child views by id and throws if any one is absent.
 * Otherwise it hands all of them to the private constructor. getRoot returns that root so the
 * caller can show it or attach it, and every field is final and set only once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elravik.freekey.R;

public final class MainActivityBinding implements ViewBinding {
    /**
     * Root of the bound tree, typed as ConstraintLayout because bind casts the view it is given to
     * that type; every other field is a view found under it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton mainButton;

    @NonNull
    public final RadioButton myButton;

    @NonNull
    public final RadioButton setButton;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final ImageView userCenterImage;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private, so instances come only from bind, which has already checked that none of the views
     * is null.
     */
    private MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton mainButton,
            @NonNull RadioButton myButton, @NonNull RadioButton setButton, @NonNull LinearLayout topLayout,
            @NonNull ImageView userCenterImage, @NonNull RadioGroup radioGroup, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.mainButton = mainButton;
        this.myButton = myButton;
        this.setButton = setButton;
        this.topLayout = topLayout;
        this.userCenterImage = userCenterImage;
        this.radioGroup = radioGroup;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent and no attaching, so no parent generates layout params for the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attaching, because inflating with true returns the
        // parent instead of the new root, and bind needs the new root; the parent is still passed
        // so it can generate the root's layout params.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // When this flag is true the parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, which is then reported.
        int id;
        // Lookups run in a fixed order and id always holds the id just searched, so a break leaves
        // it naming the first missing view: if button_main is found but button_my is not, id is
        // R.id.button_my when the block ends.
        missingId: {
            id = R.id.button_main;
            // findChildViewById returns null when no view with this id exists under rootView,
            // which sends control to the error path.
            RadioButton mainButton = ViewBindings.findChildViewById(rootView, id);
            if (mainButton == null) {
                break missingId;
            }

            id = R.id.button_my;
            RadioButton myButton = ViewBindings.findChildViewById(rootView, id);
            if (myButton == null) {
                break missingId;
            }

            id = R.id.button_set;
            RadioButton setButton = ViewBindings.findChildViewById(rootView, id);
            if (setButton == null) {
                break missingId;
            }

            id = R.id.main_top;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.main_userCenter;
            ImageView userCenterImage = ViewBindings.findChildViewById(rootView, id);
            if (userCenterImage == null) {
                break missingId;
            }

            id = R.id.radiogroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new MainActivityBinding((ConstraintLayout) rootView, mainButton, myButton, setButton, topLayout,
                    userCenterImage, radioGroup, viewPager);
        }
        // Turns the numeric id into its full resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, which keeps the @NonNull promise of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
