package com.flurry.android.monolithic.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.flurry.android.impl.ads.FlurryAdModule;
import com.flurry.android.impl.ads.avro.protocol.v6.AdUnit;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUrlMacroReplacerTest {
	private final AdSessionInfo session = new AdSessionInfo(42, "g u/id");
	private final AdUnit unit = new AdUnit("hid-7");

	private String replace(FlurryAdModule module, String url, String macro) {
		return new AdUrlMacroReplacer(module).replaceMacro(session, unit, new AdRequestContext(), url, macro);
	}

	private FlurryAdModule module(Map<String, String> cookies) {
		Map<ParamKey, ByteBuffer> ids = new LinkedHashMap<ParamKey, ByteBuffer>();
		ids.put(new ParamKey("adid", true), ByteBuffer.wrap("ab-1".getBytes(StandardCharsets.UTF_8)));
		ids.put(new ParamKey("sha", false), ByteBuffer.wrap(new byte[] {1, (byte) 0xfe}));
		return new FlurryAdModule("api key", "dev1", ids, 1000L, cookies);
	}

	@Test
	public void fidsListsTheDefaultIdThenEachIdRawOrEncoded() {
		assertEquals("u?f=2%3Adev1%2Cadid%3Aab-1%2Csha%3A01fe", replace(module(null), "u?f=%{fids}", "%{fids}"));
	}

	@Test
	public void sessionAndUnitMacrosTakeTheirValuesUrlEncoded() {
		FlurryAdModule module = module(null);
		assertEquals("u?s=1000&s2=1000", replace(module, "u?s=%{sid}&s2=%{sid}", "%{sid}"));
		assertEquals("u?l=42", replace(module, "u?l=%{lid}", "%{lid}"));
		assertEquals("u?g=g+u%2Fid", replace(module, "u?g=%{guid}", "%{guid}"));
		assertEquals("u?k=api+key", replace(module, "u?k=%{apik}", "%{apik}"));
		assertEquals("u?h=hid-7", replace(module, "u?h=%{hid}", "%{hid}"));
	}

	@Test
	public void timeMacrosTakeNowAndTheTimeSinceTheSessionStarted() {
		long before = System.currentTimeMillis();
		long ats = Long.parseLong(replace(module(null), "%{ats}", "%{ats}"));
		long eso = Long.parseLong(replace(module(null), "%{eso}", "%{eso}"));
		long after = System.currentTimeMillis();
		assertTrue(ats >= before && ats <= after);
		assertTrue(eso >= before - 1000 && eso <= after - 1000);
	}

	@Test
	public void ucListsTheCookiesOrDropsTheCharacterBeforeIt() {
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		cookies.put("a b", "1");
		cookies.put("c", "x&y");
		assertEquals("u?c_a+b=1&c_c=x%26y&", replace(module(cookies), "u?%{uc}", "%{uc}"));
		assertEquals("u", replace(module(Collections.<String, String>emptyMap()), "u?%{uc}", "%{uc}"));
		assertEquals("u?a=1&b=2", replace(module(Collections.<String, String>emptyMap()), "u?a=1&%{uc}b=2", "%{uc}"));
	}

	@Test
	public void anUnknownMacroIsRemoved() {
		assertEquals("u?x=&y=1", replace(module(null), "u?x=%{nope}&y=1", "%{nope}"));
	}
}
