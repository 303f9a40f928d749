/*
 * Wraps one StringResources table and forwards numeric id lookups to it.
 */
package org.braviNix.util;

public class ResourceLookup {
	private StringResources strings;
	
	public ResourceLookup() {
		this.strings = new StringResources();
	}
	
	public String getString(int id) {
		return this.strings.getString(id);
	}
}
