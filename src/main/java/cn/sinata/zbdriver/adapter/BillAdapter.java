/*
 * Binds each bill row to its time text and to money text built by String.format from the balance
 * with the China locale, using the item_bill_view row layout.
 */
package cn.sinata.zbdriver.adapter;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.Bill;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import java.util.List;
import java.util.Locale;

public class BillAdapter extends BaseRecyclerViewAdapter<Bill> {

    public BillAdapter(List<Bill> dataList) {
        super(dataList, R.layout.item_bill_view);
    }

    @Override
    public void onBind(int position, final Bill item, final ItemViewHolder holder) {
        holder.setText(R.id.tv_time,item.getTimeStr());
        holder.setText(R.id.tv_money,String.format(Locale.CHINA,"",item.getBalance()));
    }

}
