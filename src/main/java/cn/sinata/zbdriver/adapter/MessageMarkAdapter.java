/*
 * Binds message rows that show the mark text in place of the content, cut to one line with an
 * ellipsis. The tips view is shown for unread items, and the rows use the same layout as
 * MessageAdapter.
 */
package cn.sinata.zbdriver.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.Message;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import java.util.List;

public class MessageMarkAdapter extends BaseRecyclerViewAdapter<Message> {

    public MessageMarkAdapter(List<Message> dataList) {
        super(dataList, R.layout.item_message_layout);
    }

    @Override
    public void onBind(int position, final Message item, final ItemViewHolder holder) {
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_time,item.getTime());
        final TextView tvContent = holder.findView(R.id.tv_content);
        tvContent.setText(item.getMark());
        tvContent.setMaxLines(1);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // Only isRead equal to 1 hides the tip; 0, or any other value, shows it.
        holder.findView(R.id.tv_tips).setVisibility(item.isRead()==1?View.GONE:View.VISIBLE);
    }
}
