package com.sollelin.dwolla;

/**
 * One question of the cash-out help.
 */
public class DwollaHelpFaqModel {

    private int id;
    private String ques;
    private String ans;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
