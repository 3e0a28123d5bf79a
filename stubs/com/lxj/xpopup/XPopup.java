// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: the builder with the options the
// app sets; asCustom hands them to the popup, which shows itself over the activity's content.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        // The stand-in never opens the soft keyboard or moves the popup for it.
        public Builder autoOpenSoftInput(Boolean open) {
            return this;
        }

        public Builder moveUpToKeyboard(Boolean move) {
            return this;
        }

        /**
         * Only the two dismiss flags are copied; the library hands the popup its whole option set.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            return popupView;
        }
    }
}
