/*
 * Shows the details of one charter order, fetched by the order number passed in the intent, along
 * with a single action button. showOrder fills the rows and stores the order's state code, and
 * onClick reads that stored code to pick what the button does. States 0, 2 and 3 move the order
 * forward through updateState, which changes the local order and redraws it without fetching
 * again. States 1 and 4 or higher ask for confirmation and then delete the order, returning
 * RESULT_OK and closing. Tapping the start address opens navigation from the app's current
 * location to the order's location.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.bean.CharterBusOrder;
import cn.sinata.zbdriver.navi.NaviActivity;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.amap.api.maps.model.LatLng;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.TimeUtils;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.view.TwoTextLinearView;

public class CharterBusOrderDetailActivity extends TemplateActivity{
    private String orderNum;
    /**
     * This stays null until the order request succeeds; onClick ignores taps while it is null.
     */
    private CharterBusOrder order;
    @BindView(R.id.ttlv_state)
    TwoTextLinearView ttlv_state;
    @BindView(R.id.ttlv_contact_people)
    TwoTextLinearView ttlv_contact_people;
    @BindView(R.id.ttlv_start_address)
    TwoTextLinearView ttlv_start_address;
    @BindView(R.id.ttlv_people_count)
    TwoTextLinearView ttlv_people_count;
    @BindView(R.id.ttlv_luggage_count)
    TwoTextLinearView ttlv_luggage_count;
    @BindView(R.id.ttlv_start_time)
    TwoTextLinearView ttlv_start_time;
    @BindView(R.id.ttlv_end_time)
    TwoTextLinearView ttlv_end_time;
    @BindView(R.id.ttlv_order_number)
    TwoTextLinearView ttlv_order_number;
    @BindView(R.id.ttlv_order_time)
    TwoTextLinearView ttlv_order_time;
    @BindView(R.id.ttlv_order_money)
    TwoTextLinearView ttlv_order_money;
    @BindView(R.id.action)
    TextView action;
    /**
     * This holds the state of the order shown last and drives both the button label and the branch
     * onClick takes, so the two always agree.
     */
    private int orderState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charter_bus_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("订单详情");
        orderNum = getIntent().getStringExtra("orderNum");
        // A missing extra becomes an empty order number instead of null before the request is
        // made.
        orderNum = orderNum == null ? "" : orderNum;

        showLoading();
        loadOrder();
    }

    public void loadOrder(){
        DriverApi.getCharterOrderInfo(orderNum)
                .subscribe(new ResultDataSubscriber<CharterBusOrder>(this) {
                    @Override
                    public void onSuccess(String message, CharterBusOrder data) {
                        order = data;
                        showOrder(order);
                    }
                });
    }

    private void showOrder(CharterBusOrder order){
        ttlv_state.setRightText(order.getStateStr());
        ttlv_contact_people.setRightText(order.getUserName());
        ttlv_start_address.setRightText(order.getStartLoc());
        // The passenger count is shown with the person suffix, for example 3 becomes "3人".
        ttlv_people_count.setRightText(order.getBagNumber()+"人");
        ttlv_luggage_count.setRightText(order.getLuggageNumber() + "");
        ttlv_start_time.setRightText(TimeUtils.formatTripTime(order.getStartTime()));
        ttlv_end_time.setRightText(TimeUtils.formatTripTime(order.getEndTime()));
        ttlv_order_number.setRightText(order.getOrderNum());
        ttlv_order_time.setRightText(TimeUtils.formatOrderTime(order.getAddTime()));
        ttlv_order_money.setRightText(order.getOrderMoneyStr());
        // This default stays for negative state codes, and onClick has no branch for them, so the
        // button then does nothing.
        String actionText = "开始行程";
        orderState = order.getState();
        // State to label: 0 cancel, 1 delete, 2 start trip, 3 end trip, 4 or more delete. Each
        // label matches a branch in onClick.
        if(orderState == 0){
            actionText = "取消订单";
        }else if(orderState == 1){
            actionText = "删除订单";
        }else if(orderState == 2){
            actionText = "开始行程";
        }else if(orderState == 3){
            actionText = "结束行程";
        }else if(orderState >= 4){
            actionText = "删除订单";
        }
        action.setText(actionText);
    }

    private void updateState(final CharterBusOrder order, final int state){
        DriverApi.updateOrderState(order.getOrderNum(), state)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        // This changes the same object held in the order field, so the next tap
                        // sees the new state. For example, state 2 moves to 3 and the label
                        // becomes end trip.
                        order.setState(state);
                        showOrder(order);
                    }
                });
    }

    private void confirmDelete(final CharterBusOrder order){
        // deleteOrder runs only when the confirm button is pressed; dismissing the dialog leaves
        // the order untouched.
        DialogUtil.showConfirmDialog(context, "请注意", "您确定删除该订单吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteOrder(order);
            }
        });
    }

    private void deleteOrder(CharterBusOrder order){
        showLoading();
        DriverApi.deleteDriverOrder(order.getOrderNum())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        // On success the launching screen receives RESULT_OK and this screen
                        // closes; if the request fails the screen stays open.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @OnClick({R.id.action, R.id.ttlv_start_address})
    void onClick(View view){
        // Until the order has loaded there is nothing to navigate to or act on.
        if (order == null){
            return;
        }
        switch (view.getId()){
            case R.id.ttlv_start_address:
                // The start point comes from the latitude and longitude held in static fields on
                // the application class, not from the order.
                ActivityUtil.with(context)
                        .put("start", new LatLng(MTApplication.latitude, MTApplication.longitude))
                        .put("end", order.getLatLng())
                        .to(NaviActivity.class)
                        .start();
                break;
            case R.id.action:
                // The transitions are 0 to 1, 2 to 3 and 3 to 4. States 1 and 4 or higher lead to
                // a confirmed delete instead of a state change.
                if(orderState == 0){
                    updateState(order, 1);
                }else if(orderState == 1){
                    confirmDelete(order);
                }else if(orderState == 2){
                    updateState(order, 3);
                }else if(orderState == 3){
                    updateState(order, 4);
                }else if(orderState >= 4){
                    confirmDelete(order);
                }
                break;
        }
    }
}
