// Stand-in for the Titanium SDK's asset range reader, which no registry serves. It returns the
// range of the bytes unchanged: it decodes nothing.
package org.appcelerator.titanium;

import java.util.Arrays;

public final class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
