/*
 * Loads per-state lottery game settings from a bundled JSON asset and serves them by game type.
 * InitFromJSONAsset picks an asset from the stored state abbreviation, builds one GameConfig per
 * entry of the "gameConfigs" array through the JSON constructor, and fills a static map keyed by
 * each game type's display name. getByGameType reads that map, so InitFromJSONAsset must run first
 * on some instance before any lookup. The static map and flag are shared by every instance, while
 * each instance keeps its own state, game rules, line types and draw settings.
 */
package com.sollelin.android.data.config;

import android.content.Context;

import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.data.enumerations.manual.ARGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.AZGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.COGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.CTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.DCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.DEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.FLGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.GAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.IAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.IDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.ILGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.INGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.KSGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.KYGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.LAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MNGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MOGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NHGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NJGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NMGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NYGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.OHGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.OKGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.ORGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.PAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.RIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.SCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.SDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.TNGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.VAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.VTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WVGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WYGameTypeEnum;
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

/**
 * Each instance describes one game of one state; the class also holds the static registry that
 * maps display names to these instances.
 */
public class GameConfig implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/* Static members */
	
	private static Map<String, GameConfig> gameConfigsByGameType;
	/**
	 * Read by InitFromJSONAsset as a guard, but it changes only through setInitialized; while it
	 * is false, every call rebuilds the map.
	 */
	private static boolean initialized = false;
	Context context;
	
	/**
	 * Looks up a config by the enum's display name, for example a null argument becomes
	 * CAGameTypeEnum.POWERBALL and returns whatever was stored under its display name. It returns
	 * null when no loaded config has that name, and throws NullPointerException if the map has not
	 * been built yet.
	 */
	public static GameConfig getByGameType(YLEnum gameType) {
		if (gameType == null)
			gameType = CAGameTypeEnum.POWERBALL;
		return gameConfigsByGameType.get(gameType.getDisplayName());
	}
	/**
	 * Holds the raw text of the last asset read by InitFromJSONAsset on this instance.
	 */
	String jsonContent;
		/**
		 * Reads the state abbreviation from Prefs, loads the matching asset, and registers each
		 * parsed game in the shared map. The abbreviation is written into this instance's field,
		 * and getStateAbbreviation then passes it to every JSON constructor call. JSON errors
		 * propagate as JSONException and leave any map built so far in place.
		 */
		public void InitFromJSONAsset(Context context) throws JSONException {
			this.context=context;
		if(!initialized){
			stateAbbreviation = Prefs.getStateAbrevation(context);
			// The Prefs writes persist the default, so later runs take the "CA" branch instead of
			// this one.
			if (stateAbbreviation == null) {
				// No state selected yet: default to California
				jsonContent = Utils.readAssetToString(context, "GameConfigCA.json");
				Prefs.setState(context, "California");
				Prefs.setStateAbbrevation(context, "CA");
				setState("California");
				setStateAbbreviation("CA");
			} else if (stateAbbreviation.equals("TX")){
				jsonContent = Utils.readAssetToString(context, "GameConfig.json");
			} else if (stateAbbreviation.equals("CA")){
				jsonContent = Utils.readAssetToString(context, "GameConfigCA.json");
			} else{
				jsonContent = Utils.readAssetToString(context, "GameConfigNY.json");
			}
						
			JSONObject json = new JSONObject(jsonContent);
			JSONArray jsonGameConfigs = json.getJSONArray("gameConfigs");
			System.out.println(jsonGameConfigs.length());
			// The map is created only after the asset has been read and its "gameConfigs" array
			// found, so a read or parse failure before this point keeps the previous map.
			gameConfigsByGameType = new HashMap<String, GameConfig>();
			for (int i = 0; i < jsonGameConfigs.length(); i++) {
				JSONObject jsonGame = jsonGameConfigs.getJSONObject(i);
				GameConfig config = new GameConfig(jsonGame, getStateAbbreviation());
				// Keys are display names, so two entries resolving to the same name leave only the
				// later one in the map.
				gameConfigsByGameType.put(config.getGameType().getDisplayName(), config);
			}
		}
	}
	
	/**
	 * Copies the state name and abbreviation stored in Prefs; game fields stay at their defaults,
	 * so this form is what InitFromJSONAsset is called on. The two setter calls store the same
	 * values the preceding lines already assigned.
	 */
	public GameConfig(Context context) {
		this.context = context;
		this.stateAbbreviation = Prefs.getStateAbrevation(context);
		this.state = Prefs.getState(context);
		this.setState(this.state);
		this.setStateAbbreviation(this.stateAbbreviation);
	}
	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * The only writer of the shared flag; setting it to true makes later InitFromJSONAsset calls
	 * keep the existing map.
	 */
	public static void setInitialized(boolean initialized) {
		GameConfig.initialized = initialized;
	}
	/* Instance members */
	
	private String state;
	private String stateAbbreviation;
	private YLEnum gameType;
	/**
	 * Default of 6 applies only to instances built from a Context; the JSON constructor always
	 * overwrites it from "numbersPerLine".
	 */
	private int numbersPerLine = 6;
	private String multiplierLabel;
	/**
	 * Filled in the order the names appear in the "validLineTypes" array; duplicates in the array
	 * are kept.
	 */
	private List<LineTypeEnum> validLineTypes = new LinkedList<LineTypeEnum>();
	private DrawConfig drawConfig;
	/**
	 * Stays false unless the JSON constructor reads "hasBonusBall".
	 */
	private boolean hasBonusBall = false;

	// JSON constructor
	public GameConfig(JSONObject json , String abbreviation) throws JSONException {
		
		
		// The abbreviation picks both the stored state name and the enum used to resolve
		// "gameType". A code not listed here leaves state, stateAbbreviation and gameType null. A
		// null gameType then makes the map put in InitFromJSONAsset throw. abbreviation must be
		// non-null.
		if(abbreviation.equals("TX")){
			this.state = "Texas";
			this.stateAbbreviation="TX";
			this.gameType = TXGameTypeEnum.getForDisplayName(json.getString("gameType"));

		}else if(abbreviation.equals("CA")){
			this.state = "California";
			this.stateAbbreviation="CA";
			this.gameType = CAGameTypeEnum.getForDisplayName(json.getString("gameType"));

		}else if(abbreviation.equals("NY")){
			this.state = "New York";
			this.stateAbbreviation="NY";
			this.gameType = NYGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("AR")){
			this.state = "Arkansas";
			this.stateAbbreviation="AR";
			this.gameType = ARGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("AZ")){
			this.state = "Arizona";
			this.stateAbbreviation="AZ";
			this.gameType = AZGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("CO")){
			this.state = "Colorado";
			this.stateAbbreviation="CO";
			this.gameType = COGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("CT")){
			this.state = "Connecticut";
			this.stateAbbreviation="CT";
			this.gameType = CTGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("DC")){
			this.state = "District of Columbia";
			this.stateAbbreviation="DC";
			this.gameType = DCGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("DE")){
			this.state = "Delaware";
			this.stateAbbreviation="DE";
			this.gameType = DEGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("FL")){
			this.state = "Florida";
			this.stateAbbreviation="FL";
			this.gameType = FLGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("GA")){
			this.state = "Georgia";
			this.stateAbbreviation="GA";
			this.gameType = GAGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("IA")){
			this.state = "Iowa";
			this.stateAbbreviation="IA";
			this.gameType = IAGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("ID")){
			this.state = "Idaho";
			this.stateAbbreviation="ID";
			this.gameType = IDGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("IL")){
			this.state = "Illinois";
			this.stateAbbreviation="IL";
			this.gameType = ILGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("IN")){
			this.state = "Indiana";
			this.stateAbbreviation="IN";
			this.gameType = INGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("KS")){
			this.state = "Kansas";
			this.stateAbbreviation="KS";
			this.gameType = KSGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("KY")){
			this.state = "Kentucky";
			this.stateAbbreviation="KY";
			this.gameType = KYGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("LA")){
			this.state = "Louisiana";
			this.stateAbbreviation="LA";
			this.gameType = LAGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("MA")){
			this.state = "Massachusetts";
			this.stateAbbreviation="MA";
			this.gameType = MAGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("MD")){
			this.state = "Maryland";
			this.stateAbbreviation="MD";
			this.gameType = MDGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("ME")){
			this.state = "Maine";
			this.stateAbbreviation="ME";
			this.gameType = MEGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("MI")){
			this.state = "Michigan";
			this.stateAbbreviation="MI";
			this.gameType = MIGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("MN")){
			this.state = "Minnesota";
			this.stateAbbreviation="MN";
			this.gameType = MNGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("MO")){
			this.state = "Missouri";
			this.stateAbbreviation="MO";
			this.gameType = MOGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("MT")){
			this.state = "Montana";
			this.stateAbbreviation="MT";
			this.gameType = MTGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("NC")){
			this.state = "North Carolina";
			this.stateAbbreviation="NC";
			this.gameType = NCGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("ND")){
			this.state = "North Dakota";
			this.stateAbbreviation="ND";
			this.gameType = NDGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("NE")){
			this.state = "Nebraska";
			this.stateAbbreviation="NE";
			this.gameType = NEGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("NH")){
			this.state = "New Hampshire";
			this.stateAbbreviation="NH";
			this.gameType = NHGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("NJ")){
			this.state = "New Jersey";
			this.stateAbbreviation="NJ";
			this.gameType = NJGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("NM")){
			this.state = "New Mexico";
			this.stateAbbreviation="NM";
			this.gameType = NMGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("OH")){
			this.state = "Ohio";
			this.stateAbbreviation="OH";
			this.gameType = OHGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("OK")){
			this.state = "Oklahoma";
			this.stateAbbreviation="OK";
			this.gameType = OKGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("OR")){
			this.state = "Oregon";
			this.stateAbbreviation="OR";
			this.gameType = ORGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("PA")){
			this.state = "Pennsylvania";
			this.stateAbbreviation="PA";
			this.gameType = PAGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("RI")){
			this.state = "Rhode Island";
			this.stateAbbreviation="RI";
			this.gameType = RIGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("SC")){
			this.state = "South Carolina";
			this.stateAbbreviation="SC";
			this.gameType = SCGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("SD")){
			this.state = "South Dakota";
			this.stateAbbreviation="SD";
			this.gameType = SDGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("TN")){
			this.state = "Tennessee";
			this.stateAbbreviation="TN";
			this.gameType = TNGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("VA")){
			this.state = "Virginia";
			this.stateAbbreviation="VA";
			this.gameType = VAGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("VT")){
			this.state = "Vermont";
			this.stateAbbreviation="VT";
			this.gameType = VTGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("WA")){
			this.state = "Washington";
			this.stateAbbreviation="WA";
			this.gameType = WAGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("WI")){
			this.state = "Wisconsin";
			this.stateAbbreviation="WI";
			this.gameType = WIGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		else if(abbreviation.equals("WV")){
			this.state = "West Virginia";
			this.stateAbbreviation="WV";
			this.gameType = WVGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}else if(abbreviation.equals("WY")){
			this.state = "WYOMING";
			this.stateAbbreviation="WY";
			this.gameType = WYGameTypeEnum.getForDisplayName(json.getString("gameType"));
		}
		
		// The setters only store their argument, so these calls reassign the values the chosen
		// branch already set.
		this.setState(this.state);
		this.setStateAbbreviation(this.stateAbbreviation);
		
		// Each of these keys is required: getInt, getString, getBoolean and getJSONArray throw
		// JSONException when the key is missing or cannot be converted to the requested type,
		// which aborts construction.
		this.numbersPerLine = json.getInt("numbersPerLine");
		this.multiplierLabel = json.getString("multiplierLabel");
		this.hasBonusBall = json.getBoolean("hasBonusBall");
		JSONArray jsonLineTypes = json.getJSONArray("validLineTypes");
		// Each string is converted with LineTypeEnum.getForDisplayName and appended to the list
		// created at field initialization, so an empty array leaves the list empty rather than
		// null.
		for (int i = 0; i < jsonLineTypes.length(); i++) {
			this.validLineTypes.add(LineTypeEnum.getForDisplayName(jsonLineTypes
					.getString(i)));
		}
		// The nested "drawConfig" object is handed to DrawConfig, which parses its own fields; a
		// missing object throws JSONException here.
		this.drawConfig = new DrawConfig(json.getJSONObject("drawConfig"));
	}

	/**
	 * Returns the full state name, or null when the JSON constructor received an abbreviation with
	 * no branch.
	 */
	public String getState() {
		return this.state;
	}

	public String getStateAbbreviation() {
		return this.stateAbbreviation;
	}
	
	/**
	 * Plain assignment with no validation; both constructors call it with a value already stored
	 * in the field.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public void setStateAbbreviation(String stateAbbreviation) {
		this.stateAbbreviation = stateAbbreviation;
	}

	/**
	 * Null for instances built from a Context, since only the JSON constructor assigns it.
	 */
	public YLEnum getGameType() {
		return gameType;
	}

	public int getNumbersPerLine() {
		return numbersPerLine;
	}

	public String getMultiplierLabel() {
		return multiplierLabel;
	}

	/**
	 * Returns the internal list itself, so changes a caller makes to it alter this config.
	 */
	public List<LineTypeEnum> getValidLineTypes() {
		return validLineTypes;
	}

	/**
	 * Null for instances built from a Context.
	 */
	public DrawConfig getDrawConfig() {
		return drawConfig;
	}

	public boolean isHasBonusBall() {
		return hasBonusBall;
	}

	@Override
	public String toString() {
		return "GameConfig [state=" + getState() + ", stateAbbreviation="
		+ getStateAbbreviation() + ", gameType=" + gameType
				+ ", numbersPerLine=" + numbersPerLine + ", multiplierLabel="
				+ multiplierLabel + ", validLineTypes=" + validLineTypes
				+ ", drawConfig=" + drawConfig + "]";
	}
}
