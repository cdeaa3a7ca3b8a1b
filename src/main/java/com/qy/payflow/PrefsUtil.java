package com.qy.payflow;

import android.os.Environment;

import java.io.File;

public final class PrefsUtil {

	// The config properties file on external storage, read once by ConfigLoader.
	public static File getConfigFile() {
		return new File(Environment.getExternalStorageDirectory(), "qy/config.properties");
	}
}
