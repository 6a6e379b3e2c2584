/*
 * Turns the JSON text from an OCR ticket scan into a YLTicketData. The numeric typecode and the
 * configured state abbreviation pick the game, PLAYER and EXTRA set the multiplier, and DRAW picks
 * a draw time. Each carriage-return-separated entry under NUMBERS becomes a ticket line, and DATE
 * or DATETOP picks the drawing date. parseGameJSON drives this, calling parse2DigitNumber and
 * parseDigit for line tokens and attemptDateParse for dates. getSlices separately loads numbered
 * bitmap slices from the app's files directory. The static lineTypesToCheck list is filled by the
 * first parse and shared by every later call.
 */
package com.sollelin.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.DrawConfig;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class OCRParse {

	/**
	 * Display names of the line types searched for in each OCR line. The first name a line
	 * contains wins, so the order of the adds below decides which type a line gets when several
	 * names match.
	 */
	private static List<String> lineTypesToCheck = new LinkedList<String>();
	
	/**
	 * Returns null when the JSON cannot be read, when NUMBERS is missing or yields no usable line,
	 * or when a NumberFormatException or ArrayIndexOutOfBoundsException escapes. Other errors in
	 * the header parsing are only logged, and the ticket is still built from whatever was set
	 * before them.
	 */
	public static YLTicketData parseGameJSON(String json, Context ctx) {
		YLTicketData parsed = new YLTicketData();

		try {

			// Fills the list only while it is empty, so repeated calls do not add duplicate names.
			if (lineTypesToCheck.size() == 0) {
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.STRAIGHT_BOX
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.EXACT_ANY
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.SUM_IT_UP
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.STRAIGHT
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.BOX
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.FRONT
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.MIDDLE
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.BACK
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.ANY
								.getDisplayName());
				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.COMBO
								.getDisplayName());

				lineTypesToCheck
						.add(com.sollelin.android.data.enumerations.LineTypeEnum.EXACT
								.getDisplayName());

			}

			// The state abbreviation from this config decides how the typecode and the DRAW text
			// are read.
			GameConfig gameConfig = new GameConfig(ctx);
			JSONObject ocrJSON = null;
			String[] lines = null;
			parsed.setDrawData(new DrawData());

			
			// Set defaults
			YLEnum parsedGameType = TXGameTypeEnum.MEGA_MILLIONS;
			// DAY survives only when the state is neither TX nor CA, because both state branches
			// below overwrite it. The game default is kept when no branch matches; for example,
			// typecode 6 in CA leaves MEGA_MILLIONS.
			DrawTimeEnum drawTime = DrawTimeEnum.DAY;

			Log.d("Parsing json:\n" + json);
			boolean multiplier = false;

			try {
				// Parse out the JSON
				ocrJSON = new JSONObject(json);

				// Get the type
				int typeCode = ocrJSON.optInt("typecode");
				
				// optInt yields 0 when typecode is absent or not a number, so a missing code is
				// read as typecode 0.
				if (typeCode == 0) // TX - LOTTO_TEXAS, CA - SUPER_LOTTO
				{
					if (gameConfig.getStateAbbreviation().equals("TX"))
					{
						parsedGameType = TXGameTypeEnum.LOTTO_TEXAS;
						
					}
					else if (gameConfig.getStateAbbreviation().equals("CA"))
					{
						parsedGameType = CAGameTypeEnum.SUPER_LOTTO;
					}
				} else if (typeCode == 1) // TX - PICK_3, CA - POWERBALL
				{
					if (gameConfig.getStateAbbreviation().equals("TX"))
					{
						parsedGameType = TXGameTypeEnum.PICK_3;
						
					}
					else if (gameConfig.getStateAbbreviation().equals("CA"))
					{
						parsedGameType = CAGameTypeEnum.POWERBALL;
					}
				} else if (typeCode == 2) // TX - CASH_FIVE, CA - MEGA_MILLIONS
				{
					if (gameConfig.getStateAbbreviation().equals("TX"))
					{
						parsedGameType = TXGameTypeEnum.CASH_FIVE;
						
					}
					else if (gameConfig.getStateAbbreviation().equals("CA"))
					{
						parsedGameType = CAGameTypeEnum.MEGA_MILLIONS;
					}
				} else if (typeCode == 3) // TX - TWO_STEP, CA - DAILY_3
				{
					if (gameConfig.getStateAbbreviation().equals("TX"))
					{
						parsedGameType = TXGameTypeEnum.TWO_STEP;
						
					}
					else if (gameConfig.getStateAbbreviation().equals("CA"))
					{
						parsedGameType = CAGameTypeEnum.DAILY_3;
					}
				} else if (typeCode == 4) // TX - DAILY_4, CA - DAILY_4
				{
					if (gameConfig.getStateAbbreviation().equals("TX"))
					{
						parsedGameType = TXGameTypeEnum.DAILY_4;
						
					}
					else if (gameConfig.getStateAbbreviation().equals("CA"))
					{
						parsedGameType = CAGameTypeEnum.DAILY_4;
					}
				} else if (typeCode == 5) // TX - POWERBALL, CA - FANTASY_5
				{			
					if (gameConfig.getStateAbbreviation().equals("TX"))
					{
						parsedGameType = TXGameTypeEnum.POWERBALL;
					
					}
					else if (gameConfig.getStateAbbreviation().equals("CA"))
					{
						parsedGameType = CAGameTypeEnum.FANTASY_5;
					}
				} else if (typeCode == 6) // TX - MEGA_MILLIONS
				{
					if (gameConfig.getStateAbbreviation().equals("TX"))
					{
						parsedGameType = TXGameTypeEnum.MEGA_MILLIONS;
						
					}
				} else if (typeCode == 7) // TX - ALL_OR_NOTHING, CA - DAILY_DERBY
				{
					if (gameConfig.getStateAbbreviation().equals("TX"))
					{
						parsedGameType = TXGameTypeEnum.ALL_OR_NOTHING;
						
					}
					
					else if (gameConfig.getStateAbbreviation().equals("CA"))
					{
						parsedGameType = CAGameTypeEnum.DAILY_DERBY;
					}
				}

				// The NUMBERS loop later reads the first valid line type from this game config, so
				// it has to be set before that loop runs.
				try {
					parsed.getDrawData().setGameConfig(
							GameConfig.getByGameType(parsedGameType));
				} catch (Exception e) {
					Log.d("" +parsed.getDrawData().getGameConfig().getStateAbbreviation());
					

				}

				
				
				
				
				Log.d("Parsed gametype: " + parsedGameType.getDisplayName()
						+ " from OCR type: " + typeCode);
				try {
					// For example, "A 1 2\rB 3 4" gives two lines. If NUMBERS is missing, the
					// exception is swallowed and lines stays null, so the ticket is discarded by
					// the check below.
					lines = ocrJSON.getString("NUMBERS").trim().split("\\r");
					Log.d("Found " + lines.length + " games");
				} catch (Exception e) {
				}

				// Either PLAYER or EXTRA containing YES turns the multiplier on. Neither one can
				// turn it off once the other has set it.
				String playerStr = JSONUtils.optString(ocrJSON, "PLAYER");
				if (playerStr != null && playerStr.contains("YES")) {
					multiplier = true;
				}

				String extraStr = JSONUtils.optString(ocrJSON, "EXTRA");
				if (extraStr != null && extraStr.contains("YES")) {
					multiplier = true;
				}

				parsed.setMultiplier(multiplier);
				Log.d("Parsed multiplier from json: " + multiplier);
				String parsedDrawTime = JSONUtils.optString(ocrJSON, "DRAW");
				// Only the listed games take a draw time; every other game gets NONE. Unrecognised
				// DRAW text falls back to DAY in TX and to MIDDAY in CA.
				if (gameConfig.getStateAbbreviation().equals("TX")) {
					// figure out draw time for games that have draw time
					// Pick 3, Daily 4, All or Nothing
					if (parsedGameType == TXGameTypeEnum.PICK_3
							|| parsedGameType == TXGameTypeEnum.DAILY_4
							|| parsedGameType == TXGameTypeEnum.ALL_OR_NOTHING) {
						if ("DAY DRAW".equals(parsedDrawTime)) {
							drawTime = DrawTimeEnum.DAY;
						} else if ("NIGHT DRAW".equals(parsedDrawTime)) {
							drawTime = DrawTimeEnum.NIGHT;
						} else if ("MORNING DRAW".equals(parsedDrawTime)) {
							drawTime = DrawTimeEnum.MORNING;
						} else if ("EVENING DRAW".equals(parsedDrawTime)) {
							drawTime = DrawTimeEnum.EVENING;
						} else {
							// Default to day
							drawTime = DrawTimeEnum.DAY;
						}
					} else {
						// No draw time for everything else
						drawTime = DrawTimeEnum.NONE;
					}
				} else if (gameConfig.getStateAbbreviation().equals("CA"))
				{
					if (parsedGameType == CAGameTypeEnum.DAILY_3) // DAILY_3 has draw time
					{
						if ("MIDDAY DRAW".equals(parsedDrawTime)) {
							drawTime = DrawTimeEnum.MIDDAY;
						} else if ("EVENING DRAW".equals(parsedDrawTime) || "EVENING".equals(parsedDrawTime)) {
							drawTime = DrawTimeEnum.EVENING;
						} else if ("BOTH DRAW".equals(parsedDrawTime)) {
							drawTime = DrawTimeEnum.BOTH;
						} else {
							// Default to midday
							drawTime = DrawTimeEnum.MIDDAY;}
					}
						else 
					{
						// No draw time for everything else
						drawTime = DrawTimeEnum.NONE;
					}
				
					
				
				}

				// Reached only if nothing above threw; after a failure, the draw data gets no draw
				// time from this method.
				parsed.getDrawData().setDrawTime(drawTime);

			} catch (Exception ex) {
				Log.e("Trouble parsing json", ex);
			}

			// Ensure we have enough info to build a valid ticket
			if (ocrJSON == null || lines == null || lines.length < 1) {
				// Without parsed JSON and at least one NUMBERS segment there is nothing to build a
				// ticket from.
				parsed = null;

			} else {

				// Collects one DAILY_DERBY entry across a block of five lines; other games use
				// their own per-line object below.
				YLLineData parsedDerby = new YLLineData();
				String RaceTimeParsed = "";
				//sets the parsed line config to the games first valid line type
				parsedDerby.setLineConfig(LineConfig
						.getForLineType(parsed.getDrawData().getGameConfig().getValidLineTypes().get(0)));

				for (int j = 0; j < lines.length; j++) {
					// DAILY_DERBY lines come in blocks of five. Indexes 0, 5, 10 and so on are
					// header lines that close the previous entry, and the other four hold either a
					// value after a colon or a RACETIME line.
					if (CAGameTypeEnum.DAILY_DERBY.equals(parsedGameType)) {
						// Every fifth line starts a new derby entry
						if (j%5 != 0) {
							String line = lines[j];
							if(!line.contains("RACETIME")) {
							// Takes the first word after the colon. "1ST: 04 GOLD" splits to " 04
							// GOLD", then to "", "04" and "GOLD", giving "04". A line without a
							// colon throws ArrayIndexOutOfBoundsException, and the whole ticket
							// becomes null.
							RaceTimeParsed = line.trim().split(":")[1].split(" ")[1].trim();
							parsedDerby.getNumbers().add(String.valueOf(RaceTimeParsed));
							}else { 
									// The second space-separated word is the race time, so
									// "RACETIME 1:45.23" gives "1:45.23". A value that fails
									// RaceTimeCheck is stored as "?".
									String   temp   =   line.split(" ")[1] ;
									 RaceTimeCheck check = new RaceTimeCheck();
									if(!check.validate(temp)) {
										temp = "?";
									}
									 parsedDerby.setRaceTime(temp);
									 // An entry is added here only when its RACETIME is the final
									 // line; otherwise the next header line adds it.
									 if (j == lines.length -1) {
										 parsed.getTicketLines().add(parsedDerby);
									 }
							}
							System.out.println(line);
						} else {
							// Index 0 has no earlier entry to close.
							if (j != 0) {
								parsed.getTicketLines().add(parsedDerby);
								parsedDerby = new YLLineData();
								parsedDerby
								.setLineConfig(LineConfig.getForLineType(parsed.getDrawData().getGameConfig().getValidLineTypes().get(0)));
								System.out.println(RaceTimeParsed);
								RaceTimeParsed = "";
							}
						
						}
					}else {
					String line = lines[j];
					

					// Validate the line has stuff in it
					if (line == null) {
						// Blank or null lines are skipped without producing a ticket line.
						continue;
					}

					line = line.trim();
					if (line.length() == 0) {
						continue;
					}

					// Each non-blank line becomes its own YLLineData, starting with the game's
					// first valid line type.
					YLLineData parsedLine = new YLLineData();
					// Set our default line config to the first valid line type
					// for the game
					String linetolower= line.toLowerCase(Locale.US);
					parsedLine
							.setLineConfig(LineConfig
									.getForLineType(parsed
											.getDrawData().getGameConfig()
											.getValidLineTypes().get(0)));

					// Try to figure out the line type and override based on
					// that
					for (String nextType : lineTypesToCheck) {

						// A case-insensitive substring match, so "Straight" in the OCR text
						// matches a display name written in any case.
						if (linetolower.contains(nextType.toLowerCase(Locale.US))) {
							parsedLine
									.setLineConfig(LineConfig
											.getForLineType(com.sollelin.android.data.enumerations.LineTypeEnum
													.getForDisplayName(nextType)));
							break;
						}

					}

					// Splits on single whitespace characters, so runs of spaces produce empty
					// tokens; parse2DigitNumber rejects those.
					String[] subLineParts = line.split("\\s");

					for (int i = 0; i < subLineParts.length; i++) {
					
						// Tokens are read by their leading one or two digits. "07" gives 7, "12a"
						// gives 12, "3rd" gives -1 and "STRAIGHT" gives -1. A lone "X" or "x" is
						// kept as a placeholder.
						int number = parse2DigitNumber(subLineParts[i]);
						if (number != -1) {
							parsedLine.getNumbers().add(String.valueOf(number));
						} else if ("X".equals(subLineParts[i])
								|| "x".equals(subLineParts[i])) {
							parsedLine.getNumbers().add("X");
						}
					}
					// Only the final token is checked for a "$" wager amount; a bare "$" is
					// ignored by the length test.
					String lastPart = subLineParts[subLineParts.length - 1];
					
					if (lastPart != null && lastPart.length() > 1
							&& lastPart.startsWith("$")) {
						
						// Rounds the dollar amount to the nearest half: "$1.30" gives 1.3 / 0.5 =
						// 2.6, rounded to 3, times 0.5 = 1.5. A non-numeric amount throws
						// NumberFormatException, which the outer handler catches, returning
						// null.
						double lineAmount = Math.round(Float
								.parseFloat(lastPart.substring(1)) / 0.5f) * 0.5f;
						parsedLine.setLineAmount(lineAmount);
					}

					Log.d("Parsed ticket line from data: " + line + ", data: "
							+ parsedLine);
					parsed.getTicketLines().add(parsedLine);
				}
				}
				// Also reached when every line was blank, as with DAILY_DERBY input that never
				// completed an entry.
				if (parsed.getTicketLines().size() < 1) {
					// We didn't find any valid ticket lines. Null the ticket
					parsed = null;
					
				} else {
					// Determine the draw date for the parsed game
					// Prepare the drawing configuration
					DrawConfig drawConfig = GameConfig.getByGameType(
							parsedGameType).getDrawConfig();
					// Prepare the next drawing date
					Date selectedDate = drawConfig.getNextDrawingDate();

					try {
						// getString throws when DATE is absent, which skips the DATETOP attempt
						// and keeps the next drawing date. With a parsed time, the loop keeps the
						// last listed drawing date earlier than it; if none is earlier,
						// selectedDate stays the next drawing date.
						long drawingDate = attemptDateParse(
								ocrJSON.getString("DATE"),
								drawConfig.getDrawingTimezone());
						// Attempt parse using DATETOP instead
						if (drawingDate == -1) {
							drawingDate = attemptDateParse(
									ocrJSON.getString("DATETOP"),
									drawConfig.getDrawingTimezone());
						}
						// If no dates found, take the default
						if (drawingDate != -1) {
							// Take the last drawing date before the parsed one
							for (Date nextDate : drawConfig.getDrawingDates()) {
								// Is the current draw date earlier than what
								// was provided?
								if (nextDate.getTime() < drawingDate) {
									// Yes, use that instead.
									selectedDate = nextDate;
								}
							}

						}
					} catch (JSONException e) {
						Log.e("Trouble parsing date from json.", e);
					}

					parsed.getDrawData().setDrawingDate(selectedDate);
				System.out.println("PARSE GAME JSON " + parsed);
				}
			}

		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			parsed = null;
		}
		return parsed;
	}
	
	


	/**
	 * True for any text Double.parseDouble accepts, such as "1.5" or "-3"; the parsed value itself
	 * is discarded.
	 */
	public static boolean isNumeric(String str) {
		try {
			double d = Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Expects at least three whitespace-separated parts: the second holds month letters followed
	 * by a two-digit day, such as "MAR07", and the third holds the year. The time of day stays at
	 * the current time in drawTZ. Any failure returns -1.
	 */
	private static long attemptDateParse(String datePart, TimeZone drawTZ) {
		long attemptedDate = -1;
		try {
			// Create a new calendar using drawing timezone
			Calendar drawingDate = new GregorianCalendar(drawTZ);
			// Set it to the current date
			drawingDate.setTime(new Date());

			int parsedMonth;
			int parsedDay;
			int parsedYear;

			// Split the date up into month/day & year
			String[] dateParts = datePart.split("\\s");

			// Parse out the date big parts
			Log.d(dateParts[0]);
			Log.d(dateParts[1]);
			Log.d(dateParts[2]);
			String monthStr = dateParts[1].substring(0, 3);
			String monthShortStr = dateParts[1].substring(0, 2);

			// Determine month, defaulting to the current one
			parsedMonth = drawingDate.get(Calendar.MONTH);
			// Months match on their first three letters, and most also on their first two. An
			// unmatched month keeps the current month instead of failing.
			if ((monthStr.equals("JAN") || monthShortStr.equals("JA"))) {
				parsedMonth = Calendar.JANUARY;
			} else if ((monthStr.equals("FEB") || monthShortStr.equals("FE"))) {
				parsedMonth = Calendar.FEBRUARY;
			} else if (monthStr.equals("MAR")) {
				parsedMonth = Calendar.MARCH;
			} else if ((monthStr.equals("APR") || monthShortStr.equals("AP"))) {
				parsedMonth = Calendar.APRIL;
			} else if (monthStr.equals("MAY")) {
				parsedMonth = Calendar.MAY;
			} else if (monthStr.equals("JUN")) {
				parsedMonth = Calendar.JUNE;
			} else if ((monthStr.equals("JUL"))) {
				parsedMonth = Calendar.JULY;
			} else if ((monthStr.equals("AUG") || monthShortStr.equals("AU"))) {
				parsedMonth = Calendar.AUGUST;
			} else if ((monthStr.equals("SEP") || monthShortStr.equals("SE"))) {
				parsedMonth = Calendar.SEPTEMBER;
			} else if ((monthStr.equals("OCT") || monthShortStr.equals("OC"))) {
				parsedMonth = Calendar.OCTOBER;
			} else if ((monthStr.equals("NOV") || monthShortStr.equals("NO"))) {
				parsedMonth = Calendar.NOVEMBER;
			} else if (monthStr.equals("DEC") || monthShortStr.equals("DE")) {
				parsedMonth = Calendar.DECEMBER;
			}
			drawingDate.set(Calendar.MONTH, parsedMonth);
			Log.d("Month: " + parsedMonth);

			// Determine day
			parsedDay = Integer.parseInt(dateParts[1].substring(3, 5));
			drawingDate.set(Calendar.DAY_OF_MONTH, parsedDay);
			Log.d("DayOfMonth: " + parsedDay);

			// Determine year
			parsedYear = Integer.parseInt(dateParts[2]);
			drawingDate.set(Calendar.YEAR, parsedYear);
			Log.d("Year: " + parsedYear);

			attemptedDate = drawingDate.getTimeInMillis();
		} catch (Exception ex) {
			Log.d("Couldn't fully parse date: " + ex.toString());
		}
		return attemptedDate;
	}
	
	/**
	 * Loads _NUMBERS_slice0.bmp, _NUMBERS_slice1.bmp and so on until the first file that is
	 * missing or cannot be decoded. A gap in the numbering therefore ends the list early, and no
	 * file at all gives an empty list.
	 */
	public static ArrayList<Bitmap> getSlices(Context context) {
		ArrayList<Bitmap> slices = new ArrayList<>();
		try {
			File filesDir = context.getFilesDir();
			int i = 0;
			while (true) {
				String filename = String.format(Locale.US, "_NUMBERS_slice%d.bmp", i);
				File file = new File(filesDir, filename);
				Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bm == null) {
					Log.d("Error reading slice " + file.getAbsolutePath());
					break;
				}
				Log.d(String.format(Locale.US, "Slice %d is %dx%s", i, bm.getWidth(), bm.getHeight()));
				slices.add(i, bm);
				i += 1;
			}
			System.out.println("SLICE TESR FROM OCR PARSE " +slices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return slices;
	}
	
	/**
	 * Parses a number up to 2 digits long, from the start of a string. Returns -1 if unparsable.
	 */
	private static int parse2DigitNumber(String str) {
		if (str == null || str.length() == 0) return -1;

		int digit1 = parseDigit(str.charAt(0));
		// An invalid first character or a one-character string returns at once. Characters after
		// the second are ignored, so "123" gives 12.
		if (digit1 < 0 || str.length() == 1) return digit1;

		int digit2 = parseDigit(str.charAt(1));
		if (digit2 < 0) return -1;

		return digit1 * 10 + digit2;
	}

	/**
	 * Returns an integer value of a digit given as a character. Returns -1 if unparsable.
	 */
	private static int parseDigit(char c) {
		int v;
		if (c == 'T') {
			// 'T' is read as the digit 1
			v = 1;
		} else {
			// Character arithmetic maps '0' to '9' onto 0 to 9; anything else falls outside that
			// range and becomes -1.
			v = (c - '0');
			if (v < 0 || v > 9) v = -1;
		}
		return v;
	}
}
