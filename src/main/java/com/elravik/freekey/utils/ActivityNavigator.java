/*
 * Static helpers that start an activity of a given class from a Context or a Fragment, optionally
 * attaching a Bundle of extras and finishing the calling Activity. Both core methods build an
 * explicit Intent the same way, and the shorter overloads pass a null fragment. A context that is
 * not an Activity gets FLAG_ACTIVITY_NEW_TASK and is never finished.
 */
package com.elravik.freekey.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void startActivityForResultFrom(Context context, Fragment fragment, Class<?> cls, boolean
            isSelfFinish, Bundle bundle, int requestCode) {
        boolean isSelfActivity = true;
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // A non-Activity context has no task to launch into, so the new-task flag is needed; it
        // also marks the caller as one that cannot be cast or finished below.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            isSelfActivity = false;
        }
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        if (null != fragment) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            // With no fragment and no Activity, no result can be delivered, so this falls back to
            // a plain start and requestCode is ignored.
            if (isSelfActivity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
        // Here the caller finishes after the launch call, whereas startActivityFrom finishes
        // before it.
        if (isSelfActivity && isSelfFinish) {
            ((Activity) context).finish();
        }
    }

    public static void startActivity(Context context, Class<?> cls, boolean isSelfFinish, Bundle bundle) {
        startActivityFrom(context, null, cls, isSelfFinish, bundle);
    }

    public static void startActivityForResult(Context context, Class<?> cls, boolean isSelfFinish, Bundle
            bundle, int requestCode) {
        startActivityForResultFrom(context, null, cls, isSelfFinish, bundle, requestCode);
    }

    public static void startActivityFrom(Context context, Fragment fragment, Class<?> cls, boolean
            isSelfFinish, Bundle bundle) {
        boolean isSelfActivity = true;
        Intent intent = new Intent();
        intent.setClass(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            isSelfActivity = false;
        }
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // Finishing happens before the launch, and with a fragment it still finishes the context
        // passed in, not the fragment.
        if (isSelfActivity && isSelfFinish) {
            ((Activity) context).finish();
        }
        if (null != fragment) {
            fragment.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
