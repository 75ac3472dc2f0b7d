package cn.sinata.zbdriver.adapter;

import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.CharterBusDay;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import java.util.List;

public class CharterBusDayAdapter extends BaseRecyclerViewAdapter<CharterBusDay> {

    public CharterBusDayAdapter(List<CharterBusDay> dataList) {
        super(dataList, R.layout.item_charter_bus_day_layout);
    }


    @Override
    public void onBind(int position, final CharterBusDay item, final ItemViewHolder holder) {

        final TextView tvTime = holder.findView(R.id.tv_time);
        // a week of -1 marks an empty placeholder cell
        if (item.getWeek() == -1) {
            tvTime.setVisibility(View.INVISIBLE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(item.getShortTime());
        }
        tvTime.setSelected(item.isCheck());
    }
}
