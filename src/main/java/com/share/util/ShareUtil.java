/*
 * Sends one plain-text share through the system chooser, using title both as the subject and as
 * the chooser heading.
 */
package com.share.util;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's share: the text and its link go to the apps that take shared text, through Android's
 * share sheet.
 */
public class ShareUtil {

    public static void share(Activity activity, String text, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link is appended to the text with a space, so targets that read only EXTRA_TEXT
        // still get it.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
