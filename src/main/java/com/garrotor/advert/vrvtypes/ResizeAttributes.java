/*
 * Holds a single flag saying whether a resize animates its transition, read from and written to
 * JSON under the key "animateTransition".
 */
package com.garrotor.advert.vrvtypes;

import com.garrotor.advert.internal.JsonUtils;
import com.garrotor.advert.internal.JsonValueException;
import com.garrotor.advert.internal.json.JsonFieldException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResizeAttributes
{
	private boolean resizeAnimation;
	
	/**
	 * The flag stays false until it is set by the other constructor or by parseFromJson.
	 */
	public ResizeAttributes()
	{
		
	}
	
	public ResizeAttributes(boolean resizeAnimation)
	{
		this.resizeAnimation=resizeAnimation;
	}
	
	public void parseFromJson(String json) throws JSONException, JsonValueException, JsonFieldException
	{
		JSONObject jsonObject=new JSONObject(json);
		// Parsing replaces the flag. Malformed JSON or a missing or invalid value raises one of
		// the declared exceptions.
		resizeAnimation= JsonUtils.getBoolean(jsonObject, "animateTransition");
	}
	
	public String getJson() throws JSONException
	{
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("animateTransition", resizeAnimation);
		return jsonObject.toString();
	}

	public boolean isResizeAnimation() 
	{
		return resizeAnimation;
	}

}
