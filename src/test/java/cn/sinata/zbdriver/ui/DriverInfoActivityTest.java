/*
 * Opens DriverInfoActivity for a stored user id and checks its header, list and footer as answers
 * arrive from the backend. The list has one header row plus ratings at ten per page, so the twelve
 * seeded ratings fill two pages and a third page is empty. idleUntil adapts a BooleanSupplier to
 * ScreenTests.await. The avatar test walks the whole path by hand: SelectPhotoDialog, the album
 * result, CropImageActivity and the upload, and then reads the stored avatar back through the API.
 */
package cn.sinata.zbdriver.ui;

import static cn.sinata.zbdriver.ScreenTests.offline;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.ScreenTests;
import cn.sinata.zbdriver.bean.UserInfo;
import cn.sinata.zbdriver.network.DriverApi;

import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's page against the backend stand-in's seeded driver 1 and its twelve ratings. */
@RunWith(RobolectricTestRunner.class)
public class DriverInfoActivityTest {

    private static void idleUntil(BooleanSupplier done) throws Exception {
        ScreenTests.await(done::getAsBoolean);
    }

    private static DriverInfoActivity open(String userId) {
        // The user id is stored before the screen is built, because the screen reads it when it
        // starts.
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", userId));
        return Robolectric.buildActivity(DriverInfoActivity.class).setup().get();
    }

    /** Header and rating rows in the list. */
    private static int rows(DriverInfoActivity screen) {
        // The count includes the single header row, hence the 1 + n in the asserts.
        return ((SwipeRefreshRecyclerLayout) screen.findViewById(R.id.mSwipeRefreshLayout)).getAdapter().getItemCount();
    }

    /**
     * The footer is the first LinearLayout child of the refresh layout, with its text in the
     * second child; null means no footer is shown yet.
     */
    private static String footer(DriverInfoActivity screen) {
        SwipeRefreshRecyclerLayout layout = screen.findViewById(R.id.mSwipeRefreshLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LinearLayout) {
                return ((TextView) ((LinearLayout) layout.getChildAt(i)).getChildAt(1)).getText().toString();
            }
        }
        return null;
    }

    private static String text(DriverInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDriverAndTheFirstRatingsThenLoadsTheNextPage() throws Exception {
        final DriverInfoActivity screen = open("1");
        // More than 1 row means at least one rating has arrived besides the header.
        idleUntil(() -> rows(screen) > 1);

        assertEquals("王师傅", text(screen, R.id.tv_name));
        assertEquals("京A12345　大众 帕萨特", text(screen, R.id.tv_signature));
        assertEquals("4.8", text(screen, R.id.tv_score));
        // The first page brings 10 of the 12 ratings.
        assertEquals(1 + 10, rows(screen));

        // a load-more that fails, as without a network, is asked for again by the next
        ShadowToast.reset();
        // The load-more made inside offline uses the port-1 client, so it fails.
        offline(screen::onLoadMore);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        screen.onLoadMore();
        // Rows reach 13 only if page 2 is asked for again; had the failed page counted as loaded,
        // page 3 would come back empty and rows would stay at 11.
        idleUntil(() -> rows(screen) > 11);
        assertEquals(1 + 12, rows(screen));
    }

    @Test
    public void anEmptyNextPageSaysThereIsNoMore() throws Exception {
        final DriverInfoActivity screen = open("1");
        idleUntil(() -> rows(screen) > 1);
        screen.onLoadMore();
        idleUntil(() -> rows(screen) > 11);

        // The third page is empty, so no rows are added and only the footer changes.
        screen.onLoadMore();
        idleUntil(() -> "没有更多了".equals(footer(screen)));
        assertEquals("没有更多了", footer(screen));
        assertEquals(1 + 12, rows(screen));
    }

    @Test
    public void aFailedRequestShowsItsMessageInTheFooter() throws Exception {
        // User 99 is not seeded, so the request fails and the footer shows the server's message.
        final DriverInfoActivity screen = open("99");
        // The wait ends on any footer text other than the loading text.
        idleUntil(() -> !"正在载入".equals(footer(screen)));

        assertEquals("暂无账号，请注册", footer(screen));
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        final DriverInfoActivity screen = open("1");
        idleUntil(() -> rows(screen) > 1);
        // Clicking the avatar opens SelectPhotoDialog for a result.
        screen.findViewById(R.id.headImage).performClick();
        IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();

        // the album hands back a 40x30 picture
        SelectPhotoDialog dialog = Robolectric.buildActivity(SelectPhotoDialog.class, picker.intent).setup().get();
        dialog.findViewById(R.id.tv_album).performClick();
        IntentForResult album = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File picture = new File(screen.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Results are passed on by hand: the album's result goes to the dialog, then the dialog's
        // result goes to the screen.
        shadowOf(dialog).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Right button 0 confirms the crop.
        cropper.getRightButton(0).performClick();
        String cropped = shadowOf(cropper).getResultIntent().getStringExtra("path");
        Bitmap square = BitmapFactory.decodeFile(cropped);
        // The 40x30 picture is cropped to a square the size of its shorter side: 30x30.
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());

        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The dialog shown during the upload; once it is hidden, the upload is done.
        final Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());

        final UserInfo[] info = new UserInfo[1];
        // The user info is fetched again to get the head URL the server now holds.
        DriverApi.getPersonalExpense("1", 2, 1).subscribe(new ResultDataSubscriber<UserInfo>(screen) {
            @Override
            public void onSuccess(String message, UserInfo data) {
                info[0] = data;
            }
        });
        idleUntil(() -> info[0] != null);
        try (InputStream avatar = new URL(info[0].getHeadUrl()).openStream()) {
            // The downloaded avatar must match the cropped file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), avatar.readAllBytes());
        }
    }

    @Test
    public void theCameraIsToldToWriteTheFileWhosePathComesBack() {
        // The dialog is built without an intent of its own.
        SelectPhotoDialog dialog = Robolectric.buildActivity(SelectPhotoDialog.class).setup().get();
        dialog.findViewById(R.id.tv_camera).performClick();
        IntentForResult camera = shadowOf(dialog).getNextStartedActivityForResult();
        // No data comes back because the camera writes to the file instead.
        shadowOf(dialog).receiveResult(camera.intent, Activity.RESULT_OK, null);

        File photo = new File(shadowOf(dialog).getResultIntent().getStringExtra("path"));
        // The URI that FileProvider builds from the returned path must equal the EXTRA_OUTPUT the
        // camera was given.
        assertEquals(FileProvider.getUriForFile(dialog, "cn.sinata.zbdriver.fileprovider", photo),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
