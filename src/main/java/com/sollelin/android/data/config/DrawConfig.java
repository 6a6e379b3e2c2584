package com.sollelin.android.data.config;

import com.sollelin.android.data.enumerations.DayOfWeekEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * When a game is drawn, read from the "drawConfig" object of a game in GameConfig*.json:
 * <pre>
 * "drawConfig": {
 *     "drawingDays": ["Wednesday", "Saturday"],   // DayOfWeekEnum display names
 *     "drawingTime": "23:00",                      // 24-hour clock, in drawingTimezone
 *     "drawingTimezone": "America/New_York",
 *     "previousDrawings": 10                       // past drawings offered besides the next one
 * }
 * </pre>
 * A drawing date is the start of its day in the drawing time zone. A day's drawing counts as the
 * next one until its drawing time has passed.
 */
public class DrawConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<DayOfWeekEnum> drawingDays = new ArrayList<DayOfWeekEnum>();
	private final int drawingHour;
	private final int drawingMinute;
	private final TimeZone drawingTimezone;
	private final int previousDrawings;

	public DrawConfig(JSONObject json) throws JSONException {
		JSONArray days = json.getJSONArray("drawingDays");
		for (int i = 0; i < days.length(); i++) {
			DayOfWeekEnum day = DayOfWeekEnum.getForDisplayName(days.getString(i));
			if (day == null) {
				throw new JSONException("Unknown drawing day: " + days.getString(i));
			}
			drawingDays.add(day);
		}
		if (drawingDays.isEmpty()) {
			throw new JSONException("drawingDays is empty");
		}
		String[] time = json.getString("drawingTime").split(":");
		drawingHour = Integer.parseInt(time[0].trim());
		drawingMinute = time.length > 1 ? Integer.parseInt(time[1].trim()) : 0;
		drawingTimezone = TimeZone.getTimeZone(json.getString("drawingTimezone"));
		previousDrawings = json.getInt("previousDrawings");
	}

	public TimeZone getDrawingTimezone() {
		return drawingTimezone;
	}

	/**
	 * The date of the next drawing whose drawing time has not passed yet (today's, if today is a
	 * drawing day and it is still before the drawing time).
	 */
	public Date getNextDrawingDate() {
		return nextDrawingDay(new Date()).getTime();
	}

	/**
	 * The last previousDrawings drawing dates and the next drawing date, oldest first.
	 */
	public List<Date> getDrawingDates() {
		List<Date> dates = new ArrayList<Date>();
		Calendar day = nextDrawingDay(new Date());
		dates.add(day.getTime());
		while (dates.size() <= previousDrawings) {
			day.add(Calendar.DAY_OF_MONTH, -1);
			if (isDrawingDay(day)) {
				dates.add(day.getTime());
			}
		}
		Collections.reverse(dates);
		return dates;
	}

	/**
	 * Start of the day, in the drawing time zone, of the first drawing at or after now.
	 */
	private Calendar nextDrawingDay(Date now) {
		Calendar drawing = new GregorianCalendar(drawingTimezone);
		drawing.setTime(now);
		drawing.set(Calendar.HOUR_OF_DAY, drawingHour);
		drawing.set(Calendar.MINUTE, drawingMinute);
		drawing.set(Calendar.SECOND, 0);
		drawing.set(Calendar.MILLISECOND, 0);
		if (!drawing.getTime().after(now)) {
			drawing.add(Calendar.DAY_OF_MONTH, 1);
		}
		while (!isDrawingDay(drawing)) {
			drawing.add(Calendar.DAY_OF_MONTH, 1);
		}
		drawing.set(Calendar.HOUR_OF_DAY, 0);
		drawing.set(Calendar.MINUTE, 0);
		return drawing;
	}

	private boolean isDrawingDay(Calendar calendar) {
		// Calendar runs Sunday 1 .. Saturday 7; DayOfWeekEnum runs Monday 0 .. Sunday 6.
		int apiKey = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		return drawingDays.contains(DayOfWeekEnum.getForApiKey(apiKey));
	}
}
