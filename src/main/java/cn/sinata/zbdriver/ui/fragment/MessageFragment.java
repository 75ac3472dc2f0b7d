/*
 * Shows a paged message list whose source depends on the type argument. Type 1 loads
 * getBagMessageList into a MessageAdapter; any other type loads getMessageList into a
 * MessageMarkAdapter whose items open a detail screen for a result. Both loaders share the page
 * counter and the messages list. onRefresh resets the page to 1 and onLoadMore advances it, and
 * the callbacks step it back when a later page brings nothing or fails. A result from the detail
 * screen marks the returned position as read.
 */
package cn.sinata.zbdriver.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbdriver.adapter.MessageAdapter;
import cn.sinata.zbdriver.adapter.MessageMarkAdapter;
import cn.sinata.zbdriver.bean.Message;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.more.MessageDetailActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.fragment.RecyclerFragment;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.LogUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends RecyclerFragment {

    private List<Message> messages = new ArrayList<>();
    private BaseRecyclerViewAdapter adapter;
    private String userId;
    private int type;
    /**
     * Pages are 1-based. onLoadMore advances the page before requesting, and an empty or failed
     * later page steps it back.
     */
    private int page = 1;

    public static MessageFragment newInstance(int type) {
        MessageFragment messageFragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The type is needed here to pick the adapter, which may happen before loadData reads the
        // same argument; without arguments it stays 0 and the personal list is used.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        LogUtil.d("---->" + type);
        if (type == 1) {
            adapter = new MessageAdapter(messages);
        } else {
            adapter = new MessageMarkAdapter(messages);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Message message = messages.get(position);
                    // Request code 0 and the position extra let onActivityResult find this row
                    // again when the detail screen returns.
                    ActivityUtil.with(MessageFragment.this).to(MessageDetailActivity.class).put("position", position).put("id", message.getId()).put("url", message.getUrl()).startForResult(0);
                }
            });
        }

        return adapter;
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        userId = SharedPreferencesUtils.getString("userId");
        setDividerForType(marginDividerType);
        showEmptyProgress();
        loadMessages();
    }

    private void loadMessages() {
        if (type == 1) {
            loadSystemMessages();
        } else {
            loadPersonalMessages();
        }
    }

    private void loadPersonalMessages() {
        // On page 1 an empty list sets the empty text and still clears the list, so an empty
        // refresh removes old rows. On page 3 an empty list sets the no-more text, steps page back
        // to 2 and leaves the rows unchanged. A null list changes neither the rows nor the page.
        DriverApi.getMessageList(userId, page).subscribe(new ResultDataSubscriber<ArrayList<Message>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<Message> data) {
                setRefreshing(false);
                if (data != null) {
                    if (data.size() <= 0) {
                        if (page != 1) {
                            setLoadMoreText("没有更多了");
                            page--;
                            return;
                        } else {
                            setLoadMoreText("暂无消息");
                        }
                    }
                    // Only the first page replaces the list; later pages append.
                    if (page == 1) {
                        messages.clear();
                    }
                    messages.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected boolean shouldShowError() {
                // Turns off the subscriber's own error display for the personal list, leaving the
                // footer text set in onFailure as the visible signal; the system list keeps the
                // default.
                return false;
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                setRefreshing(false);
                setLoadMoreText("获取数据出错");
                // A failed later page steps back too, so the next load-more asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });

    }

    private void loadSystemMessages() {
        DriverApi.getBagMessageList(userId, page).subscribe(new ResultDataSubscriber<ArrayList<Message>>(this) {
            // Follows the same paging rules as the personal loader: page 1 replaces the list, and
            // an empty later page steps back without touching the rows.
            @Override
            public void onSuccess(String msg, ArrayList<Message> data) {
                setRefreshing(false);
                if (data != null) {
                    if (data.size() <= 0) {
                        if (page != 1) {
                            setLoadMoreText("没有更多了");
                            page--;
                            return;
                        } else {
                            setLoadMoreText("暂无消息");
                        }
                    }
                    if (page == 1) {
                        messages.clear();
                    }
                    messages.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                setRefreshing(false);
                setLoadMoreText("获取数据出错");
                // A failed later page steps back too, so the next load-more asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onRefresh() {
        // Resetting to 1 makes the next success clear the list instead of appending to it.
        page = 1;
        loadMessages();
    }

    @Override
    protected void onLoadMore() {
        // Incremented before the request; an empty result or a failure decrements it again.
        page++;
        loadMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks for request code 0 from the item click. It rejects the -1 default and any index
        // past the current list, which may have been reloaded in the meantime.
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position > -1 && position < messages.size()) {
                // Only the local copy is marked as read; nothing is sent from here.
                messages.get(position).setRead(1);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
