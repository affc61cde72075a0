package com.flurry.android.monolithic.sdk.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompositeAdValidatorTest {
	private final CompositeAdValidator validator = new CompositeAdValidator();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ValidationTarget ad = new ValidationTarget("<html>ad</html>", 300, 250);

	@Test
	public void anAdIsValidOnlyWhenEveryValidatorAccepts() {
		assertTrue(validator.isValid(activity, ad));
		assertFalse(validator.isValid(activity, new ValidationTarget("", 300, 250)));
		assertFalse(validator.isValid(activity, new ValidationTarget("<html>ad</html>", 3000, 250)));
		assertFalse(validator.isValid(activity.getApplicationContext(), ad));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(validator.isValid(activity, ad));
	}

	@Test
	public void aMissingContextOrAdIsInvalid() {
		assertFalse(validator.isValid(null, ad));
		assertFalse(validator.isValid(activity, null));
	}
}
