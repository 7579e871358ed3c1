/*
 * Checks that the settings file named by the proed.config system property starts without remote
 * mode and with the default servlet address, and that after each ConfigManager.setProperty the
 * file exists and PropertiesManager and Utils read the new values.
 */
package org.objectweb.proed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.proed.resources.ConfigManager;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * The settings kept between runs.
 */
public class SettingsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String saved;

	@Before
	public void useTempSettings() {
		// Null when the property was unset; restoreSettings puts back whichever it was.
		saved = System.getProperty("proed.config");
		// The sub folder is not created here, so the later exists check also needs the save to
		// create it.
		System.setProperty("proed.config", new File(folder.getRoot(), "sub/config.properties").getPath());
	}

	@After
	public void restoreSettings() {
		// System.setProperty throws on a null value, so an unset property is cleared instead.
		if (saved == null)
			System.clearProperty("proed.config");
		else
			System.setProperty("proed.config", saved);
	}

	@Test
	public void settingsAreSavedAtOnceAndReadBack() {
		assertFalse(PropertiesManager.isRemote());
		assertEquals("http://127.0.0.1:8765/xformeditor", Utils.getXFORMServletURL());
		ConfigManager.setProperty("xformRemote", "true");
		ConfigManager.setProperty("xformServletURL", "http://localhost:1/x");
		assertTrue(new File(System.getProperty("proed.config")).exists());
		assertTrue(PropertiesManager.isRemote());
		assertEquals("http://localhost:1/x", Utils.getXFORMServletURL());
		// A key never set reads back as null.
		assertEquals(null, ConfigManager.getProperty("defaultPath"));
	}
}
