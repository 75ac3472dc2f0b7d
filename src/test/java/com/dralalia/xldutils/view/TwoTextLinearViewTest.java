/*
 * Builds a TwoTextLinearView from an attribute set assembled in code. It checks that the first
 * child TextView takes the left text, and the second takes the right text, the right text colour
 * and, with showArrow, a drawable at its right end.
 */
package com.dralalia.xldutils.view;

import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TwoTextLinearViewTest {

    @Test
    public void takesItsXmlAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftText, "Version")
                .addAttribute(R.attr.rightText, "1.0")
                .addAttribute(R.attr.rightTextColor, "#FF0000")
                .addAttribute(R.attr.showArrow, "true")
                .build();
        TwoTextLinearView view = new TwoTextLinearView(RuntimeEnvironment.getApplication(), attrs);

        TextView left = (TextView) view.getChildAt(0);
        TextView right = (TextView) view.getChildAt(1);
        assertEquals("Version", left.getText().toString());
        assertEquals("1.0", right.getText().toString());
        // The colour string #FF0000 is fully opaque red, the same int as Color.RED.
        assertEquals(Color.RED, right.getCurrentTextColor());
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the drawable showArrow is expected to put at the right.
        assertNotNull(right.getCompoundDrawables()[2]);
    }
}
