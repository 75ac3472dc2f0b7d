/*
 * Offers a single-choice list of roles whose selection lives in each item's selected flag. Tapping
 * an unselected name clears every flag, sets this one and redraws. The getters then read the first
 * selected item back, giving -1 or an empty string when nothing is selected.
 */
package cn.sinata.zbdriver.adapter;

import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.HomeInfo.Role;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;
import com.dralalia.xldutils.util.LogUtil;

import java.util.List;

public class RoleAdapter extends BaseRecyclerViewAdapter<Role> {

    public RoleAdapter(List<Role> dataList) {
        super(dataList, R.layout.item_choose_role);
    }

    private void clearSelection() {
        for (Role role : items) {
            role.setSelected(false);
        }
    }

    public int getSelectedRoleId() {
        // If several items were marked selected elsewhere, the first in list order wins.
        for (Role role : items) {
            if (role.isSelected())
                return role.getRole();
        }
        return -1;
    }
    public String getSelectedRoleName() {
        for (Role role : items) {
            if (role.isSelected())
                return role.getName();
        }
        return "";
    }

    @Override
    public void onBind(int position, final Role item, final ItemViewHolder holder) {
        TextView tv_name = holder.findView(R.id.tv_name);

        tv_name.setText(item.getName());
        LogUtil.d(item.isSelected());
        tv_name.setSelected(item.isSelected());
        LogUtil.d(""+position +"--->"+ tv_name.isSelected());
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name that is already selected does nothing, so the user can move a
                // choice but cannot clear it.
                if (!v.isSelected()) {
                    clearSelection();
                    item.setSelected(true);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
