/*
 * Looks views up under an activity or a root view and caches them by id in a SparseArray, so
 * repeated lookups skip findViewById. setVisibility and setOnClickListener go through findView,
 * and release empties the cache.
 */
package com.dralalia.xldutils.view.helper;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

/**
 * Finds the views of an activity or of a view by id, and keeps them until release().
 */
public class ViewFinder {
    private final SparseArray<View> views = new SparseArray<>();
    private Activity activity;
    private View rootView;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            // The activity is used when set. Each constructor sets only one of the two sources.
            view = activity != null ? activity.findViewById(id) : rootView.findViewById(id);
            // Misses are not cached, so a view added later can still be found.
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public void setVisibility(int id, int visibility) {
        // The id must exist under the source, because a null lookup here throws
        // NullPointerException.
        findView(id).setVisibility(visibility);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }

    public void release() {
        // After release, the next lookups search again; the activity or root reference is kept.
        views.clear();
    }
}
