/*
 * Binds each review row in view_appraise_layout to its time text, its content and a rating bar
 * showing the score.
 */
package cn.sinata.zbdriver.adapter;

import android.widget.RatingBar;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.Appraise;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import java.util.List;

public class AppraiseAdapter extends BaseRecyclerViewAdapter<Appraise> {

    public AppraiseAdapter(List<Appraise> dataList) {
        super(dataList, R.layout.view_appraise_layout);
    }

    @Override
    public void onBind(int position, final Appraise item, final ItemViewHolder holder) {
        holder.setText(R.id.tv_time, item.getTimeStr());
        holder.setText(R.id.tv_content,item.getContent());
        RatingBar ratingBar = holder.findView(R.id.rb_score);
        // The rating bar shows the score as given, with no scaling here.
        ratingBar.setRating(item.getScore());
    }
}
