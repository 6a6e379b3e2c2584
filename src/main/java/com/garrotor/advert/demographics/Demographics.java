/*
 * Holds one demographic profile in which age and income each exist as a number and as a range.
 * Setting a number derives its range, and setting a range resets the number to -1, so the two
 * never disagree. Enum fields start as UNKNOWN and numbers as -1, the values the writer treats as
 * not given.
 */
package com.garrotor.advert.demographics;

import android.support.v4.util.Pair;

import java.util.ArrayList;

public class Demographics {
    private int age;
    private int income;
    private VWAgeRange ageRange;
    private VWIncomeRange incomeRange;
    private VWGender gender;
    private VWEthnicity ethnicity;
    private VWEducation education;
    private VWMaritalStatus maritalStatus;
    private ArrayList<Pair<String, String>> extras;

    public Demographics() {
        age = -1;
        ageRange = VWAgeRange.UNKNOWN;
        income = -1;
        incomeRange = VWIncomeRange.UNKNOWN;
        gender = VWGender.UNKNOWN;
        ethnicity = VWEthnicity.UNKNOWN;
        education = VWEducation.UNKNOWN;
        maritalStatus = VWMaritalStatus.UNKNOWN;
        extras = new ArrayList<>();
    }

    public void setAge(int age) {
        this.age = age;
        // The range follows from the number; for example, 30 gives FROM_25_TO_34 and -5 gives
        // UNKNOWN.
        ageRange = VWAgeRange.getRangeForAge(age);
    }

    public void setAgeRange(VWAgeRange ageRange) {
        this.ageRange = ageRange;
        // The number is cleared so that it cannot contradict the newly chosen range.
        age = -1;
    }

    public void setAge(VWDateComponents birthday) {
        // An invalid birthday yields -1, which maps to the UNKNOWN range.
        age = birthday.getAgeInYears();
        ageRange = VWAgeRange.getRangeForAge(age);
    }

    public void setEthnicity(VWEthnicity ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setGender(VWGender gender) {
        this.gender = gender;
    }

    public void setIncome(int income) {
        this.income = income;
        // The upper bound is exclusive, so 25000 gives FROM_25K_TO_50K.
        incomeRange = VWIncomeRange.getRangeForIncome(income);
    }

    public void setIncomeRange(VWIncomeRange incomeRange) {
        this.incomeRange = incomeRange;
        income = -1;
    }

    public void setMaritalStatus(VWMaritalStatus maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setEducation(VWEducation education) {
        this.education = education;
    }

    public void addExtra(String key, String value) {
        extras.add(new Pair<>(key, value));
    }

    public int getAge() {
        return age;
    }

    public VWAgeRange getAgeRange() {
        return ageRange;
    }

    public int getIncome() {
        return income;
    }

    public VWIncomeRange getIncomeRange() {
        return incomeRange;
    }

    public VWEthnicity getEthnicity() {
        return ethnicity;
    }

    public VWGender getGender() {
        return gender;
    }

    public VWEducation getEducation() {
        return education;
    }

    public VWMaritalStatus getMaritalStatus() {
        return maritalStatus;
    }

    public ArrayList<Pair<String, String>> getExtras() {
        return extras;
    }

    public void setExtras(ArrayList<Pair<String, String>> extras) {
        // May set null, as DemographicsReader does when no extras are stored.
        this.extras = extras;
    }

    public void setAgeIfPositive(int age) {
        // Unlike setAge, this leaves ageRange untouched, so a range set earlier is kept.
        if (age > 0) {
            this.age = age;
        }
    }

    public boolean isOver12() {
        // An UNKNOWN range counts as over 12, so only UNDER_13 returns false.
        return getAgeRange() != VWAgeRange.UNDER_13;
    }
}
