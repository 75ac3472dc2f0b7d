/*
 * Fills each item_passenger_layout row with a carpool passenger's nickname, phone, head count and
 * pickup address, taken from the Passenger at that position.
 */
package cn.sinata.zbdriver.adapter;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.Passenger;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import java.util.List;
import java.util.Locale;

public class PassengerListAdapter extends BaseRecyclerViewAdapter<Passenger> {

    public PassengerListAdapter(List<Passenger> dataList) {
        super(dataList, R.layout.item_passenger_layout);
    }

    @Override
    public void onBind(int position, final Passenger item, final ItemViewHolder holder) {
        holder.setText(R.id.tv_name, item.getNickName());
        holder.setText(R.id.tv_phone, item.getPhone());
        // The count is followed by the character for people, so a takeNumber of 3 shows "3人". %d
        // needs an integer value.
        holder.setText(R.id.tv_count, String.format(Locale.CHINA, "%d人", item.getTakeNumber()));
        holder.setText(R.id.tv_start_address, item.getStartLoc());
    }
}
