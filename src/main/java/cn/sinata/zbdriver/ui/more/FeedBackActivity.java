/*
 * Lets the user send a text opinion to the server. The right-hand title button reads and trims the
 * field and rejects empty text with a toast. Otherwise it posts the text with the stored user id,
 * shows the server's message and closes the screen on success.
 */
package cn.sinata.zbdriver.ui.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends TemplateActivity{

    private String content;
    private String userId;
    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("意见反馈");
        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isContentValid())
                    submitFeedback();
                else
                    showToast("文字不能为空！");
            }
        });
        userId = SharedPreferencesUtils.getString("userId");
        contentEdit = findView(R.id.et_content);
    }

    /**
     * This has a side effect: it stores the trimmed text in content, which submitFeedback then
     * sends, so it must run first.
     */
    private boolean isContentValid() {
        content = contentEdit.getText().toString().trim();
        return !TextUtils.isEmpty(content);
    }

    private void submitFeedback(){
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // toast and finish run there.
        showLoading();
        DriverApi.addFeedback(userId,content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject result) {
                        showToast(message);
                        finish();
                    }
                });
    }

}
