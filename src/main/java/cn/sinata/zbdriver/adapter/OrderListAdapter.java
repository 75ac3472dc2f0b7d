/*
 * Hands the base RecyclerView adapter the order list and row layout, then in onBind fills one
 * row's text views from the OrderItem at that position.
 */
package cn.sinata.zbdriver.adapter;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.OrderItem;

import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * The driver's orders: time, status, addresses and price of each.
 */
public class OrderListAdapter extends BaseRecyclerViewAdapter<OrderItem> {

    public OrderListAdapter(List<OrderItem> orders) {
        // The rows come from this list and the item_order_list layout, both handed to the base
        // adapter.
        super(orders, R.layout.item_order_list);
    }

    @Override
    public void onBind(int position, OrderItem item, ItemViewHolder holder) {
        holder.setText(R.id.tv_time, item.getTime());
        holder.setText(R.id.tv_state, item.getStateStr());
        holder.setText(R.id.tv_start_address, item.getStartLoc());
        holder.setText(R.id.tv_end_address, item.getEndLoc());
        // Two decimals with a Chinese-locale point, followed by the yuan sign: 12.5 shows as
        // "12.50元". %.2f accepts only a floating or BigDecimal value.
        holder.setText(R.id.tv_price, String.format(Locale.CHINA, "%.2f元", item.getOrderMoney()));
    }
}
