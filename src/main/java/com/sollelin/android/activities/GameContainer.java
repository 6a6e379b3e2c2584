/*
 * Holds a game's short and full names as a plain pair, with public fields and matching accessors.
 */
package com.sollelin.android.activities;

public class GameContainer {
	
	public String abvName;
	public String fullName;
	
	
	public String getAbvName() {
		return abvName;
	}
	public void setAbvName(String abvName) {
		this.abvName = abvName;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	


}
