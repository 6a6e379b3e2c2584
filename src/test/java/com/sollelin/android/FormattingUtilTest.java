package com.sollelin.android;

import static org.junit.Assert.assertEquals;

import com.sollelin.android.utils.FormattingUtil;

import org.junit.Test;

import java.math.BigDecimal;

/** The jackpot amounts: above a million they read in millions, up to it in full dollars. */
public class FormattingUtilTest {

    @Test
    public void amountsAboveAMillionReadInMillions() {
        assertEquals("$ 45 MILLION", FormattingUtil.formatDollarValuePretty(new BigDecimal("45000000")));
        assertEquals("$ 1.52 MILLION", FormattingUtil.formatDollarValuePretty(new BigDecimal("1520000")));
        assertEquals("$1,000,000", FormattingUtil.formatDollarValuePretty(new BigDecimal("1000000")));
    }
}
