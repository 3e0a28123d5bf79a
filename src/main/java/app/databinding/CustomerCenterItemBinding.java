/*
 * Gives typed access to one customer-center item: a card root holding four text views,
 * item_content, item_deal, item_time and item_type. Only the three-argument inflate exists, so
 * callers always choose a parent and whether to attach. It inflates the item and passes the root
 * to bind, which resolves the four children by id before constructing the instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsalin.customer.R;

public final class CustomerCenterItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemDeal;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemType;

  public CustomerCenterItemBinding(@NonNull CardView rootView, @NonNull TextView itemContent,
      @NonNull TextView itemDeal, @NonNull TextView itemTime, @NonNull TextView itemType) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemDeal = itemDeal;
    this.itemTime = itemTime;
    this.itemType = itemType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card layout params suited to that
    // parent; when attachToParent is true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_customer_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerCenterItemBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.item_content;
      TextView itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_deal;
      TextView itemDeal = ViewBindings.findChildViewById(rootView, id);
      if (itemDeal == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_type;
      TextView itemType = ViewBindings.findChildViewById(rootView, id);
      if (itemType == null) {
        break missingId;
      }

      // The root must be a CardView or this cast fails.
      return new CustomerCenterItemBinding((CardView) rootView, itemContent, itemDeal, itemTime,
          itemType);
    }
    // Children are looked up alphabetically by id, so if item_deal and item_time are both absent
    // the message names item_deal, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
