/*
 * Holds the entry rules for each line type (allowed characters, keyboard type and valid amounts)
 * in a static registry keyed by line type display name. InitFromJSONAsset chooses an asset from
 * the state abbreviation in Prefs and fills the registry through the JSON constructor.
 * getForLineType reads the registry afterwards, and numberIsValid checks typed input against one
 * entry's characters.
 */
package com.sollelin.android.data.config;

import android.content.Context;

import com.sollelin.android.data.enumerations.KeyboardTypeEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/* Static members */

	private static final Map<String, LineConfig> configsByType = new HashMap<String, LineConfig>();
	private static boolean initialized = false;
    static  String jsonContent;
	/**
	 * Returns null until an entry with that name has been loaded. lineType must be non-null.
	 */
	public static LineConfig getForLineType(LineTypeEnum lineType) {
		return configsByType.get(lineType.getDisplayName());
	}

	/**
	 * TX reads LineConfig.json, CA reads LineConfigCA.json and anything else reads
	 * LineConfigPM.json. Any exception, including one from a null abbreviation, is printed and
	 * swallowed; initialized then stays false and entries added before the failure remain. The map
	 * is never cleared, so a reload overwrites same-named entries and keeps the rest.
	 */
	public static void InitFromJSONAsset(Context context) throws JSONException{
try{
	
			/* Pick the line config asset for the selected state */
			
            if(Prefs.getStateAbrevation(context).equals("TX")==true){
               jsonContent= Utils.readAssetToString(context,"LineConfig.json");
            }else if(Prefs.getStateAbrevation(context).equals("CA") == true){
            	jsonContent= Utils.readAssetToString(context,"LineConfigCA.json");
            }else{
            	jsonContent= Utils.readAssetToString(context,"LineConfigPM.json");
            }
            

		
			JSONObject json = new JSONObject(jsonContent);
			JSONArray jsonGameConfigs = json.getJSONArray("lineConfigs");
			for (int i = 0; i < jsonGameConfigs.length(); i++)
			{
				JSONObject jsonGame = jsonGameConfigs.getJSONObject(i);
				LineConfig config = new LineConfig(jsonGame);
				configsByType.put(config.getLineType().getDisplayName(), config);
			}
			initialized = true;
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	/* Instance members */



	private LineTypeEnum lineType;
	private List<Double> validAmountsForLine = new LinkedList<Double>();
	private KeyboardTypeEnum keyboardType = KeyboardTypeEnum.NUMERIC;
	private String validCharactersForLine;
	
	// JSON constructor
	public LineConfig(JSONObject json) throws JSONException {
		try {
			
		
		this.validCharactersForLine = json.getString("validCharactersForLine");
		this.lineType = LineTypeEnum.getForDisplayName(json.getString("lineType"));
		this.keyboardType = KeyboardTypeEnum.getForDisplayName(json.getString("keyboardType"));
		JSONArray jsonValidAmountsForLine = json.getJSONArray("validAmountsForLine");
		for (int i = 0; i < jsonValidAmountsForLine.length(); i++) {
			this.validAmountsForLine.add(jsonValidAmountsForLine.getDouble(i));
		}
		
		}catch(Exception e){
			e.printStackTrace();
			
			
		}
	}

	public LineTypeEnum getLineType() {
		return lineType;
	}

	public List<Double> getValidAmountsForLine() {
		return validAmountsForLine;
	}

	public KeyboardTypeEnum getKeyboardType() {
		return keyboardType;
	}

	@Override
	public String toString() {
		return "LineConfig [lineType=" + lineType + ", validAmountsForLine=" + validAmountsForLine
				+ ", keyboardType=" + keyboardType + ", validCharactersForLine=" + validCharactersForLine
				+ "]";
	}
	
	/**
	 * Null or empty input is invalid; otherwise every character must occur in
	 * validCharactersForLine. With "0123456789", "123" passes and "12a" fails at 'a'. Needs
	 * validCharactersForLine to be set, or contains throws NullPointerException.
	 */
	public boolean numberIsValid(String number) {
		if (number == null || number.length() == 0)
			return false;
		
		for (int i = 0; i < number.length(); i++) {
			Character c = (Character) number.charAt(i);
			if (! validCharactersForLine.contains(String.valueOf(c))) {
				return false;
			}
		}
		
		return true;
	}
}
