package com.midedor.flurry;

import static com.adobe.fre.AirStart.call;
import static org.junit.Assert.assertEquals;

import com.adobe.fre.AirStart;
import com.adobe.fre.FREContext;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlurryExtensionTest {
	@Test
	public void setContinueSessionTimeSetsTheAgentsTimeAndIgnoresABadArgument() throws Exception {
		FREContext context = AirStart.load(null, FlurryExtension.class.getName());
		call(context, "setContinueSessionTime", "30000");
		assertEquals(30000, FlurryAgent.getContinueSessionMillis());
		call(context, "setContinueSessionTime");
		call(context, "setContinueSessionTime", "soon");
		assertEquals(30000, FlurryAgent.getContinueSessionMillis());
	}
}
