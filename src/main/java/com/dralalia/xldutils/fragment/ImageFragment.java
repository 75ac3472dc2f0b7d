/*
 * Displays one zoomable image. newInstance stores the URL under "url". loadData, which
 * LazyFragment runs once the page has both its view and its first visible hint, reads the URL back
 * and sets up a ZoomableDraweeView with fit-center scaling and a progress bar. It then gives
 * Fresco a controller with tap-to-retry. A click on the image finishes the host activity, and the
 * visibility hooks do nothing.
 */
package com.dralalia.xldutils.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.dralalia.xldutils.R;
import com.dralalia.xldutils.view.ZoomableDraweeView;

public class ImageFragment extends LazyFragment {

    /**
     * 生产出一个对象
     *
     * @param url 图片URL
     * @return ImageFragment
     */
    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void loadData() {
        // Stays empty when the fragment was created without arguments, for example not through
        // newInstance.
        String url = "";
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        // viewHolder is set in LazyFragment.onViewCreated, which runs before loadData.
        ZoomableDraweeView mZoomableDraweeView = viewHolder.findView(R.id.zoomDrawee);

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        Uri uri = Uri.parse(url);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(true)//点击重试功能
                .build();
        mZoomableDraweeView.setHierarchy(hierarchy);
        mZoomableDraweeView.setController(controller);

        mZoomableDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image closes the whole activity, not just this page.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
