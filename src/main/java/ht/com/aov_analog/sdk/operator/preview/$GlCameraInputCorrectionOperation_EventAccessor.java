/*
 * Registers GlCameraInputCorrectionOperation instances with the inherited event set and handles no
 * events; add only casts and delegates.
 */
package ht.com.aov_analog.sdk.operator.preview;

import ht.com.aov_analog.events.$EventSet;

@Deprecated
public class $GlCameraInputCorrectionOperation_EventAccessor extends $EventSet
{
	@Override
	public synchronized void add(Object anchorObject)
	{
		GlCameraInputCorrectionOperation anchor = (GlCameraInputCorrectionOperation) anchorObject;
		super.add(anchor);
	}
}
