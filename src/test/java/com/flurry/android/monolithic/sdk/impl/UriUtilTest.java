package com.flurry.android.monolithic.sdk.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilTest {
	@Test
	public void getRootUrlKeepsSchemeAndAuthority() {
		assertEquals("http://ads.example.com:8080/", UriUtil.getRootUrl("http://ads.example.com:8080/a/b/../c?x=1#f"));
		assertEquals("mailto:ads@example.com", UriUtil.getRootUrl("mailto:ads@example.com"));
	}

	@Test
	public void getBaseUrlDropsTheLastSegment() {
		assertEquals("http://ads.example.com/a/c/", UriUtil.getBaseUrl("http://ads.example.com/a/b/../c/page.html?x=1"));
		assertEquals("", UriUtil.getBaseUrl(""));
	}

	@Test
	public void relativizeWalksFromTheBaseToTheTarget() {
		String base = "http://ads.example.com/a/b/c";
		assertEquals("../d/e", UriUtil.relativize("http://ads.example.com/a/d/e", base));
		assertEquals("./", UriUtil.relativize("http://ads.example.com/a/b/", base));
		assertEquals("?q=1", UriUtil.relativize("http://ads.example.com/a/b/c?q=1", base));
		assertEquals("c", UriUtil.relativize(base, base + "#top"));
		assertEquals("c/d", UriUtil.relativize(base + "/d", base));
		assertEquals("../b", UriUtil.relativize("http://ads.example.com/a/b", base));
		assertEquals("https://ads.example.com/a/d", UriUtil.relativize("https://ads.example.com/a/d", base));
		assertEquals("http://other.example.com/a/d", UriUtil.relativize("http://other.example.com/a/d", base));
	}
}
