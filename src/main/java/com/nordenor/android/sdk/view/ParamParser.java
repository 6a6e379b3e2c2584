/*
 * Keeps its own map of a publisher's configuration, keyed by ParamsType, plus targeting data that
 * is set separately and is null until then.
 */
package com.nordenor.android.sdk.view;

import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.type.TargetingParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The publisher's configuration of an ad view and its targeting data.
 */
public class ParamParser {

	private final Map<ParamsType, Object> params = new HashMap<>();
	private TargetingParams targetingParams;

	/**
	 * A null configuration leaves the map empty. putAll copies the entries, so later changes to
	 * the caller's map do not show here, though the values themselves are shared.
	 */
	public ParamParser(Map<ParamsType, Object> configuration) {
		if (configuration != null) {
			params.putAll(configuration);
		}
	}

	/**
	 * Returns the live map, so a caller's edits change what getString sees.
	 */
	public Map<ParamsType, Object> getParams() {
		return params;
	}

	/**
	 * An absent key gives null. Any other value is turned to text with toString, so an Integer 320
	 * gives "320".
	 */
	public String getString(ParamsType type) {
		Object value = params.get(type);
		return value != null ? value.toString() : null;
	}

	public TargetingParams getTargetingParams() {
		return targetingParams;
	}

	public void setTargetingParams(TargetingParams targetingParams) {
		this.targetingParams = targetingParams;
	}
}
