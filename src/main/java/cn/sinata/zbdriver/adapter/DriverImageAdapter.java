/*
 * Binds a read-only list of driver images, loading each row's image view from the item's image
 * URL.
 */
package cn.sinata.zbdriver.adapter;

import android.net.Uri;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.DriverImage;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DriverImageAdapter extends BaseRecyclerViewAdapter<DriverImage> {

    public DriverImageAdapter(List<DriverImage> dataList) {
        super(dataList, R.layout.item_driver_image_layout);
    }


    @Override
    public void onBind(int position, final DriverImage item, final ItemViewHolder holder) {
        SimpleDraweeView image = holder.findView(R.id.image);
        image.setImageURI(Uri.parse(item.getImgUrl()));
    }
}
