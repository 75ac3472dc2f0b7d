/*
 * A builder around a single Intent: with() fixes the launching context, to() sets the target
 * class, put() adds extras, and start() or startForResult() launches. The Intent is kept in the
 * builder, so calling start again relaunches with the same extras and with any flag added earlier.
 */
package com.dralalia.xldutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * 启动Activity：ActivityUtil.with(context).to(Target.class).put(key, value).start()。
 * 从Fragment启动时，结果回到该Fragment的onActivityResult。
 */
public class ActivityUtil {
    private final Context context;
    private final Fragment fragment;
    private final Intent intent = new Intent();

    private ActivityUtil(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static ActivityUtil with(Context context) {
        return new ActivityUtil(context, null);
    }

    public static ActivityUtil with(Fragment fragment) {
        // The fragment must be attached, because its activity is the context that to() uses.
        return new ActivityUtil(fragment.getActivity(), fragment);
    }

    public ActivityUtil to(Class<?> target) {
        intent.setClass(context, target);
        return this;
    }

    /**
     * Parcelable按Parcelable放入，其它值（String、数字、布尔、列表、Serializable）按原对象放入
     */
    public ActivityUtil put(String key, Object value) {
        if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            // A value that is neither Parcelable nor Serializable fails this cast with a
            // ClassCastException.
            intent.putExtra(key, (Serializable) value);
        }
        return this;
    }

    public void start() {
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context, such as the application
                // context, requires the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * When built from a fragment, the result goes to that fragment's onActivityResult; otherwise
     * the context must be an Activity, or the cast throws ClassCastException.
     */
    public void startForResult(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
