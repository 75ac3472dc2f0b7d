/*
 * Shows the charter-bus driver's own home page: a header with profile data and a photo grid sits
 * above a paged list of passenger comments. createAdapter inflates the header, wires up its views
 * and fields and puts it on the comment adapter. initViews then adds the remaining click handlers
 * and starts loading page 1. Each load for the stored user id fills the header and photos only on
 * page 1, and on every page it adds that page's comments. The header buttons chain through
 * activity results, going from photo selection to cropping and then to upload, or from the photo
 * editor back to a reload.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.adapter.AppraiseAdapter;
import cn.sinata.zbdriver.adapter.DriverImageAdapter;
import cn.sinata.zbdriver.bean.Appraise;
import cn.sinata.zbdriver.bean.DriverImage;
import cn.sinata.zbdriver.bean.UserInfo;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.ImagePagerActivity;
import com.dralalia.xldutils.activitys.RecyclerViewActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.JsonHelper;
import com.dralalia.xldutils.util.LogUtil;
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
 * 包车模式主页
 */
public class CharterBusDriverInfoActivity extends RecyclerViewActivity implements View.OnClickListener {

    private SimpleDraweeView headImageView;
    private TextView editView;
    private TextView nameView;
    private TextView signatureView;
    private TextView idCardView;
    private TextView scoreView;
    private XTwoTextView driveAgeView;
    private XTwoTextView serviceCountView;
    private View emptyPicView;
    private TextView allPicView;
    private RecyclerView picRecyclerView;
    /**
     * Read from shared preferences in initViews and used in every request, including the
     * head-image update.
     */
    private String userId;
    private AppraiseAdapter commentAdapter;
    private DriverImageAdapter imageAdapter;
    /**
     * Backs commentAdapter. It is cleared on page 1 and appended to on later pages.
     */
    private List<Appraise> appraises = new ArrayList<>();
    /**
     * Backs the photo grid and is passed as it stands to the photo editor screen.
     */
    private ArrayList<DriverImage> driverImages = new ArrayList<>();
    /**
     * One-based page of comments; load-more increments it before the request and steps it back
     * when that page comes back empty or fails.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我的主页");
        setListBackgroundColor(Color.WHITE);
        userId = SharedPreferencesUtils.getString("userId");
        // Only the comment list gets this divider; the photo grid in the header has its own layout
        // manager.
        setDividerType(DIVIDER_MARGIN);
        setLoadMoreText("正在载入");
        // Uses header views that createAdapter assigns; if createAdapter has not run before this point,
        // these fields are null and this throws.
        bindHeaderClicks();
        showLoading();
        loadDriverInfo();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        commentAdapter = new AppraiseAdapter(appraises);
        // The header is inflated from the activity's own layout file and then lives inside the
        // comment adapter rather than as the content view.
        View headerView = View.inflate(this, R.layout.activity_charter_bus_driver_info, null);
        headImageView = headerView.findViewById(R.id.headImage);
        editView = headerView.findViewById(R.id.tv_edit);
        nameView = headerView.findViewById(R.id.tv_name);
        signatureView = headerView.findViewById(R.id.tv_signature);
        idCardView = headerView.findViewById(R.id.tv_idCard);
        scoreView = headerView.findViewById(R.id.tv_score);
        driveAgeView = headerView.findViewById(R.id.ttv_drive_age);
        serviceCountView = headerView.findViewById(R.id.ttv_service_count);
        emptyPicView = headerView.findViewById(R.id.noPicView);
        allPicView = headerView.findViewById(R.id.tv_all_pic);
        View editImageView = headerView.findViewById(R.id.tv_editImage);
        picRecyclerView = headerView.findViewById(R.id.mRecyclerView);
        picRecyclerView.setHasFixedSize(true);
        // Three photos per row.
        picRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new DriverImageAdapter(driverImages);
        picRecyclerView.setAdapter(imageAdapter);
        commentAdapter.addHeaderView(headerView);
        // These two listeners are attached here, and the head image and edit link get theirs in
        // bindHeaderClicks; all four go to the same onClick.
        editImageView.setOnClickListener(this);
        allPicView.setOnClickListener(this);
        return commentAdapter;
    }

    private void bindHeaderClicks() {
        headImageView.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    private void loadDriverInfo() {
        DriverApi.getDriverInfo(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<UserInfo>(this) {
                    @Override
                    public void onSuccess(String msg, final UserInfo data) {
                        // Stops the pull-to-refresh spinner whether the load came from a refresh,
                        // a load-more or the first load.
                        setRefreshing(false);
                        // Only the first page refreshes the header and photo grid; later pages add
                        // comments only.
                        if (page == 1) {
                            driverImages.clear();
                            driverImages.addAll(data.getImgList());
                            // With no photos the grid and the view-all link are hidden and the
                            // empty placeholder is shown, and the reverse when there is at least
                            // one.
                            if (driverImages.size() > 0) {
                                emptyPicView.setVisibility(View.GONE);
                                picRecyclerView.setVisibility(View.VISIBLE);
                                allPicView.setVisibility(View.VISIBLE);
                            }else {
                                emptyPicView.setVisibility(View.VISIBLE);
                                picRecyclerView.setVisibility(View.GONE);
                                allPicView.setVisibility(View.GONE);
                            }
                            imageAdapter.notifyDataSetChanged();

                            // Comments are cleared here, inside the page-1 branch, so a refresh
                            // replaces them while later pages append.
                            appraises.clear();
                            LogUtil.d(data.getHeadUrl());
                            headImageView.setImageURI(Uri.parse(data.getHeadUrl()));
                                scoreView.setText(String.valueOf(data.getAverage()));
                                driveAgeView.setBottomText(String.valueOf(data.getDriverAgeStr()));
                            serviceCountView.setBottomText(String.valueOf(data.getTotalCount()));
                            // Car number and car name are joined by a full-width space.
                            signatureView.setText(String.format("%s　%s", data.getCarNum(), data.getCarName()));
                            nameView.setText(data.getName());
                            // The ID number goes through StringUtils.maskIdCard before it is
                            // shown.
                            idCardView.setText(String.format("身份证号　%s", StringUtils.maskIdCard(data.getCardNum())));
                        }
                        // Comments are read on every page, including page 1, after the header has
                        // been filled in.
                        ArrayList<Appraise> tempAppraise = data.getCommentList();
                        if (tempAppraise != null && tempAppraise.size() > 0) {
                            appraises.addAll(tempAppraise);
                        } else if (page == 1) {
                            setLoadMoreText("暂无评价");
                        } else if (page > 1) {
                            page--;
                            setLoadMoreText("没有更多了");
                        }

                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        setRefreshing(false);
                        // The failure message is shown in the list footer. A later page steps
                        // back, so the next load-more asks for it again.
                        setLoadMoreText(msg);
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected void onRefresh() {
        page = 1;
        loadDriverInfo();
    }

    @Override
    protected void onLoadMore() {
        page++;
        loadDriverInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 0 comes from the photo picker and passes the chosen path on to
            // cropping.
            if(requestCode == 0) {
                if(data != null) {
                    String path = data.getStringExtra("path");
                    startCrop(path);
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    String path = data.getStringExtra("path");
                    uploadImage(path);
                }
            } else if (requestCode == 2) {
                page = 1;
                loadDriverInfo();
            }
        }
    }

    /**
     * Uploads in two steps: the file upload's response data must hold a "str" value, which flatMap
     * passes to updateHead for this user.
     */
    private void uploadImage(final String path) {
        showLoading();
        DriverApi.uploadFile(new File(path))
                .flatMap(new Func1<ResultData, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(final ResultData result) {
                        // The raw ResultData is passed on to a typed helper so its data can be
                        // read as a JsonObject.
                        return uploadHead(result);
                    }

                    public Observable<ResultData<JsonObject>> uploadHead(ResultData<JsonObject> result) {
                        JsonObject data = result.getData();
                        JsonHelper jsonData = new JsonHelper(data);
                        return DriverApi.updateHead(userId, jsonData.getString("str"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        // On success the header shows the local file just uploaded, not a URL from
                        // the server.
                        headImageView.setImageURI(Uri.parse("file://" + path));
                    }
                });
    }

    /**
     * Opens the cropper in mode 1 with the picked path; its result arrives as request code 1.
     */
    private void startCrop(String uri) {
        ActivityUtil.with(context).to(CropImageActivity.class)
                .put("uri", uri)
                .put("mode", 1)
                .startForResult(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The head image and the edit link share one handler and open the same photo picker.
            case R.id.headImage:
            case R.id.tv_edit:
                ActivityUtil.with(context).to(SelectPhotoDialog.class)
                        .startForResult(0);
                break;
            case R.id.tv_editImage:
                ActivityUtil.with(context).to(EditDriverImagesActivity.class)
                        .put("images", driverImages)
                        .startForResult(2);
                break;
            case R.id.tv_all_pic:
                // Only the URLs are passed to the pager, in the same order as the grid.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (DriverImage image : driverImages) {
                    imageUrls.add(image.getImgUrl());
                }
                ActivityUtil.with(context).to(ImagePagerActivity.class)
                        .put("urls", imageUrls)
                        .startForResult(3);
                break;
        }
    }
}
