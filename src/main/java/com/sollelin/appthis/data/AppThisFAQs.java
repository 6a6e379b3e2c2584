/*
 * Holds the parsed FAQ list; each entry gives its id, question and answer read-only, with no
 * setters.
 */
package com.sollelin.appthis.data;

import java.util.List;

/**
 * Reply of second_chance/appthis_faq, read with Gson: {faqs:[{id, question, answer}]}.
 */
public class AppThisFAQs {

    /**
     * Null when the reply has no faqs key, since Gson leaves absent fields unset.
     */
    private List<FaqsEntity> faqs;

    public List<FaqsEntity> getFaqs() {
        return faqs;
    }

    public static class FaqsEntity {

        private int id;
        private String question;
        private String answer;

        public int getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
