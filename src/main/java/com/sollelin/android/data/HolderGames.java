/*
 * Plain bean for one game entry, holding its required coins, vendor, name and image, with getters
 * and setters and no other logic.
 */
package com.sollelin.android.data;

public class HolderGames {

	private double req_coins;
	private String game_vendor;
	private String name;
	private String game_image;
	
	public double getReq_coins() {
		return req_coins;
	}

	public void setReq_coins(double req_coins) {
		this.req_coins = req_coins;
	}
	
	public String getGame_vendor() {
		return game_vendor;
	}

	public void setGame_vendor(String game_vendor) {
		this.game_vendor = game_vendor;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getGame_image() {
		return game_image;
	}

	public void setGame_image(String game_image) {
		this.game_image = game_image;
	}
}
