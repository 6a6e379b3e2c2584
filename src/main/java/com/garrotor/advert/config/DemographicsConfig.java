/*
 * Nine demographic permission flags for the "demographics" section. ConfigSection cuts the server
 * lists down to entries starting with that prefix and decides from them whether the section is
 * enabled. Only then does it call loadFlags, so a disabled section reports every flag false.
 */
package com.garrotor.advert.config;

import java.util.List;

public class DemographicsConfig extends ConfigSection {

    private boolean age;
    private boolean ageRange;
    private boolean gender;
    private boolean income;
    private boolean incomeRange;
    private boolean ethnicity;
    private boolean education;
    private boolean maritalStatus;
    private boolean other;

    /**
     * Implicitly calls the no-argument ConfigSection constructor, which parses no lists, so
     * enabled and all flags stay false.
     */
    DemographicsConfig() {
    }

    DemographicsConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "demographics";
    }

    /**
     * Runs from inside the ConfigSection constructor, before this class's own field initializers
     * run, so adding an initializer such as "= false" to these fields would reset the loaded
     * values.
     */
    @Override
    void loadFlags() {
        // Example: with whitelist ["demographics_age"] and blacklist ["demographics_gender"], age
        // is true and gender false. Every other flag is true because it is absent from the
        // blacklist.
        age = isAllowed("demographics_age");
        ageRange = isAllowed("demographics_ageRange");
        gender = isAllowed("demographics_gender");
        income = isAllowed("demographics_income");
        incomeRange = isAllowed("demographics_incomeRange");
        ethnicity = isAllowed("demographics_ethnicity");
        education = isAllowed("demographics_education");
        maritalStatus = isAllowed("demographics_maritalStatus");
        other = isAllowed("demographics_other");
    }

    public boolean isAge() {
        return age;
    }

    public boolean isAgeRange() {
        return ageRange;
    }

    public boolean isGender() {
        return gender;
    }

    public boolean isIncome() {
        return income;
    }

    public boolean isIncomeRange() {
        return incomeRange;
    }

    public boolean isEthnicity() {
        return ethnicity;
    }

    public boolean isEducation() {
        return education;
    }

    public boolean isMaritalStatus() {
        return maritalStatus;
    }

    public boolean isOther() {
        return other;
    }

    /**
     * Compares the inherited lists and enabled state first, then each flag, so a disabled and an
     * enabled section with equal flags differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DemographicsConfig that = (DemographicsConfig) o;

        if (age != that.age) return false;
        if (ageRange != that.ageRange) return false;
        if (gender != that.gender) return false;
        if (income != that.income) return false;
        if (incomeRange != that.incomeRange) return false;
        if (ethnicity != that.ethnicity) return false;
        if (education != that.education) return false;
        if (other != that.other) return false;
        return maritalStatus == that.maritalStatus;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (age ? 1 : 0);
        result = 31 * result + (ageRange ? 1 : 0);
        result = 31 * result + (gender ? 1 : 0);
        result = 31 * result + (income ? 1 : 0);
        result = 31 * result + (incomeRange ? 1 : 0);
        result = 31 * result + (ethnicity ? 1 : 0);
        result = 31 * result + (education ? 1 : 0);
        result = 31 * result + (maritalStatus ? 1 : 0);
        result = 31 * result + (other ? 1 : 0);
        return result;
    }
}
