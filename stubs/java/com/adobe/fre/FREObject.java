// Stand-in for the AIR SDK's FREObject (Adobe AIR, a host served by no registry): wraps an
// ActionScript value handed between the runtime and an extension.
package com.adobe.fre;

public class FREObject {
	final Object value;

	FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	/** Throws when the value is not a number, as the runtime does. */
	public int getAsInt() {
		if (!(value instanceof Number)) {
			throw new IllegalStateException("not a number: " + value);
		}
		return ((Number) value).intValue();
	}
}
