/*
 * Lets the driver edit a grid of driver and vehicle photos. The grid starts from the list passed
 * in the intent, with an add tile appended after it. Each photo picked from SelectPhotoDialog goes
 * in just before that tile with type 1, and is then compressed and uploaded while its progress is
 * shown. A successful upload sets its type to 0 and stores the server URL. The modify button
 * submits only when no image has type 1. It then sends the original URLs of the type-0 images for
 * the stored user id and closes with RESULT_OK.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.adapter.EditDriverImageAdapter;
import cn.sinata.zbdriver.bean.DriverImage;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.network.progress.ProgressListener;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.util.ImageCompressor;
import com.dralalia.xldutils.util.JsonHelper;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditDriverImagesActivity extends TemplateActivity{
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private EditDriverImageAdapter imagesAdapter;
    /**
     * Holds the photos plus one trailing add tile appended in initViews. New photos are inserted
     * just before that tile.
     */
    private ArrayList<DriverImage> images;
    private String userId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_driver_images;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("司机/车辆图片");
        userId = SharedPreferencesUtils.getString("userId");

        addRightButton("修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any image still at type 1 blocks submission. That includes an image whose upload
                // failed, because only onSuccess sets type 0, so it must be removed and added
                // again.
                if(!allImagesUploaded()){
                    showToast("有图片未上传完成或成功，请等待或重新上传后再提交！");
                }else {
                    showLoading();
                    submitImages();
                }
            }
        });
        // A missing extra gives an empty list, so the add tile still has a list to be appended to.
        images = getIntent().getParcelableArrayListExtra("images");
        if(images == null){
            images = new ArrayList<>();
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView.setHasFixedSize(true);
        // The grid uses the screen width minus 16dp. For example, at 1080 px and 3x density, 1080
        // - 48 = 1032; 1032/5 = 206 in integer division; times 2 gives 412, and adding 48 makes a
        // 460 px height for two rows.
        int width = screenWidth - DensityUtil.dp2px(this, 16f);
        mRecyclerView.getLayoutParams().height = width/5 * 2 + DensityUtil.dp2px(this, 16f);
        imagesAdapter = new EditDriverImageAdapter(images);
        mRecyclerView.setAdapter(imagesAdapter);
        imagesAdapter.setListener(new EditDriverImageAdapter.ImageActionListener() {
            @Override
            public void onAdd() {
                // The count includes the add tile, so 10 entries means 9 photos, which matches the
                // toast's limit.
                if(images.size() >= 10){
                    showToast("最多上传9张图片！");
                }else {
                    ActivityUtil.with(EditDriverImagesActivity.this)
                            .to(SelectPhotoDialog.class)
                            .startForResult(0);
                }
            }

            @Override
            public void onRemove(final int position) {
                DialogUtil.showConfirmDialog(context, "请注意", "您确定要删除该图片吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is the one captured when the dialog opened, and the list is
                        // then shown again in full.
                        images.remove(position);
                        imagesAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        DriverImage addImage = DriverImage.getAddDriverImage();
        // The add tile goes at the end. Every later insert uses the index before the last entry,
        // so it stays last.
        images.add(images.size(), addImage);
        imagesAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == 0){
                String path = data.getStringExtra("path");
                DriverImage driverImage = new DriverImage();
                driverImage.setType(1);
                driverImage.setLocalUrl(path);
                // A new photo goes just before the last entry. For example, [a, b, add] has size
                // 3, so it is inserted at index 2, giving [a, b, new, add]. An empty list puts it
                // at index 0.
                if(images.size() >= 1) {
                    int lastIndex = images.size() -1;
                    images.add(lastIndex, driverImage);
                }else {
                    images.add(0, driverImage);
                }
                // The entry is inserted before the upload starts, so progress updates change an
                // item that is already in the grid.
                uploadImage(path, driverImage);
                imagesAdapter.notifyDataSetChanged();
            }
        }
    }

    private void uploadImage(final String path, final DriverImage image){
        // The compression runs inside the Observable on the io scheduler chosen by subscribeOn, so
        // large images are not compressed on the UI thread.
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File compressFile = ImageCompressor.compress(path);
                subscriber.onNext(compressFile);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<File, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(File file) {
                        return DriverApi.uploadFileWithProgress(file, new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long contentLength, boolean done) {
                                // The progress is capped just below full until the server replies.
                                // For example, 50 of 200 bytes gives 25, shown as 24, and full
                                // transfer gives 100, shown as 99. Values of 1 or less are kept as
                                // they are.
                                final float percent = currentBytes * 100f / contentLength;
                                image.setPercent(percent > 1 ? percent-1 : percent);
                                // The adapter refresh is posted to the UI thread, because the
                                // progress callback can arrive on the upload thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imagesAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        // Type 0 marks the upload as done, which unblocks submission. The server's
                        // URL is read from the "str" field of the reply.
                        image.setType(0);
                        image.setPercent(100);
                        JsonHelper jh = new JsonHelper(data);
                        image.setImgUrl(jh.getString("str"));
                        imagesAdapter.notifyDataSetChanged();
                    }
                });
    }

    private boolean allImagesUploaded(){
        boolean allUploaded = true;
        for(DriverImage image : images){
            if(image.getType() == 1){
                allUploaded = false;
                break;
            }
        }
        return allUploaded;
    }

    private void submitImages(){
        // Only images with type 0 are submitted; every other entry is skipped.
        List<String> imgUrls = new ArrayList<>();
        for(DriverImage image : images){
            if(image.getType() == 0) {
                imgUrls.add(image.getOriginalUrl());
            }
        }
        DriverApi.submitImages(userId, imgUrls)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
