/*
 * Binds each message row to its title, time and content, and hides the tips view on every bind, so
 * no row in this list shows it.
 */
package cn.sinata.zbdriver.adapter;

import android.view.View;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.Message;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import java.util.List;

public class MessageAdapter extends BaseRecyclerViewAdapter<Message> {

    public MessageAdapter(List<Message> dataList) {
        super(dataList, R.layout.item_message_layout);
    }

    @Override
    public void onBind(int position, final Message item, final ItemViewHolder holder) {
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_time,item.getTime());
        holder.setText(R.id.tv_content,item.getContent());
        holder.findView(R.id.tv_tips).setVisibility(View.GONE);
    }
}
