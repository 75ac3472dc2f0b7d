/*
 * Checks that CarPoolOrder's state text and action text follow its state for 0 to 6. States 0 and
 * 6 share the same fallback text, and every state but 1 and 2 shares one action. A single order is
 * reused throughout, so each setState must fully replace the previous state.
 */
package cn.sinata.zbdriver.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CarPoolOrderTest {

    @Test
    public void stateAndActionLabelsFollowState() {
        String[] states = {"未知状态", "待开始", "出行中", "待评价", "已完成", "异常结束", "未知状态"};
        String[] actions = {"删除订单", "开始行程", "结束行程", "删除订单", "删除订单", "删除订单", "删除订单"};
        CarPoolOrder order = new CarPoolOrder();
        for (int state = 0; state <= 6; state++) {
            order.setState(state);
            assertEquals(states[state], order.getStateStr());
            assertEquals(actions[state], order.getActionStr());
        }
    }
}
