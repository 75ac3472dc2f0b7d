/*
 * Lists charter bus orders and moves each through its states with a single action button. State 0
 * goes to 1, 2 goes to 3 and 3 goes to 4, while state 1 and any state from 4 up ask to confirm a
 * deletion. When the adapter was built with a current date, the move to 3 or 4 is refused with a
 * toast if the order's start or end time lies past the deadline TimeUtils derives from that date.
 * A change is applied locally only after the server succeeds, and the context must be a
 * BaseActivity.
 */
package cn.sinata.zbdriver.adapter;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.CharterBusOrder;
import cn.sinata.zbdriver.network.DriverApi;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.AppUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.util.TimeUtils;
import com.dralalia.xldutils.util.ToastUtils;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

public class CharterBusOrderAdapter extends BaseRecyclerViewAdapter<CharterBusOrder> {

    private boolean showCallButton;
    /**
     * Null when the one-argument constructor is used, which turns the date checks off.
     */
    private String currentDate;

    public CharterBusOrderAdapter(List<CharterBusOrder> dataList) {
        super(dataList, R.layout.item_charter_bus_order_layout);
    }

    public CharterBusOrderAdapter(List<CharterBusOrder> dataList, String currentDate) {
        super(dataList, R.layout.item_charter_bus_order_layout);
        this.currentDate = currentDate;
    }


    @Override
    public void onBind(int position, final CharterBusOrder item, final ItemViewHolder holder) {
        SimpleDraweeView headImage = holder.findView(R.id.headImage);
        headImage.setImageURI(Uri.parse(item.getHeadUrl()));
        TextView tvName = holder.findView(R.id.tv_name);
        TextView tvStatus = holder.findView(R.id.tv_status);
        tvName.setText(item.getUserName());
        tvStatus.setText(item.getStateStr());
        SimpleDraweeView image = holder.findView(R.id.image);
        image.setImageURI(Uri.parse(item.getCarImg()));

        holder.setText(R.id.tv_title, item.getCarNameAndNum());
        holder.setText(R.id.tv_content, item.getCharterBusDayTime());
        holder.setText(R.id.tv_people_count, String.format(Locale.CHINA, "", item.getBagNumber()));
        holder.setText(R.id.tv_thing_count, String.format(Locale.CHINA, "", item.getLuggageNumber()));
        final TextView tvAction = holder.findView(R.id.tv_action0);
        // Captured at bind time; the click handler branches on this copy, which stays current
        // because each successful change redraws and rebinds the row.
        int state = item.getState();
        String actionStr = "";
        // Labels follow the same state buckets as the click handler, and a negative state matches
        // no branch, so tapping its button does nothing.
        if (state == 0) {
            actionStr = "";
        } else if (state == 1) {
            actionStr = "";
        } else if (state == 2) {
            actionStr = "";
        } else if (state == 3) {
            actionStr = "";
        } else if (state >= 4) {
            actionStr = "";
        }

        tvAction.setText(actionStr);
        TextView phone = holder.findView(R.id.tv_action1);
        // Hidden unless setShowCallButton(true) was called before this bind.
        phone.setVisibility(showCallButton ? View.VISIBLE : View.GONE);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    changeState(item, 1);
                } else if (state == 1) {
                    confirmCancel(item);
                } else if (state == 2) {
                    // a trip may not be started ahead of its date
                    if (!TextUtils.isEmpty(currentDate)) {
                        // For example, if getStartTime is greater than the start deadline for
                        // currentDate, no request is sent and only the toast appears.
                        if (item.getStartTime() > TimeUtils.getStartDeadline(currentDate)) {
                            ToastUtils.getInstance(context).show("抱歉！不能提前开始行程！如有疑问，请联系客服！");
                        } else changeState(item, 3);
                    } else
                        changeState(item, 3);
                } else if (state == 3) {
                    // a trip may not be ended ahead of its date
                    if (!TextUtils.isEmpty(currentDate)) {
                        // Same rule for ending: an end time past the end deadline blocks the move
                        // to state 4.
                        if (item.getEndTime() > TimeUtils.getEndDeadline(currentDate)) {
                            ToastUtils.getInstance(context).show("抱歉！不能提前结束行程！如有疑问，请联系客服！");
                        } else changeState(item, 4);
                    } else changeState(item, 4);
                } else if (state >= 4)
                    confirmCancel(item);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.callPhone(context, item.getPhone());
            }
        });
    }

    public void setShowCallButton(boolean showCallButton) {
        this.showCallButton = showCallButton;
    }

    /**
     * The order number alone identifies the order; on success the item takes newState and the list
     * is redrawn.
     */
    private void changeState(final CharterBusOrder order, final int newState) {
        DriverApi.changeCharterBusState(order.getOrderNum(),
                newState).subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) context) {
            @Override
            public void onSuccess(String s, JsonObject result) {
                order.setState(newState);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Used for state 1 and for states 4 and up, and the order is deleted only if the user
     * confirms.
     */
    private void confirmCancel(final CharterBusOrder order) {
        DialogUtil.showConfirmDialog(context,
                "",
                "",
                "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder(order);
                    }
                });
    }

    private void deleteOrder(final CharterBusOrder order) {
        ((BaseActivity) context).showLoading();
        DriverApi.deleteCharterBusOrder(order.getOrderNum())
                .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) context) {

                    @Override
                    public void onSuccess(String s, JsonObject result) {
                        // Removes the first item equal to the order.
                        items.remove(order);
                        notifyDataSetChanged();
                    }
                });
    }
}
