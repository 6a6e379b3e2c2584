package com.garrotor.advert;

import java.util.Locale;

/**
 * Finds where in an article an inline slot goes: after the paragraph end nearest to a share of
 * the body's length.
 */
class InsertionPointFinder {

    private final String html;

    InsertionPointFinder(String html) {
        this.html = html != null ? html : "";
    }

    /**
     * @param percent where in the body the slot should be, 0 to 100
     * @return the index just after a closing paragraph tag, or -1 when the body has none
     */
    int findInsertionPoint(int percent) {
        String lower = html.toLowerCase(Locale.US);
        int bodyStart = lower.indexOf("<body");
        bodyStart = bodyStart < 0 ? 0 : lower.indexOf('>', bodyStart) + 1;
        int bodyEnd = lower.lastIndexOf("</body>");
        if (bodyEnd < bodyStart) {
            bodyEnd = lower.length();
        }
        int target = bodyStart + (int) ((bodyEnd - bodyStart) * (Math.max(0, Math.min(100, percent)) / 100.0));
        int best = -1;
        int index = lower.indexOf("</p>", bodyStart);
        while (index != -1 && index < bodyEnd) {
            int candidate = index + "</p>".length();
            if (best == -1 || Math.abs(candidate - target) < Math.abs(best - target)) {
                best = candidate;
            }
            index = lower.indexOf("</p>", candidate);
        }
        return best;
    }
}
