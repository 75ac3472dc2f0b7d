/*
 * Fixes the rules of the utility classes with concrete inputs. It covers mobile-number validation,
 * the password hash, date and duration formatting, spans over a price string, preference storage,
 * money-input limiting, and the extras ActivityUtil puts on a started intent. Each test stands
 * alone. Robolectric supplies working Android types such as SpannableString, SharedPreferences and
 * Intent.
 */
package com.dralalia.xldutils.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.amap.api.maps.model.LatLng;
import com.dralalia.xldutils.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UtilRulesTest {

    @Test
    public void mobileNumbersAreElevenDigitsFrom13To19() {
        // Probes the boundaries. A second digit of 3 or 9 is accepted and 2 is rejected. Ten
        // digits, twelve digits, a letter in place of a digit, and null are all rejected.
        assertTrue(ValidateUtils.isMobile("13812345678"));
        assertTrue(ValidateUtils.isMobile("19912345678"));
        assertFalse(ValidateUtils.isMobile("12812345678"));
        assertFalse(ValidateUtils.isMobile("1381234567"));
        assertFalse(ValidateUtils.isMobile("138123456789"));
        assertFalse(ValidateUtils.isMobile("1381234567a"));
        assertFalse(ValidateUtils.isMobile(null));
    }

    @Test
    public void passwordHashIsLowercaseMd5OfUtf8() {
        // The expected values are lowercase hex. The second input mixes Chinese characters with
        // ASCII, so it also checks which byte encoding is hashed.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", HashUtils.hash("123456"));
        assertEquals("f47bf2fb76cf064228af8ae8b5568eae", HashUtils.hash("密码abc"));
    }

    @Test
    public void timeFormatsAndDayDeadlines() {
        // GregorianCalendar numbers months from 0, so 4 is May. The time 09:05:03 checks
        // zero-padding in every field of the formats below.
        long millis = new GregorianCalendar(2017, 4, 7, 9, 5, 3).getTimeInMillis();
        assertEquals("2017-05-07", TimeUtils.formatDate(millis));
        assertEquals("2017-05-07 09:05", TimeUtils.formatDateTime(millis));
        assertEquals("2017-05-07 09:05:03", TimeUtils.formatTime(millis));
        assertEquals("05-07", TimeUtils.formatDayTitle(millis));
        // The day of the month has no leading zero. A string that does not fit yyyy-MM-dd parses
        // to null rather than throwing.
        assertEquals("7", TimeUtils.formatDayOfMonth(TimeUtils.parseDate("2017-05-07")));
        assertEquals(new GregorianCalendar(2017, 4, 7).getTime(), TimeUtils.parseDate("2017-05-07"));
        assertNull(TimeUtils.parseDate("05/07"));
        // a trip of that day may start and end until the next midnight
        assertEquals(new GregorianCalendar(2017, 4, 8).getTimeInMillis(), TimeUtils.getStartDeadline("2017-05-07"));
        // 3725 seconds is 1 h 2 min 5 s, giving 01:02:05. The next line passes two instants 90 000
        // ms apart and gets 00:01:30, so getDurationBetween takes milliseconds while
        // formatDuration takes seconds.
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
        assertEquals("00:01:30", TimeUtils.getDurationBetween(millis, millis + 90_000));
    }

    @Test
    public void spansCoverTheGivenRange() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The string has 6 characters. The range 0 to 5 covers the digits and the dot, leaving the
        // last character, the unit, for sizeSpan to cover from 5 to 6.
        SpannableString span = SpanUtil.colorSizeSpan(activity, "12.50元", 0, 5, android.R.color.black, 30);
        ForegroundColorSpan color = span.getSpans(0, span.length(), ForegroundColorSpan.class)[0];
        AbsoluteSizeSpan size = span.getSpans(0, span.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(ContextCompat.getColor(activity, android.R.color.black), color.getForegroundColor());
        assertEquals(30, size.getSize());
        // Both styles must cover exactly the requested range, with the end exclusive.
        for (Object style : new Object[]{color, size}) {
            assertEquals(0, span.getSpanStart(style));
            assertEquals(5, span.getSpanEnd(style));
        }
        Spanned unit = SpanUtil.sizeSpan("12.50元", 5, 6, 12);
        AbsoluteSizeSpan unitSize = unit.getSpans(0, unit.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(5, unit.getSpanStart(unitSize));
        // The zero counts check that sizeSpan adds only a size and colorSpan adds only a colour.
        assertEquals(0, unit.getSpans(0, unit.length(), ForegroundColorSpan.class).length);
        Spanned status = SpanUtil.colorSpan(activity, "订单状态:已完成", 0, 5, android.R.color.black);
        assertEquals(0, status.getSpans(0, status.length(), AbsoluteSizeSpan.class).length);
        assertEquals(5, status.getSpanEnd(status.getSpans(0, status.length(), ForegroundColorSpan.class)[0]));
    }

    @Test
    public void prefsRoundTripAndClear() {
        Map<String, Object> values = new HashMap<>();
        values.put("userIsLogin", true);
        values.put("userRole", 4);
        values.put("userId", "42");
        // saveAll is expected to store each value under its own type, so the typed getters read it
        // back. A key that was never written gives the supplied default, here true for isFirst.
        SharedPreferencesUtils.saveAll(values);
        assertTrue(SharedPreferencesUtils.getBoolean("userIsLogin"));
        assertEquals(4, SharedPreferencesUtils.getInt("userRole"));
        assertEquals("42", SharedPreferencesUtils.getString("userId"));
        assertTrue(SharedPreferencesUtils.getBoolean("isFirst", true));

        // clear is expected to wipe every key, isFirst included, which is why isFirst is written
        // back afterwards. Cleared keys then read as the empty string and false.
        SharedPreferencesUtils.clear();
        SharedPreferencesUtils.putBoolean("isFirst", false);
        assertEquals("", SharedPreferencesUtils.getString("userId"));
        assertFalse(SharedPreferencesUtils.getBoolean("userIsLogin"));
        assertFalse(SharedPreferencesUtils.getBoolean("isFirst", true));
    }

    @Test
    public void moneyInputKeepsTwoDecimalsAndTheMaximum() {
        SpannableStringBuilder money = new SpannableStringBuilder("12.345");
        // Limits the text in place. A third decimal is cut (12.345 becomes 12.34), a value above
        // the maximum 99999 is cut back to 10000, and a lone dot is kept. The first argument is
        // not needed for these cases and is passed as null.
        CommonUtil.limitInput(null, money, 2, 99999);
        assertEquals("12.34", money.toString());
        money = new SpannableStringBuilder("100000");
        CommonUtil.limitInput(null, money, 2, 99999);
        assertEquals("10000", money.toString());
        money = new SpannableStringBuilder(".");
        CommonUtil.limitInput(null, money, 2, 99999);
        assertEquals(".", money.toString());
    }

    @Test
    public void startedScreenReadsTheExtrasByTheirTypes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // put picks the extra's type from the value given: int, double, String, a Parcelable
        // LatLng, and an ArrayList of String. Each is read back below with the matching typed
        // getter.
        ActivityUtil.with(activity).to(Activity.class)
                .put("type", 1).put("money", 12.5).put("id", "7")
                .put("start", new LatLng(30.5, 104.0))
                .put("urls", new ArrayList<>(Arrays.asList("a", "b")))
                .startForResult(3);
        // The shadow records the intent and request code passed to startActivityForResult without
        // launching anything.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        Intent intent = started.intent;
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(12.5, intent.getDoubleExtra("money", 0), 0);
        assertEquals("7", intent.getStringExtra("id"));
        assertEquals(30.5, ((LatLng) intent.getParcelableExtra("start")).latitude, 0);
        assertEquals(Arrays.asList("a", "b"), intent.getStringArrayListExtra("urls"));
    }
}
