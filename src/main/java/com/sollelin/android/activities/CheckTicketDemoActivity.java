/*
 * Builds fake lottery tickets in memory and opens CheckTicketActivity with each one, so the ticket
 * result screen can be shown for win, loss, pending, old and per-game cases. The simple handlers
 * pass a day offset, a state and a win flag to generateTicket. The per-game handlers build a list
 * of lines with createLine and hand it to showForGame, which takes a generated losing ticket and
 * replaces its draw numbers, lines and game config. Every path ends in showCheckTicket, which sets
 * a fixed winnings amount and starts the result screen. A line's win or loss comes from the didWin
 * flag set by hand, not from comparing its numbers with the draw.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Holds no fields, so each click builds a fresh ticket and, for the losing cases, a new random
 * draw.
 */
public class CheckTicketDemoActivity extends YLActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_ticket_demo);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Draw dated one day back, with winning numbers copied from the first line, so at least that
     * line matches the draw.
     */
    public void winClicked(View view) {
        showCheckTicket(generateTicket(-1, GameStateEnum.CHECKABLE, true));
    }

    /**
     * Same date and state as the win case, but the draw is filled with random values instead of
     * the first line's numbers.
     */
    public void loseClicked(View view) {
        showCheckTicket(generateTicket(-1, GameStateEnum.CHECKABLE, false));
    }

    /**
     * Draw dated seven days ahead in PENDING state: 7 × 86,400,000 ms = 604,800,000 ms is added to
     * the current time.
     */
    public void pendClicked(View view) {
        showCheckTicket(generateTicket(7, GameStateEnum.PENDING, false));
    }

    /**
     * Draw dated seven days back in OLD state, with winning numbers taken from the first line.
     */
    public void oldClicked(View view) {
        showCheckTicket(generateTicket(-7, GameStateEnum.OLD, true));
    }

    /**
     * Five six-number lines: a full match, two partial matches, a full miss and the draw in
     * reverse order. Only the fourth line is flagged as losing; the flags are set directly and are
     * not worked out from the numbers.
     */
    public void megaMillionsClicked(View view) {
        try {
            List<YLLineData> megaMillionsLines = new LinkedList<>();
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5", "6"}, true));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5", "16"}, true));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "15", "6"}, true));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "15", "16"}, false));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"6", "5", "4", "3", "2", "1"}, true));


            showForGame(TXGameTypeEnum.MEGA_MILLIONS, new String[] {"1", "2", "3", "4", "5", "6"}, megaMillionsLines);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same five lines and the same draw as the Mega Millions case under the Powerball
     * game config; the list keeps the megaMillionsLines name.
     */
    public void powerballClicked(View view) {
        try {
            List<YLLineData> megaMillionsLines = new LinkedList<>();
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5", "6"}, true));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5", "16"}, true));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "15", "6"}, true));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "15", "16"}, false));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"6", "5", "4", "3", "2", "1"}, true));


            showForGame(TXGameTypeEnum.POWERBALL, new String[] {"1", "2", "3", "4", "5", "6"}, megaMillionsLines);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lines as above, except the third line is also flagged as losing, so two of the five
     * lines show no winnings.
     */
    public void lottoTexasClicked(View view) {
        try {
            List<YLLineData> megaMillionsLines = new LinkedList<>();
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5", "6"}, true));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5", "16"}, true));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "15", "6"}, false));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "15", "16"}, false));
            megaMillionsLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"6", "5", "4", "3", "2", "1"}, true));


            showForGame(TXGameTypeEnum.LOTTO_TEXAS, new String[] {"1", "2", "3", "4", "5", "6"}, megaMillionsLines);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Five-number form of the same pattern: full match, two partial matches, a full miss flagged
     * as losing, and the draw reversed.
     */
    public void twoStepClicked(View view) {
        try {
            List<YLLineData> lines = new LinkedList<>();
            lines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5"}, true));
            lines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "15"}, true));
            lines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "5"}, true));
            lines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "15"}, false));
            lines.add(createLine(LineTypeEnum.NORMAL, new String[] {"5", "4", "3", "2", "1"}, true));


            showForGame(TXGameTypeEnum.TWO_STEP, new String[] {"1", "2", "3", "4", "5"}, lines);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lines and draw as the Two Step case, shown under the Cash Five config.
     */
    public void cashFiveClicked(View view) {
        try {
            List<YLLineData> cashFiveLines = new LinkedList<>();
            cashFiveLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5"}, true));
            cashFiveLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "15"}, true));
            cashFiveLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "5"}, true));
            cashFiveLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"11", "12", "13", "14", "15"}, false));
            cashFiveLines.add(createLine(LineTypeEnum.NORMAL, new String[] {"5", "4", "3", "2", "1"}, true));


            showForGame(TXGameTypeEnum.CASH_FIVE, new String[] {"1", "2", "3", "4", "5"}, cashFiveLines);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Twelve-number lines. The second shares its first five numbers with the draw but is flagged
     * as losing. The third shares no number with the draw but is flagged as winning.
     */
    public void allOrNothingClicked(View view) {
        try {
            List<YLLineData> lines = new LinkedList<>();
            lines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, true));
            lines.add(createLine(LineTypeEnum.NORMAL, new String[] {"1", "2", "3", "4", "5", "16", "17", "18", "19", "20", "21", "22"}, false));
            lines.add(createLine(LineTypeEnum.NORMAL, new String[] {"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32"}, true));

            showForGame(TXGameTypeEnum.ALL_OR_NOTHING, new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, lines);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers each Pick 3 play type with three entries: an in-order match, a reversed match and a
     * miss.
     */
    public void pick3Clicked(View view) {
        try {
            List<YLLineData> pick3Lines = new LinkedList<>();
            pick3Lines.add(createLine(LineTypeEnum.EXACT, new String[] {"1", "2", "3"}, true));
            pick3Lines.add(createLine(LineTypeEnum.EXACT, new String[] {"3", "2", "1"}, false));
            pick3Lines.add(createLine(LineTypeEnum.EXACT, new String[] {"4", "5", "6"}, false));


            pick3Lines.add(createLine(LineTypeEnum.ANY, new String[] {"1", "2", "3"}, true));
            pick3Lines.add(createLine(LineTypeEnum.ANY, new String[] {"3", "2", "1"}, true));
            pick3Lines.add(createLine(LineTypeEnum.ANY, new String[] {"4", "5", "6"}, false));


            pick3Lines.add(createLine(LineTypeEnum.EXACT_ANY, new String[] {"1", "2", "3"}, true));
            pick3Lines.add(createLine(LineTypeEnum.EXACT_ANY, new String[] {"3", "2", "1"}, true));
            pick3Lines.add(createLine(LineTypeEnum.EXACT_ANY, new String[] {"4", "5", "6"}, false));


            pick3Lines.add(createLine(LineTypeEnum.COMBO, new String[] {"1", "2", "3"}, true));
            pick3Lines.add(createLine(LineTypeEnum.COMBO, new String[] {"3", "2", "1"}, true));
            pick3Lines.add(createLine(LineTypeEnum.COMBO, new String[] {"4", "5", "6"}, false));


            pick3Lines.add(createLine(LineTypeEnum.SUM_IT_UP, new String[] {"6"}, true));
            pick3Lines.add(createLine(LineTypeEnum.SUM_IT_UP, new String[] {"1"}, false));

            // The fourth draw value, 6, is 1 + 2 + 3, the same value as the SUM_IT_UP line flagged
            // as winning. generateTicket reserves this extra slot for Pick 3.
            showForGame(TXGameTypeEnum.PICK_3, new String[] {"1", "2", "3", "6"}, pick3Lines);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void daily4Clicked(View view) {
        try {

            List<YLLineData> daily4Lines = new LinkedList<>();
            // Four-digit lines for each play type, following the same match, reversed and miss
            // pattern as the Pick 3 case.
            daily4Lines.add(createLine(LineTypeEnum.STRAIGHT, new String[]{"1", "2", "3", "4"}, true));
            daily4Lines.add(createLine(LineTypeEnum.STRAIGHT, new String[]{"4", "3", "2", "1"}, false));
            daily4Lines.add(createLine(LineTypeEnum.STRAIGHT, new String[]{"5", "6", "7", "10"}, false));

            daily4Lines.add(createLine(LineTypeEnum.BOX, new String[]{"1", "2", "3", "4"}, true));
            daily4Lines.add(createLine(LineTypeEnum.BOX, new String[]{"4", "3", "2", "1"}, true));
            daily4Lines.add(createLine(LineTypeEnum.BOX, new String[]{"5", "6", "7", "10"}, false));


            daily4Lines.add(createLine(LineTypeEnum.STRAIGHT_BOX, new String[]{"1", "2", "3", "4"}, true));
            daily4Lines.add(createLine(LineTypeEnum.STRAIGHT_BOX, new String[]{"4", "3", "2", "1"}, true));
            daily4Lines.add(createLine(LineTypeEnum.STRAIGHT_BOX, new String[]{"5", "6", "7", "10"}, false));


            daily4Lines.add(createLine(LineTypeEnum.COMBO, new String[]{"1", "2", "3", "4"}, true));
            daily4Lines.add(createLine(LineTypeEnum.COMBO, new String[]{"4", "3", "2", "1"}, true));
            daily4Lines.add(createLine(LineTypeEnum.COMBO, new String[]{"5", "6", "7", "10"}, false));


            // "X" fills the positions that a FRONT, MIDDLE or BACK pair does not use, so every
            // Daily 4 line keeps four entries.
            daily4Lines.add(createLine(LineTypeEnum.FRONT, new String[]{"1", "2", "X", "X"}, true));
            daily4Lines.add(createLine(LineTypeEnum.FRONT, new String[]{"4", "3", "X", "X"}, false));
            daily4Lines.add(createLine(LineTypeEnum.FRONT, new String[]{"5", "6", "X", "X"}, false));


            daily4Lines.add(createLine(LineTypeEnum.MIDDLE, new String[]{"X", "2", "3", "X"}, true));
            daily4Lines.add(createLine(LineTypeEnum.MIDDLE, new String[]{"X", "3", "2", "X"}, false));
            daily4Lines.add(createLine(LineTypeEnum.MIDDLE, new String[]{"X", "6", "7", "X"}, false));


            daily4Lines.add(createLine(LineTypeEnum.BACK, new String[]{"X", "X", "3", "4"}, true));
            daily4Lines.add(createLine(LineTypeEnum.BACK, new String[]{"X", "X", "2", "1"}, false));
            daily4Lines.add(createLine(LineTypeEnum.BACK, new String[]{"X", "X", "7", "10"}, false));


            daily4Lines.add(createLine(LineTypeEnum.SUM_IT_UP, new String[]{"10"}, true));
            daily4Lines.add(createLine(LineTypeEnum.SUM_IT_UP, new String[]{"1"}, false));


            // The fifth draw value, 10, equals 1 + 2 + 3 + 4, the value of the winning SUM_IT_UP
            // line.
            showForGame(TXGameTypeEnum.DAILY_4, new String[]{"1", "2", "3", "4", "10"}, daily4Lines);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one line with a fixed 2.0 stake and winnings of 5 when didWin is set, otherwise 0.
     * The numbers list is cleared before the given strings are added, so the line holds exactly
     * those strings in the given order. On any exception it prints the trace and returns null.
     */
    private YLLineData createLine(LineTypeEnum lineType, String[] numbers, boolean didWin) {
        try {
            YLLineData line = new YLLineData();

            line.setLineConfig(LineConfig.getForLineType(lineType));
            line.setWinnings(didWin ? new BigDecimal(5.0) : new BigDecimal(0));
            line.setLineAmount(2.0);
            line.getNumbers().clear();
            line.getNumbers().addAll(Arrays.asList(numbers));

            return line;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Starts from a losing, checkable ticket dated one day back, then overwrites its draw numbers,
     * lines and game config. The random draw built by generateTicket is discarded, and the date
     * and state are what remain from it.
     */
    private void showForGame(TXGameTypeEnum gameEnum, String[] winningNumbers, List<YLLineData> lines) {
        try {
            YLTicketData ticket = generateTicket(-1, GameStateEnum.CHECKABLE, false);

            // The list is cleared and refilled in place rather than replaced, because the draw is
            // changed through the list its getter returns.
            List<String> winningNumbersList = ticket.getDrawData().getWinningNumbers();
            winningNumbersList.clear();
            winningNumbersList.addAll(Arrays.asList(winningNumbers));

            ticket.getTicketLines().clear();
            ticket.getTicketLines().addAll(lines);
            // Runs after the lines are swapped in and replaces the mock ticket's game config with
            // the one for gameEnum.
            ticket.getDrawData().setGameConfig(GameConfig.getByGameType(gameEnum));

            showCheckTicket(ticket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * daysOffset counts whole days from now and is negative for the past. gameStateEnum goes
     * straight to the mock ticket. willWin chooses between copying the first line's numbers into
     * the draw and filling the draw with random values.
     */
    private YLTicketData generateTicket(int daysOffset, GameStateEnum gameStateEnum, boolean willWin) {
        // All four factors are long literals, so the product is computed in long. One day is
        // 86,400,000 ms, and an offset of -1 gives -86,400,000.
        long millisecondsOffset = 24l * 60l * 60l * 1000l * daysOffset;
        Date drawDate = new Date(System.currentTimeMillis() + millisecondsOffset);
        YLTicketData ticketData = YLTicketData.createMockTicket(drawDate, 10, gameStateEnum, new GameConfig(getApplicationContext()).getStateAbbreviation());
        // replacing winning numbers list set from mock ticket, as it might be irrelevant to used game config of current build

        List<String> winningNumbersList = ticketData.getDrawData().getWinningNumbers();
        winningNumbersList.clear();

        if (willWin) {
            winningNumbersList.addAll(ticketData.getTicketLines().get(0).getNumbers());
        } else {

            // The draw size follows the game config of the mock ticket, which may differ from the
            // config a per-game handler sets later.
            int numbersInDraw = ticketData.getDrawData().getGameConfig().getNumbersPerLine();

            YLEnum game = ticketData.getDrawData().getGameConfig().getGameType();
            // Pick 3 and Daily 4 draws get one extra entry, the slot that the demo draws above use
            // for the digit sum.
            if (game.equals(TXGameTypeEnum.PICK_3) || game.equals(TXGameTypeEnum.DAILY_4)) {
                numbersInDraw++;
            }

            int number;
            Random rand = new Random();
            // Each value is the absolute remainder of a random int divided by 60, so it lies
            // between 0 and 59. Java's % keeps the sign of the dividend, which is why Math.abs is
            // needed: for example, -125 % 60 is -5, stored as "5".
            while (winningNumbersList.size() < numbersInDraw) {
                number = rand.nextInt() % 60;
                String numberString = String.valueOf(Math.abs(number));
                winningNumbersList.add(numberString);
            }
        }

        return ticketData;
    }

    /**
     * Every path, including the losing and pending ones, gets a winning dollar value of 5 on its
     * draw before launch. The ticket is then sent to CheckTicketActivity as the "ticket" extra.
     */
    private void showCheckTicket(YLTicketData ticket) {
        try {
            // set dummy value for winnings received
            ticket.getDrawData().setWinningDollarValue(new BigDecimal(5.0));

            Intent intent = new Intent(this, CheckTicketActivity.class);
            intent.putExtra("ticket", ticket);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
