/*
 * Follows one photo through the driver image editor for driver 1. The add tile opens the photo
 * picker for a result, and a real PNG written to the cache directory is handed back as the picked
 * path. The adapter puts the photo ahead of the add tile and uploads it while its progress bar
 * shows, and the right title button submits. The submission is then checked by reading the driver
 * info back through the API.
 */
package cn.sinata.zbdriver.ui.charterBus;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.DriverImage;
import cn.sinata.zbdriver.bean.UserInfo;
import cn.sinata.zbdriver.network.DriverApi;

import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class EditDriverImagesActivityTest {

    @Test
    public void anAddedPhotoUploadsWithItsProgressAndIsSubmitted() throws Exception {
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", "1"));
        EditDriverImagesActivity screen = Robolectric.buildActivity(EditDriverImagesActivity.class).setup().get();
        RecyclerView.Adapter images = ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter();
        // With no photos yet, the only row is the add tile at position 0.
        row(images, 0, screen).findViewById(R.id.action_add).performClick();
        IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectPhotoDialog.class.getName(), picker.intent.getComponent().getClassName());

        // The file has to exist and hold a real image, so a 60 by 40 bitmap is compressed into it
        // rather than passing a bare path.
        File photo = new File(screen.getCacheDir(), "bus.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult hands the picker's reply to the editor as if the picker had returned this
        // path extra.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        // the photo stands before the add tile, its progress bar showing until the upload is done
        assertEquals(2, images.getItemCount());
        assertEquals(View.VISIBLE, row(images, 0, screen).findViewById(R.id.progress_bar).getVisibility());
        // The bar is set to GONE once the upload reply arrives.
        assertTrue(await(() -> row(images, 0, screen).findViewById(R.id.progress_bar).getVisibility() == View.GONE));

        screen.getRightButton(0).performClick();
        // Submitting finishes the screen, with RESULT_OK as its result.
        assertTrue(await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<DriverImage> submitted = new ArrayList<>();
        // The reply's data is cast to UserInfo to read the saved image list.
        DriverApi.getDriverInfo("1", 1).subscribe(result -> submitted.addAll(((UserInfo) result.getData()).getImgList()));
        assertTrue(await(() -> submitted.size() == 1));
        // The stored URL is the relative path the upload returned, starting with upload/.
        assertTrue(submitted.get(0).getOriginalUrl().startsWith("upload/"));
    }
}
