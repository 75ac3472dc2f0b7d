/*
 * Lists carpool orders and lets the driver act on them. The action button asks the server to move
 * an order from state 1 to 2 or from 2 to 3, and in any other state it offers deletion after a
 * confirmation dialog. A second button opens the passenger list for the order's shift. The local
 * item changes, and the whole list is redrawn, only after the server reports success. The owner
 * sets showState and orderType to decide what rows show, and the context must be a BaseActivity
 * because both requests cast it.
 */
package cn.sinata.zbdriver.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.CarPoolOrder;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.carpool.PassengerListActivity;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

public class CarPoolOrderAdapter extends BaseRecyclerViewAdapter<CarPoolOrder> {
    /**
     * When true, rows show the state text and the passenger-list button.
     */
    private boolean showState;
    /**
     * Passed to the passenger list as "type"; any value above zero hides the action button in rows
     * that show state.
     */
    private int orderType;

    /**
     * Read once here, so every request sends the user id that was stored when the adapter was
     * built.
     */
    private String userId;

    public CarPoolOrderAdapter(List<CarPoolOrder> dataList) {
        super(dataList, R.layout.item_car_pool_orders_list);
        userId = SharedPreferencesUtils.getString("userId");
    }


    @Override
    public void onBind(int position, final CarPoolOrder order, final ItemViewHolder holder) {
        TextView tvAction = holder.findView(R.id.action);
        TextView tvAction0 = holder.findView(R.id.action0);
        holder.setText(R.id.tv_carName, String.format(Locale.CHINA, "",order.getCarName(),order.getCarNum()));
        holder.setText(R.id.tv_Address, String.format(Locale.CHINA, "",order.getStartLoc(),order.getEndLoc()));
        holder.setText(R.id.tv_time, order.getTakeTimeStr() + "" + order.getTime());
        holder.setText(R.id.tv_count,String.format(Locale.CHINA,"",order.getTakeNumber()));
        holder.setText(R.id.tv_state, showState ? order.getStateStr() : "");
        tvAction.setText(order.getActionStr());
        tvAction0.setVisibility(showState ? View.VISIBLE : View.GONE);
        // For example, showState true with orderType 1 hides the action, while showState false
        // shows it whatever the type.
        if (showState && orderType > 0) {
            tvAction.setVisibility(View.GONE);
        }else tvAction.setVisibility(View.VISIBLE);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time, so a state already updated by changeState
                // decides the next tap.
                if (order.getState() == 1) {
                    changeState(order, 2);
                } else if (order.getState() == 2) {
                    changeState(order, 3);
                } else
                    DialogUtil.showConfirmDialog(context,
                            "",
                            "确定删除该订单？删除将不可恢复。",
                            "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOrder(order);
                                }
                            });
            }
        });
        tvAction0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.with(context)
                        .to(PassengerListActivity.class)
                        .put("id",order.getShiftId())
                        .put("type",orderType)
                        .start();
            }
        });

    }

    /**
     * The setters only store the value, and rows change on their next bind.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    private void changeState(final CarPoolOrder order, final int state) {
        ((BaseActivity) context).showLoading();
        DriverApi.changeCarPoolState(userId,
                order.getShiftId(),
                state)
                .subscribe(new ResultDataSubscriber<CarPoolOrder>((BaseActivity) context) {
                    @Override
                    public void onSuccess(String s, CarPoolOrder result) {
                        order.setState(state);
                        notifyDataSetChanged();
                    }

                });
    }

    private void deleteOrder(final CarPoolOrder order) {
        ((BaseActivity) context).showLoading();
        // The server identifies the order by user id, shift id and the take-time text.
        DriverApi.deleteCarPoolOrder(userId, order.getShiftId(), order.getTakeTimeStr())
                .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) context) {
                    @Override
                    public void onSuccess(String s, JsonObject result) {
                        // The check skips the redraw when the list is null or the order was
                        // already taken out, for example by an earlier delete.
                        if (items != null && items.contains(order)) {
                            items.remove(order);
                            notifyDataSetChanged();
                        }
                    }
                });
    }
}
