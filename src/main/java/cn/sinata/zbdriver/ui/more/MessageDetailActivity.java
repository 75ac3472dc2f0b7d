/*
 * Shows one message in a web view and tells the server it was opened. initViews reads the message
 * id and list position from the launching intent and calls getNoticeInfo. Once that call succeeds,
 * finish returns RESULT_OK with the position so the caller can update that row.
 */
package cn.sinata.zbdriver.ui.more;

import android.content.Intent;

import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

public class MessageDetailActivity extends WebViewActivity {

    private String messageId;
    private String userId;
    private int position;
    private boolean resultChanged = false;

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("消息详情");
        userId = SharedPreferencesUtils.getString("userId");
        messageId = getIntent().getStringExtra("id");
        // -1 is the fallback when the intent carries no position.
        position = getIntent().getIntExtra("position", -1);
        if (messageId==null)
            messageId = "";
        markRead();
    }

    private void markRead() {
        DriverApi.getNoticeInfo(userId,messageId).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String message, JsonObject result) {
                resultChanged = true;
            }
            // Failures stay silent, resultChanged remains false, and finish then sets no result.
            @Override
            protected boolean shouldShowError() {
                return false;
            }
        });
    }

    @Override
    public void finish() {
        if (resultChanged) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
