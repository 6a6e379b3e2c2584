/*
 * Holds one lottery drawing's results and related state, filled either from a server JSON object
 * by the JSONObject constructor or field by field through setters. The winning numbers list and
 * the game config feed numberIsAMatch, which decides whether one picked number on a line is a hit.
 * It chooses between matching by position and matching anywhere in the draw, based on the line
 * type and the game. The dollar and date getters pass their values to FormattingUtil for display,
 * and the nested lists let a drawing carry its tickets and other drawings that still have
 * unchecked plays.
 */
package com.sollelin.android.data;

import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.FormattingUtil;
import com.sollelin.android.utils.JSONUtils;
import com.sollelin.android.utils.Log;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawData implements Serializable {

	/**
	 * Set only through setTicket_id; the JSON constructor never fills it, and toString prints it
	 * last.
	 */
	private String ticket_id;

	private static final long serialVersionUID = 1L;

	public boolean isRedAlertFantsy() {
		return isRedAlertFantsy;
	}

	public void setRedAlertFantsy(boolean isRedAlertFantsy) {
		this.isRedAlertFantsy = isRedAlertFantsy;
	}
	
	public boolean isFantasy() {
		return isFantasy;
	}

	/**
	 * Neither this flag nor isFantasy is read from JSON, so both stay false until their setters
	 * are called.
	 */
	private boolean isRedAlertFantsy;

	public void setFantasy(boolean isFantasy) {
		this.isFantasy = isFantasy;
	}

	private boolean isFantasy;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Keys the JSONObject constructor reads from a drawing object; the private constructor keeps
	 * the holder from being instantiated.
	 */
	public final class JSONKeys {

		public static final String JACKPOT = "jackpot";
		public static final String DATE = "date";
		public static final String DRAW_TIME = "drawTime";
		public static final String RESULT = "result";
		public static final String KEY = "id";
		public static final String UNCHECKED_PLAY_COUNT = "uncheckedPlayCount";
		public static final String DRAW_IN_FUTURE = "future";

		private JSONKeys() {
		}
	}

	
	public String getTicket_id() {
		return ticket_id;
	}

	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}

	// Game config data

	private GameConfig gameConfig;
	private GameStateEnum gameState;
	// Draw data
	private BigDecimal jackpotDollarValue;
	private BigDecimal winningDollarValue;
	private BigDecimal freePlayDollerValue;
	private Date drawingDate;
	private DrawTimeEnum drawTime;
	/**
	 * Starts as an empty list so the JSON constructor can append to it; setWinningNumbers may
	 * replace it, and numberIsAMatch treats a null or empty list as no match.
	 */
	private List<String> winningNumbers = new LinkedList<String>();
	private String apiKey;
	/**
	 * Filled from the uncheckedPlayCount key; any value above zero makes hasBadgeNotification
	 * true.
	 */
	private int uncheckedTicketCount;
	private boolean drawInFuture;

	private List<YLTicketData> tickets = new LinkedList<YLTicketData>();
	private List<DrawData> drawingsWithUncheckedTickets = new LinkedList<DrawData>();

	public DrawData() {

	}

	public DrawData(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * A null object leaves every field at its default. Fields are read in order inside one try, so
	 * an exception partway leaves the later fields at null, 0, false or an empty list, and the
	 * exception is only printed.
	 */
	public DrawData(JSONObject drawObject) {

		if (drawObject != null) {

			try {
				this.jackpotDollarValue = JSONUtils.optFloat(drawObject, JSONKeys.JACKPOT);

				try {
					// A date that fails to parse is logged and drawingDate stays null, while the
					// remaining keys are still read.
					this.drawingDate = API.getDateFromString(JSONUtils.optString(
							drawObject, JSONKeys.DATE));
				} catch (ParseException e) {
					Log.e("ParseException", e);
				}

				// A missing drawTime key falls back to API key 2 before the enum lookup.
				this.drawTime = DrawTimeEnum.getForApiKey(drawObject.optInt(JSONKeys.DRAW_TIME, 2));

				JSONArray winningNumbersArray = drawObject.optJSONArray(JSONKeys.RESULT);

				if (winningNumbersArray != null) {
					// Entries are taken as strings in array order, so index i here is the position
					// that numberIsAMatch compares against.
					for (int i = 0; i < winningNumbersArray.length(); i++) {
						winningNumbers.add(winningNumbersArray.optString(i));
					}
				}

				this.apiKey = JSONUtils.optString(drawObject, JSONKeys.KEY);

				// optInt gives 0 when the key is missing, so no badge is shown.
				this.uncheckedTicketCount = drawObject
						.optInt(JSONKeys.UNCHECKED_PLAY_COUNT);

				this.drawInFuture = drawObject
						.optBoolean(JSONKeys.DRAW_IN_FUTURE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public GameConfig getGameConfig() {
		return gameConfig;
	}

	public void setGameConfig(GameConfig gameConfig) {
		this.gameConfig = gameConfig;
	}

	public GameStateEnum getGameState() {
		return gameState;
	}

	public void setGameState(GameStateEnum gameState) {
		this.gameState = gameState;
	}

	public BigDecimal getJackpotDollarValue() {
		return jackpotDollarValue;
	}

	public void setJackpotDollarValue(BigDecimal jackpotDollarValue) {
		this.jackpotDollarValue = jackpotDollarValue;
	}

	public BigDecimal getWinningDollarValue() {
		return winningDollarValue;
	}

	public void setWinningDollarValue(BigDecimal winningDollarValue) {
		this.winningDollarValue = winningDollarValue;
	}

	public Date getDrawingDate() {
		return drawingDate;
	}

	public void setDrawingDate(Date drawingDate) {
		this.drawingDate = drawingDate;
	}

	public DrawTimeEnum getDrawTime() {
		return drawTime;
	}

	public void setDrawTime(DrawTimeEnum drawTime) {
		this.drawTime = drawTime;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it affect matching.
	 */
	public List<String> getWinningNumbers() {
		return winningNumbers;
	}

	public void setWinningNumbers(List<String> winningNumbers) {
		this.winningNumbers = winningNumbers;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public int getUncheckedTicketCount() {
		return uncheckedTicketCount;
	}

	public void setUncheckedTicketCount(int uncheckedTicketCount) {
		this.uncheckedTicketCount = uncheckedTicketCount;
	}

	public boolean isDrawInFuture() {
		return drawInFuture;
	}

	public void setDrawInFuture(boolean drawInFuture) {
		this.drawInFuture = drawInFuture;
	}

	public List<YLTicketData> getTickets() {
		return tickets;
	}

	public void setTickets(List<YLTicketData> tickets) {
		this.tickets = tickets;
	}

	public List<DrawData> getDrawingsWithUncheckedTickets() {
		return drawingsWithUncheckedTickets;
	}

	public void setDrawingsWithUncheckedTickets(
			List<DrawData> drawingsWithUncheckedTickets) {
		this.drawingsWithUncheckedTickets = drawingsWithUncheckedTickets;
	}

	//
	// Business logic
	//

	public boolean hasBadgeNotification() {
		return uncheckedTicketCount > 0;
	}

	public String getWinningDollarValuePretty() {

		return FormattingUtil.formatDollarValuePretty(getWinningDollarValue());
	}

	public String getJackpotDollarValuePretty() {

		return FormattingUtil.formatDollarValuePretty(getJackpotDollarValue());
	}

	public String getDrawingDateValuePretty() {

		return FormattingUtil.formatDateValuePretty(getDrawingDate());
	}

	/**
	 * Requires winningDollarValue to be set; compareTo ignores scale, so 0.00 counts as no win and
	 * 0.01 counts as a win.
	 */
	public boolean isDidWin() {
		return winningDollarValue.compareTo(new BigDecimal(0)) > 0;
	}

	/**
	 * Returns false unless the winning list is non-empty and number and lineType are non-null.
	 * ylEnum is dereferenced on every path except a sum-it-up line outside daily derby, and the
	 * unordered path also needs a game config.
	 */
	public boolean numberIsAMatch(String number, int position,
			LineTypeEnum lineType, YLEnum ylEnum) {
		if (winningNumbers != null && winningNumbers.size() != 0
				&& lineType != null && number != null) {

			// The last winning entry is the sum-it-up value; for a sum-it-up line outside daily
			// derby, only position 0 holding exactly that value matches, as the final else shows.
			String sumItUpNumber = winningNumbers.get(winningNumbers.size() - 1);
			if (CAGameTypeEnum.DAILY_DERBY.equals(ylEnum)
					|| !lineType.equals(LineTypeEnum.SUM_IT_UP)) {
				boolean isOrdered = false;

				// These line types compare position by position; other line types use the
				// anywhere-in-the-draw check unless a rule below forces order.
				if (lineType.equals(LineTypeEnum.STRAIGHT)
						|| lineType.equals(LineTypeEnum.FRONT)
						|| lineType.equals(LineTypeEnum.MIDDLE)
						|| lineType.equals(LineTypeEnum.BACK)
						|| lineType.equals(LineTypeEnum.EXACT)) {

					isOrdered = true;
				}

				if (CAGameTypeEnum.DAILY_DERBY.equals(ylEnum)) {
					isOrdered = true;
				}

				// For these two games only slot 5 is forced to compare by position, and for
				// two-step only slot 4; every other slot keeps its line type's rule.
				if (ylEnum.getDisplayName().equals("POWERBALL")
						|| ylEnum.getDisplayName().equals("MEGA MILLIONS")) {

					if (position == 5) {
						isOrdered = true;
					}
				}
				if (TXGameTypeEnum.TWO_STEP.equals(ylEnum)) {
					if (position == 4) {
						isOrdered = true;
					}
				}

				// The number must equal the winning entry at the same index. With winning list 3,
				// 7, 1, number 7 at position 1 matches, while position 3 is past the end, so
				// winningNumber stays null and equals returns false.
				if (isOrdered) {

					String winningNumber = null;

					if (position < winningNumbers.size()) {
						winningNumber = winningNumbers.get(position);
					}

					return number.equals(winningNumber);
				} else {
					// Piece is not ordered, only matters if it is in
					// winningNumbers somewhere
					int matchIndex = winningNumbers.indexOf(number);
					// The game type here comes from the config, not from ylEnum.
					YLEnum gameType = getGameConfig().getGameType();

					if (TXGameTypeEnum.PICK_3.equals(gameType)
							|| TXGameTypeEnum.DAILY_4.equals(gameType)) {

						// Pick 3 slots other than 3 and Daily 4 slots other than 4 match if the
						// number appears anywhere; slot 3 or 4 falls through to the bonus-ball
						// rules below.
						if (TXGameTypeEnum.PICK_3.equals(gameType)) {

							if (position != 3) {
								return matchIndex != -1;
							}
						}

						if (TXGameTypeEnum.DAILY_4.equals(gameType)) {

							if (position != 4) {
								return matchIndex != -1;
							}
						}
					}

					// Example with five numbers per line and winning list 4, 12, 19, 33, 40, 7:
					// number 7 at position 2 has matchIndex 5, which is not below 5, so it fails,
					// while at position 5 it equals the entry at index 5 and matches.
					if (getGameConfig().isHasBonusBall()) {

						if (position != getGameConfig().getNumbersPerLine()) {

							// A bonus ball cannot be in one of the other slots
							// (order doesn't matter)

							return matchIndex >= 0
									&& matchIndex < getGameConfig()
											.getNumbersPerLine();
						} else {
							// The bonus slot must equal the bonus ball at its index.
							return position < winningNumbers.size()
									&& number.equals(winningNumbers.get(position));
						}
					} else {
						// Without a bonus ball, any occurrence in the winning list is a hit, which
						// leads to the true below.
						if (matchIndex == -1) {

							return false;
						}
					}
				}

				// Reached only on the unordered path without a bonus ball, once the number has
				// been found.
				return true;
			} else {
				return number.equals(sumItUpNumber) && position == 0;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "DrawData [gameConfig=" + gameConfig + ", gameState="
				+ gameState + ", jackpotDollarValue=" + jackpotDollarValue
				+ ", winningDollarValue=" + winningDollarValue
				+ ", freePlayDollerValue=" + freePlayDollerValue
				+ ", drawingDate=" + drawingDate + ", drawTime=" + drawTime
				+ ", winningNumbers=" + winningNumbers + ", apiKey=" + apiKey
				+ ", uncheckedTicketCount=" + uncheckedTicketCount
				+ ", drawInFuture=" + drawInFuture + ", tickets=" + tickets
				+ ", drawingsWithUncheckedTickets="
				+ drawingsWithUncheckedTickets + ",ticket" + ticket_id + "]";
	}

	public BigDecimal getFreePlayDollerValue() {
		return freePlayDollerValue;
	}

	public void setFreePlayDollerValue(BigDecimal freePlayDollerValue) {
		this.freePlayDollerValue = freePlayDollerValue;
	}

}
