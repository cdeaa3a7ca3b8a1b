/*
 * Reads a properties file once, when the class is first initialized, and turns two keys into
 * static flags. The file comes from PrefsUtil.getConfigFile; when it is null or does not exist, no
 * properties are loaded and both flags stay false.
 */
package com.qy.config;

import com.qy.payflow.PrefsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public final class ConfigLoader {

	private static Properties properties = null;
	public static boolean bEnabled = false;
	public static boolean aEnabled = false;

	static {
		if (properties == null) {
			File configFile = PrefsUtil.getConfigFile();
			if (configFile != null && configFile.exists()) {
				properties = new Properties();
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(configFile);
					properties.load(fis);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// A flag is set only when its key holds exactly the string "1"; any other value, an absent
		// key, or no loaded file leaves it false.
		if (properties != null && "1".equals(properties.getProperty("a"))) {
			aEnabled = true;
		}

		if (properties != null && "1".equals(properties.getProperty("b"))) {
			bEnabled = true;
		}
	}
}
