/*
 * Binds an editable grid of driver images in which each item's type picks the cell: an add button,
 * an uploading image with progress, or a finished image with a remove button. Taps are only
 * forwarded to ImageActionListener, and the adapter never changes its items itself.
 */
package cn.sinata.zbdriver.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.DriverImage;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.widget.VerticalProgressBar;

import java.util.List;

public class EditDriverImageAdapter extends BaseRecyclerViewAdapter<DriverImage> {

    /**
     * Optional; while it is null, both buttons do nothing.
     */
    private ImageActionListener listener;

    public EditDriverImageAdapter(List<DriverImage> dataList) {
        super(dataList, R.layout.item_edit_driver_image_layout);
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public interface ImageActionListener {
        void onAdd();

        /**
         * Receives the position the cell had when it was bound.
         */
        void onRemove(int position);
    }

    @Override
    public void onBind(final int position, final DriverImage item, final ItemViewHolder holder) {
        SimpleDraweeView image = holder.findView(R.id.image);
        final ImageView action_add = holder.findView(R.id.action_add);
        TextView action_close = holder.findView(R.id.action_close);
        VerticalProgressBar progress_bar = holder.findView(R.id.progress_bar);
        final int type = item.getType();

        // type 2 is the "add" cell, type 1 an image still uploading
        if (type == 2) {
            action_add.setVisibility(View.VISIBLE);
            action_close.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);
            // a recycled cell's photo does not show behind the add button
            image.setImageURI((Uri) null);
        } else {
            // Every type other than 2, including images still uploading, shows the remove button.
            action_add.setVisibility(View.GONE);
            action_close.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
        }

        // A type 0 item prefers its local path over the remote URL, and any type other than 0, 1
        // or 2 gets no image set here.
        if (type == 0) {
            if (item.getLocalUrl() != null)
                image.setImageURI(Uri.parse(item.getLocalUrl()));
            else image.setImageURI(Uri.parse(item.getImgUrl()));
        } else if (type == 1) {
            image.setImageURI(Uri.parse(item.getLocalUrl()));
        }

        if (type == 1) {
            // The bar is set to the remaining share, so 30 percent uploaded sets 70 and a finished
            // upload sets 0.
            progress_bar.setProgress(100 - (int) item.getPercent());
            progress_bar.setVisibility(View.VISIBLE);
        } else {
            progress_bar.setVisibility(View.GONE);
        }

        action_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAdd();
            }
        });
        action_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRemove(position);
            }
        });
    }
}
