/*
 * Shows the device's JPEG and PNG images, newest first, in a four-column grid. onActivityCreated
 * sets each cell to a quarter of the screen width, wraps the images list in an adapter, and starts
 * loader LOADER_ALL on the activity's support LoaderManager. The loader callbacks query MediaStore
 * and keep only rows whose file still exists. They then replace the list contents in place and
 * notify the adapter. The adapter must exist before the first result arrives, and the order of
 * steps in onActivityCreated ensures this.
 */
package com.dralalia.xldutils.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dralalia.xldutils.R;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;
import com.dralalia.xldutils.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统图库
 */
public class ImageGridFragment extends BaseFragment {

    /**
     * Loader ids belong to the host activity's LoaderManager, so they must not clash with other
     * loaders that activity runs.
     */
    private static final int LOADER_ALL = 0;
    private static final int LOADER_FOLDER = 1;

    private BaseRecyclerViewAdapter<Image> adapter;
    /**
     * The adapter holds this same list, so results are copied into it in place rather than
     * assigned as a new list.
     */
    private List<Image> images = new ArrayList<Image>();

    private boolean loaded = false;
    /**
     * Cell edge in pixels, for example 1080 / 4 = 270. It is also the decode size for each
     * thumbnail.
     */
    private int imageSize = 0;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // 指定需要查询的数据列：路径、文件名、添加时间、文件类型、文件大小
        private final String[] columns =
                {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.SIZE};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            if (id == LOADER_ALL) {
                // 全部图片 指定查询结果的排序方式：时间降序
                String sortOrder = columns[2] + " DESC";
                // 只查询jpeg和png，并且大小超过0的图片 指定搜索条件：仅jpeg和png
                final String selection =
                        columns[4] + ">0 AND (" + columns[3] + "=? OR " + columns[3] + "=?) ";
                // 指定搜索参数
                String[] selectionArgs = {"image/jpeg", "image/png"};
                // The two ? placeholders bind in order to the MIME strings, so only non-empty JPEG
                // and PNG rows come back.
                cursorLoader = new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, selection, selectionArgs, sortOrder);

            } else if (id == LOADER_FOLDER) {
                // Needs args holding "path". LIKE with % on both sides matches any path that
                // contains the folder text anywhere, and unlike LOADER_ALL no MIME filter applies.
                String folderSelection =
                        columns[4] + ">0 AND " + columns[0] + " like ?";
                // 指定搜索条件：路径匹配指定文件夹
                String[] folderArgs = {"%" + args.getString("path") + "%"};
                // 指定查询结果的排序方式：时间降序
                String orderBy = columns[2] + " DESC";
                cursorLoader = new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, folderSelection, folderArgs, orderBy);
            }
            return cursorLoader;
        }

        // MediaStore rows can outlive their files, so each path is checked on disk. A null or
        // empty path counts as missing.
        private boolean isFileExists(String path) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                return file.exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                if (data.getCount() > 0) {
                    List<Image> tempImages = new ArrayList<>();
                    // A cursor starts before its first row. The count check above makes this move
                    // succeed, so the do-while reads at least one row.
                    data.moveToFirst();
                    do {
                        String path = data.getString(data.getColumnIndexOrThrow(columns[0]));
                        String name = data.getString(data.getColumnIndexOrThrow(columns[1]));
                        long dateTime = data.getLong(data.getColumnIndexOrThrow(columns[2]));
                        if (isFileExists(path)) {
                            tempImages.add(new Image(path, name, dateTime));
                        }
                    } while (data.moveToNext());
                    // Rows are gathered first and swapped in together, so the adapter is notified
                    // once with the full result.
                    images.clear();
                    images.addAll(tempImages);
                    adapter.notifyDataSetChanged();
                } else {
                    // No rows empties the grid. A null cursor leaves the previous list unchanged.
                    images.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageSize = screenWidth / 4;

        final RecyclerView rvPhoto = findView(R.id.mRecyclerView);
        adapter = new BaseRecyclerViewAdapter<Image>(images, R.layout.item_image_grid) {
            @Override
            public void onBind(int position, Image item, ItemViewHolder holder) {
                SimpleDraweeView ivImg = holder.findView(R.id.image);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse("file://" + item.path))
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                        .build();
                // Passing the old controller lets Fresco reuse it when a recycled cell is bound
                // again.
                ivImg.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(ivImg.getController())
                        .build());
            }
        };
        rvPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvPhoto.setHasFixedSize(true);
        rvPhoto.setAdapter(adapter);

        // If a loader with this id already exists, initLoader reuses it and delivers its last
        // result again instead of running a new query.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, loaderCallbacks);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_grid, container, false);
    }
}
