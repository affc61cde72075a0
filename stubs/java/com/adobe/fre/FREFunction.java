// Stand-in for the AIR SDK's FREFunction (Adobe AIR, a host served by no registry).
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
