/*
 * Holds a draw, its lines and ticket-level flags, and can build a random mock ticket.
 * createMockTicket gets a game config, sets the draw's date, state, config and random winning
 * numbers, then adds lineCount lines of that game's first valid line type with random numbers and
 * an amount of 1. One Random instance fills both the winning and the played numbers.
 */
package com.sollelin.android.data;

import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.GameStateEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * A ticket: the draw it plays, its lines, multiplier, submission and winnings.
 */
public class YLTicketData implements Serializable {

    private static final long serialVersionUID = 1L;

    private DrawData drawData;
    /**
     * Starts empty; getTicketLines returns this live list, which createMockTicket adds to
     * directly.
     */
    private List<YLLineData> ticketLines = new ArrayList<YLLineData>();
    private boolean multiplier;
    private String submission;
    private BigDecimal winnings;


    /**
     * A ticket for tools and demos: a draw on the given date and state with lineCount lines of random numbers
     * (1 to 69, two digits) of the default game.
     */
    public static YLTicketData createMockTicket(Date drawDate, int lineCount, GameStateEnum gameState, String stateAbbreviation) {
        GameConfig config = GameConfig.getByGameType(null);
        DrawData draw = new DrawData();
        draw.setDrawingDate(drawDate);
        draw.setGameState(gameState);
        draw.setGameConfig(config);
        Random random = new Random();
        // Winning numbers use the same count per line as the played lines, taken from the config.
        draw.setWinningNumbers(randomNumbers(random, config.getNumbersPerLine()));
        YLTicketData ticket = new YLTicketData();
        ticket.setDrawData(draw);
        // A lineCount of zero or less leaves the ticket with no lines.
        for (int i = 0; i < lineCount; i++) {
            YLLineData line = new YLLineData();
            line.setLineConfig(LineConfig.getForLineType(config.getValidLineTypes().get(0)));
            line.setNumbers(randomNumbers(random, config.getNumbersPerLine()));
            line.setLineAmount(1);
            ticket.getTicketLines().add(line);
        }
        return ticket;
    }

    private static List<String> randomNumbers(Random random, int count) {
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // nextInt(69) gives 0..68, so values run 1..69, zero-padded to two digits (7 becomes
            // "07"); Locale.US keeps ASCII digits on any device locale. Numbers may repeat within
            // a line since nothing removes duplicates.
            numbers.add(String.format(Locale.US, "%02d", 1 + random.nextInt(69)));
        }
        return numbers;
    }

    public List<YLLineData> getTicketLines() {
        return ticketLines;
    }

    public void setTicketLines(List<YLLineData> ticketLines) {
        this.ticketLines = ticketLines;
    }

    public DrawData getDrawData() {
        return drawData;
    }

    public void setDrawData(DrawData drawData) {
        this.drawData = drawData;
    }

    public boolean isMultiplier() {
        return multiplier;
    }

    public void setMultiplier(boolean multiplier) {
        this.multiplier = multiplier;
    }

    public String getSubmission() {
        return submission;
    }

    public void setSubmission(String submission) {
        this.submission = submission;
    }

    public BigDecimal getWinnings() {
        return winnings;
    }

    public void setWinnings(BigDecimal winnings) {
        this.winnings = winnings;
    }
}
