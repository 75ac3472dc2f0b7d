/*
 * Opens the charter driver page for driver 5, waits for the profile to bind, then checks the photo
 * list and the two ways it hands those photos on. The viewer gets their URLs, and the editor,
 * started for a result with request code 2, gets the image objects. A last step runs a load-more
 * that fails and reads the private page counter by reflection.
 */
package cn.sinata.zbdriver.ui.charterBus;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/** The page of the seeded charter driver 5 with its two photos. */
@RunWith(RobolectricTestRunner.class)
public class CharterBusDriverInfoActivityTest {

    @Test
    public void showsTheDriverAndItsPhotosAndHandsThemOn() throws Exception {
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", "5"));
        CharterBusDriverInfoActivity screen = Robolectric.buildActivity(CharterBusDriverInfoActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        // The name text holding the seeded driver's name marks the profile reply as bound.
        assertTrue(await(() -> "刘师傅".equals(name.getText().toString())));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());

        screen.findViewById(R.id.tv_all_pic).performClick();
        Intent pager = shadowOf(screen).getNextStartedActivity();
        // The viewer receives the URLs as a string list in the photo list's order.
        assertTrue(pager.getStringArrayListExtra("urls").get(1).endsWith("/upload/bus-inside.png"));
        screen.findViewById(R.id.tv_editImage).performClick();
        IntentForResult editor = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, editor.requestCode);
        assertEquals(2, editor.intent.getParcelableArrayListExtra("images").size());

        // a load-more that fails, as without a network, steps back so the next asks for that page again
        offline(screen::onLoadMore);
        // Reflection reads the private page field; 1 means the step taken before the failed
        // request was undone.
        assertTrue(await(() -> ReflectionHelpers.<Integer>getField(screen, "page") == 1));
    }
}
