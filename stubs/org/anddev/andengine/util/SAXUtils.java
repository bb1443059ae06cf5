// Stand-in for AndEngine GLES1, which no registry serves: reads XML attributes.
package org.anddev.andengine.util;

import org.xml.sax.Attributes;

/**
 * Reads attributes by name; a missing int attribute throws IllegalArgumentException.
 */
public class SAXUtils {

	public static String getAttribute(Attributes pAttributes, String pName, String pDefault) {
		final String value = pAttributes.getValue(pName);
		return value != null ? value : pDefault;
	}

	public static int getIntAttributeOrThrow(Attributes pAttributes, String pName) {
		final String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new IllegalArgumentException("No value for attribute '" + pName + "'");
		}
		return Integer.parseInt(value);
	}
}
