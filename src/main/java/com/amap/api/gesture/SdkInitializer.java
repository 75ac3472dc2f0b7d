/*
 * Makes sure the engines' work folder exists before they start; mkdirs also creates missing
 * parents and simply reports false, which is ignored, when the folder is already there.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Prepares what the engines need before their init: their work directory, "navigation" on the
 * external storage.
 */
class SdkInitializer {

	static void init(Context context) {
		new File(Environment.getExternalStorageDirectory(), "navigation").mkdirs();
	}
}
