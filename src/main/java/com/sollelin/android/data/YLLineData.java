package com.sollelin.android.data;

import com.sollelin.android.data.config.LineConfig;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One played line of a ticket: its numbers, line type, amount, and what it won.
 */
public class YLLineData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> numbers = new ArrayList<String>();
    private List<String> originalOCRNumbers = new ArrayList<String>();
    private LineConfig lineConfig;
    private double lineAmount;
    private BigDecimal winnings;
    private String raceTime;
    private String raceTimeResult;
    private String play_id;
    private String image;

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public List<String> getOriginalOCRNumbers() {
        return originalOCRNumbers;
    }

    public LineConfig getLineConfig() {
        return lineConfig;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    public double getLineAmount() {
        return lineAmount;
    }

    public void setLineAmount(double lineAmount) {
        this.lineAmount = lineAmount;
    }

    public BigDecimal getWinnings() {
        return winnings;
    }

    public void setWinnings(BigDecimal winnings) {
        this.winnings = winnings;
    }

    public String getRaceTime() {
        return raceTime;
    }

    public void setRaceTime(String raceTime) {
        this.raceTime = raceTime;
    }

    public String getRaceTimeResult() {
        return raceTimeResult;
    }

    public void setRaceTimeResult(String raceTimeResult) {
        this.raceTimeResult = raceTimeResult;
    }

    public String getPlay_id() {
        return play_id;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
