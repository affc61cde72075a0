package com.telnodor.AndroidTrinkets;

import static org.junit.Assert.assertTrue;

import com.adobe.fre.AirStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATrinketsExtensionTest {
	@Test
	public void createContextGivesTheTrinketsContext() throws Exception {
		assertTrue(AirStart.load(null, ATrinketsExtension.class.getName()) instanceof ATrinketsContext);
	}
}
