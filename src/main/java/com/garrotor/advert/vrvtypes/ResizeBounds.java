/*
 * Holds a resize rectangle as four ints and converts it to and from JSON using the keys x, y,
 * width and height.
 */
package com.garrotor.advert.vrvtypes;

import com.garrotor.advert.internal.JsonUtils;
import com.garrotor.advert.internal.JsonValueException;
import com.garrotor.advert.internal.json.JsonFieldException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResizeBounds
{
	private int x;
	private int y;
	private int width;
	private int height;
	
	public ResizeBounds()
	{
		
	}
	
	public ResizeBounds(int x, int y, int width, int height)
	{
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
	}
	
	/**
	 * Fields are assigned one by one, so if a later key is missing or invalid, the fields before
	 * it have already been overwritten when the exception escapes.
	 */
	public void parseFromJson(String json) throws JSONException, JsonValueException, JsonFieldException
	{
		JSONObject jsonObject=new JSONObject(json);
		x=JsonUtils.getInt(jsonObject, "x");
		y=JsonUtils.getInt(jsonObject, "y");
		width=JsonUtils.getInt(jsonObject, "width");
		height=JsonUtils.getInt(jsonObject, "height");
	}
	
	/**
	 * For example, bounds (10, 20, 300, 250) produce an object with x 10, y 20, width 300 and
	 * height 250.
	 */
	public String getJson() throws JSONException
	{
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("x", x);
		jsonObject.put("y", y);
		jsonObject.put("width", width);
		jsonObject.put("height", height);
		return jsonObject.toString();
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

}
