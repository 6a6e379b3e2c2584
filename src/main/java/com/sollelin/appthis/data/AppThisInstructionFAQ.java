/*
 * Holds offer instructions text, an offer count and a list of numbered FAQ entries, each with an
 * integer id and its text. Values are stored and returned unchanged; unlike the other models here,
 * neither class implements Serializable.
 */
package com.sollelin.appthis.data;

import java.util.List;

public class AppThisInstructionFAQ {

    private String instructions;
    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    private int offer_count;
    private List<FaqEntity> faq;

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setOffer_count(int offer_count) {
        this.offer_count = offer_count;
    }

    public void setFaq(List<FaqEntity> faq) {
        this.faq = faq;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getOffer_count() {
        return offer_count;
    }

    public List<FaqEntity> getFaq() {
        return faq;
    }

    public static class FaqEntity {

        private int id;
        private String faq;

        public void setId(int id) {
            this.id = id;
        }

        public void setFaq(String faq) {
            this.faq = faq;
        }

        public int getId() {
            return id;
        }

        public String getFaq() {
            return faq;
        }
    }
}
