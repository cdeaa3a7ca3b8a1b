/*
 * Writes a config file with a=1 and b=0 at the PrefsUtil path, then checks that ConfigLoader turns
 * the a flag on and leaves b off.
 */
package com.qy.config;

import static org.junit.Assert.*;

import com.qy.payflow.PrefsUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

	@Test
	public void onlyExactOneEnablesAFlag() throws IOException {
		File file = PrefsUtil.getConfigFile();
		// Creates the qy directory so the writer can open the file.
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file)) {
			out.write("a=1\nb=0\n");
		}
		assertTrue(ConfigLoader.aEnabled);
		assertFalse(ConfigLoader.bEnabled);
	}
}
