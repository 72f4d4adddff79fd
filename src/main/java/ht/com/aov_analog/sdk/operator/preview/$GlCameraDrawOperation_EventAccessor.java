/*
 * Registers GlCameraDrawOperation instances with the inherited event set and handles no events;
 * add only casts and delegates.
 */
package ht.com.aov_analog.sdk.operator.preview;

import ht.com.aov_analog.events.$EventSet;

@Deprecated
public class $GlCameraDrawOperation_EventAccessor extends $EventSet
{
	@Override
	public synchronized void add(Object anchorObject)
	{
		GlCameraDrawOperation anchor = (GlCameraDrawOperation) anchorObject;
		super.add(anchor);
	}
}
