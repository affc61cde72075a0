// Stand-in for the AIR SDK's FREExtension (Adobe AIR, a host served by no registry).
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String extensionId);

	void dispose();
}
