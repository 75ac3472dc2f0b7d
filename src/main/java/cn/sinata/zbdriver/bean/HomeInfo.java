/*
 * Home screen data as parsed from the server: counts, score, cancel rate, an earnings figure, the
 * work state and the roles that may be started. Only getters exist on HomeInfo, so its values come
 * from parsing. score and cancel are strings, shown as given. Each Role also carries a selected
 * flag that only the client sets.
 */
package cn.sinata.zbdriver.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息
 */
public class HomeInfo {

    /** 当前角色（已开工的角色） */
    private int currentRole;
    private long currentTime;
    private int totalCount;
    private String score;
    /** 取消率 */
    private String cancel;
    private double seeMoney;
    /** 抢单数 */
    private int sum;
    /** 0空闲，其它为上班中（2、3有进行中的行程） */
    private int state;
    /** 可开工的角色 */
    private List<Role> roleList = new ArrayList<>();

    public int getCurrentRole() {
        return currentRole;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getScore() {
        return score;
    }

    public String getCancel() {
        return cancel;
    }

    public double getSeeMoney() {
        return seeMoney;
    }

    public int getSum() {
        return sum;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the field itself, so changes to the list or its Role entries are seen by every
     * holder of this HomeInfo. The field starts as an empty list, not null, when the object is
     * built through its constructor.
     */
    public List<Role> getRoleList() {
        return roleList;
    }

    /**
     * 司机角色：0快车，1出租车，2专车，3代驾
     */
    public static class Role {
        private int role;
        private String name;
        /**
         * The only state changed in place: setSelected and setName let screens mark or relabel an
         * entry of the list that getRoleList returns.
         */
        private boolean selected;

        public int getRole() {
            return role;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
