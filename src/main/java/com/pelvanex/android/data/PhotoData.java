/*
 * Holds one gallery picture's name, file path and chosen state for the picker. The plain getters
 * and setters do no checks, so name and path may be null and cbFlag starts false.
 */
package com.pelvanex.android.data;

/**
 * A picture in the local gallery picker; cbFlag tells whether it is chosen.
 */
public class PhotoData {

	private String name;
	private String path;
	private boolean cbFlag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean getCbFlag() {
		return cbFlag;
	}

	public void setCbFlag(boolean cbFlag) {
		this.cbFlag = cbFlag;
	}
}
