/*
 * Triggers SwipeRefreshRecyclerLayout's callbacks from tests without touch events. pullDown and
 * loadMore fetch the listener the layout holds through reflection and call it directly.
 * scrollToEnd finds the nested RecyclerView, gives it a fixed 480 by 800 layout and scrolls it far
 * past its content.
 */
package com.dralalia.xldutils.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.robolectric.util.ReflectionHelpers;

/**
 * The user's gestures on a SwipeRefreshRecyclerLayout: a finished pull-down, and a scroll to the
 * end of its list.
 */
public final class RefreshGestures {
    private RefreshGestures() {
    }

    public static void pullDown(SwipeRefreshRecyclerLayout layout) throws Exception {
        // mListener is a private field of SwipeRefreshLayout. If that internal name differs,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The list's end reached again where it already was, which asks for the next page. */
    public static void loadMore(SwipeRefreshRecyclerLayout layout) {
        ReflectionHelpers.<SwipeRefreshRecyclerLayout.RefreshListener>getField(layout, "refreshListener").onLoadMore();
    }

    public static void scrollToEnd(SwipeRefreshRecyclerLayout layout) {
        RecyclerView list = findList(layout);
        // A RecyclerView that was never measured and laid out has no size and no laid-out
        // children, so nothing would scroll. It therefore gets an exact size and position first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // 100000 pixels is meant to exceed any content height here, so the scroll stops at the
        // list's end.
        list.scrollBy(0, 100000);
    }

    /**
     * Searches depth-first and returns the first RecyclerView found, the view itself included, or
     * null when there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }
}
