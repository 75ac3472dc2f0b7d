/*
 * Builds a complaint from one checked reason button and an optional text, then sends it. The two
 * listeners keep shared state up to date: onCheckedChanged stores the checked button's tag in
 * reason, and onTextChanged stores the trimmed text in content. complaint() validates that state
 * and posts it together with the user id from preferences and the target id, order id and type
 * from the launching intent. On success it shows the server's message and closes the screen.
 */
package cn.sinata.zbdriver.ui;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我要投诉
 */
public class ComplaintActivity extends TemplateActivity {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.rbtn_other)
    RadioButton rbtn_other;
    /**
     * Initialised to "" but overwritten in initData by the "id" extra, which is null when that
     * extra is missing.
     */
    private String targetId = "";
    /**
     * reason stays null until a button is checked, and that null value is what the empty check in
     * complaint() rejects.
     */
    private String reason, content = "";
    private String userId, orderId;
    private int complaintType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("我要投诉");
        userId = SharedPreferencesUtils.getString("userId");
        targetId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("orderId");
        // Falls back to -1 when "type" is absent, and is sent as is.
        complaintType = getIntent().getIntExtra("type", -1);
    }

    @OnCheckedChanged({R.id.rbtn_0, R.id.rbtn_1, R.id.rbtn_2, R.id.rbtn_3, R.id.rbtn_4, R.id.rbtn_5, R.id.rbtn_6, R.id.rbtn_other})
    void onCheckedChanged(CompoundButton b, boolean isChecked) {
        if (isChecked) {
            // Only the newly checked button is recorded, so the latest choice wins; every listed
            // button must carry a tag, because its text is the reason that gets sent.
            reason = b.getTag().toString();
        }
    }

    @OnTextChanged(R.id.et_content)
    void onTextChanged() {
        // Trimming makes text that is only whitespace count as empty in the "other" check below.
        content = et_content.getText().toString().trim();
    }


    @OnClick(R.id.tv_action)
    void complaint() {
        if (TextUtils.isEmpty(reason)) {
            showToast("请选择至少一项投诉原因！");
            return;
        }
        // A written explanation is demanded only for the "other" reason; for the others, content
        // may be empty.
        if (rbtn_other.isChecked() && TextUtils.isEmpty(content)) {
            showToast("请输入其他投诉的具体原因！");
            return;
        }

        showLoading();
        DriverApi.addComplaint(userId, 1, targetId, reason, content, orderId, complaintType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        finish();
                    }
                });

    }


}
