/*
 * Shows the driver's profile as a paged list of appraisals under a header of profile details.
 * createAdapter inflates the header, keeps its views and wraps the shared appraises list; initData
 * reads the user id and role, wires header clicks and loads page one. loadUserInfo requests the
 * current pageNum: the first page fills the header and replaces the list, and later pages append
 * to it, while an empty or failed later page steps pageNum back. Tapping the avatar or the edit
 * text starts a photo picker (request 0), its path goes to cropping (request 1), and the cropped
 * file is uploaded, saved as the head image and shown.
 */
package cn.sinata.zbdriver.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.adapter.AppraiseAdapter;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.bean.Appraise;
import cn.sinata.zbdriver.bean.UserInfo;
import cn.sinata.zbdriver.network.DriverApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.RecyclerViewActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ImageUtil;
import com.dralalia.xldutils.util.JsonHelper;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.util.StringUtils;
import com.dralalia.xldutils.view.XTwoTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 司机基础信息
 * <p>
 * 个人主页
 */
public class DriverInfoActivity extends RecyclerViewActivity implements View.OnClickListener {


    /**
     * These header views are assigned in createAdapter and are null before it runs.
     */
    private SimpleDraweeView headImage;
    private TextView tvEdit;
    private TextView tvName;
    private TextView tvSignature;
    private TextView tvIdCard;
    private TextView tvScore;
    private XTwoTextView ttvOrderNum;
    private XTwoTextView ttvRanking;

    private AppraiseAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so loadUserInfo changes it in place and
     * then notifies the adapter.
     */
    private List<Appraise> appraises = new ArrayList<>();
    private String userId;
    /**
     * A 1-based page counter shared by refresh, load-more and the response callbacks.
     */
    private int pageNum = 1;
    private int userRole;



    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is stored here because the response callbacks call notifyDataSetChanged on
        // it.
        adapter = new AppraiseAdapter(appraises);
        View header = View.inflate(this, R.layout.activity_driver_info, null);
        headImage = header.findViewById(R.id.headImage);
        tvEdit = header.findViewById(R.id.tv_edit);
        tvName = header.findViewById(R.id.tv_name);
        tvSignature = header.findViewById(R.id.tv_signature);
        tvIdCard = header.findViewById(R.id.tv_idCard);
        tvScore = header.findViewById(R.id.tv_score);
        ttvOrderNum = header.findViewById(R.id.ttv_order_num);
        ttvRanking = header.findViewById(R.id.ttv_ranking);
        // The header is added once, when the adapter is created, and refresh only rewrites its
        // views.
        adapter.addHeaderView(header);
        return adapter;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("我的主页");
        setListBackgroundColor(0xffffffff);

        userId = SharedPreferencesUtils.getString("userId");
        // A selectedId above -1 overrides the stored role; -1 or lower falls back to SharedPreferencesUtils.
        userRole = MTApplication.selectedId > -1 ? MTApplication.selectedId : SharedPreferencesUtils.getInt("userRole");
        setDividerType(DIVIDER_MARGIN);
        setLoadMoreText("正在载入");

        // This relies on headImage and tvEdit having been assigned by createAdapter.
        bindClickListeners();

        showLoading();
        loadUserInfo();
    }

    private void bindClickListeners() {
        headImage.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // pageNum is read when the request is built, so a refresh or load-more changes which page
        // the next request asks for.
        DriverApi.getPersonalExpense(userId, userRole, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<UserInfo>(this) {
                    @Override
                    public void onSuccess(String msg, UserInfo userInfo) {
                        setRefreshing(false);
                        // Only the first page clears the list and rewrites the header, so a
                        // refresh replaces the old items instead of adding duplicates.
                        if (pageNum == 1) {
                            appraises.clear();
                            ImageUtil.cache(userInfo.getHeadUrl());
                            headImage.setImageURI(Uri.parse(userInfo.getHeadUrl()));
                            tvScore.setText(String.valueOf(userInfo.getScore()));
                            ttvOrderNum.setBottomText(String.valueOf(userInfo.getTotalCount()));
                            ttvRanking.setBottomText(String.valueOf(userInfo.getCancel()));
                            // tvSignature shows the car number and car name, joined by a
                            // full-width space.
                            tvSignature.setText(String.format("%s　%s", userInfo.getCarNum(), userInfo.getCarName()));
                            tvName.setText(userInfo.getName());
                            // The ID number is masked by StringUtils.maskIdCard before it is
                            // displayed.
                            tvIdCard.setText(String.format("身份证号　%s", StringUtils.maskIdCard(userInfo.getCardNum())));
                        }
                        ArrayList<Appraise> appraisesData = userInfo.getCommentList();
                        // A null or empty comment list is treated as the end of the data.
                        if (appraisesData != null && appraisesData.size() > 0) {
                            appraises.addAll(appraisesData);
                        } else {
                            if (pageNum == 1) {
                                setLoadMoreText("暂无评价");
                            } else if (pageNum > 1) {
                                // Example: load-more on page 3 returns nothing, so pageNum goes
                                // back to 2 and the next load-more asks for page 3 again.
                                pageNum--;
                                setLoadMoreText("没有更多了");
                            }
                        }
                        // The whole adapter is refreshed, which covers both the header text and
                        // the changed list.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int errCode, String msg) {
                        super.onFailure(errCode, msg);
                        setRefreshing(false);
                        // The server message is shown in the load-more footer. A later page steps
                        // back, so the next load-more asks for it again.
                        setLoadMoreText(msg);
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });

    }

    @Override
    protected void onRefresh() {
        // The old items stay on screen until the first page arrives, because the list is cleared
        // only in onSuccess.
        pageNum = 1;
        loadUserInfo();
    }

    @Override
    protected void onLoadMore() {
        // Incremented before the request; it steps back if the page turns out empty or fails.
        pageNum++;
        loadUserInfo();
    }

    private void uploadHeadImage(final String path) {
        showLoading();
        // The upload and the head update are chained, so updateHead runs only after the file
        // upload has emitted its result.
        DriverApi.uploadFile(new File(path))
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> jsonObjectResultData) {
                        JsonObject uploadData = jsonObjectResultData.getData();
                        JsonHelper json = new JsonHelper(uploadData);
                        // The value under "str" in the upload response is what gets saved as the
                        // user's head image.
                        return DriverApi.updateHead(userId, json.getString("str"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        // The local file is shown rather than reloading from the server, since
                        // path still points to the cropped image on disk.
                        headImage.setImageURI(Uri.parse("file://" + path));
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // The avatar and the edit text both open the same picker.
        switch (v.getId()) {
            case R.id.tv_edit:
            case R.id.headImage:
                ActivityUtil.with(context)
                        .to(SelectPhotoDialog.class)
                        .startForResult(0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK) {
            // The two request codes chain the steps: 0 is the picked photo, which goes to
            // cropping, and 1 is the cropped photo, which goes to upload.
            if (requestCode == 0 && data != null) {
                cropImage(data.getStringExtra("path"));
            } else if (requestCode == 1 && data != null) {
                uploadHeadImage(data.getStringExtra("path"));
            }
        }
    }

    /**
     * Despite its name, the parameter holds the "path" extra from the picker; request code 1
     * brings the cropped result back to uploadHeadImage.
     */
    private void cropImage(String uri) {
        ActivityUtil.with(context)
                .to(CropImageActivity.class)
                .put("uri", uri)
                .put("mode", 1)
                .startForResult(1);
    }
}
