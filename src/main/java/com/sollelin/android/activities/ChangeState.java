/*
 * Maps a U.S. state or the District of Columbia to a fixed pair of stored values and an integer
 * index. The input can be a full name or a two-letter abbreviation. Each recognised input writes
 * the canonical name with Prefs.setState and the abbreviation with Prefs.setStateAbbrevation, and
 * records an index from 0 to 44 in the shared stateCount field. Both methods list the same 45
 * entries in the same order, so a full name and its abbreviation always give the same stored pair
 * and the same index. Input that matches no entry writes nothing and leaves the field as it was.
 */
package com.sollelin.android.activities;

import android.content.Context;

import com.sollelin.android.utils.Prefs;

/**
 * The only state an instance holds is stateCount. One instance therefore keeps the index of its
 * last successful match across calls, and separate instances do not share it.
 */
public class ChangeState {
        /**
         * Index of the last matched entry on this instance, from 0 for Texas to 44 for Wyoming. It
         * starts at the int default 0, which is also the index of Texas, so on a fresh instance a
         * result of 0 may mean either a Texas match or no match yet.
         */
        int stateCount;

/**
 * Looks up a full state name, ignoring case, and returns its index. For example, 'new york' fails
 * every earlier test and matches the New York branch, which stores 'NY' and 'New York' and returns
 * 30. A name outside the 45 entries stores nothing and returns whatever stateCount already held: 0
 * on a fresh instance, or this instance's previous index. That includes names with extra spaces
 * and abbreviations such as 'TX'. A null name throws NullPointerException at the first
 * equalsIgnoreCase call, before any write.
 */
public int stateChange(Context context , String name) {
        // The tests run top to bottom and stop at the first hit. No two listed names are equal
        // even ignoring case, so at most one branch writes to Prefs per call. The index follows
        // this listing order, not alphabetical order, which is why Texas is 0 and California 1.
        // Any code that turns the index back into a state depends on this exact sequence, and
        // inserting or reordering a branch shifts every number after it.
        if(name.equalsIgnoreCase("Texas")){
        Prefs.setStateAbbrevation(context,"TX");
        Prefs.setState(context,"Texas");
        // The order of the two Prefs writes and the field assignment differs from branch to
        // branch. Nothing in this class reads Prefs between them, so within this class that order
        // has no effect.
        stateCount = 0;
        }else if(name.equalsIgnoreCase("California")){
        Prefs.setStateAbbrevation(context,"CA");
        Prefs.setState(context,"California");
        stateCount = 1;
        }else if(name.equalsIgnoreCase("Arkansas")){
        Prefs.setStateAbbrevation(context,"AR");
        Prefs.setState(context,"Arkansas");
        stateCount = 2;
        }else if(name.equalsIgnoreCase("Arizona")){
        Prefs.setStateAbbrevation(context,"AZ");
        Prefs.setState(context,"Arizona");
         stateCount = 3;
        }else if(name.equalsIgnoreCase("Colorado")){
        Prefs.setState(context,"Colorado");
        Prefs.setStateAbbrevation(context,"CO");
        stateCount = 4;
        }else if(name.equalsIgnoreCase("Connecticut")){
            stateCount = 5;
        Prefs.setState(context,"Connecticut");
        Prefs.setStateAbbrevation(context,"CT");
        }else if(name.equalsIgnoreCase("District of Columbia")){
            // The whole name must match apart from case, inner spaces included. 'district of
            // columbia' matches, while 'DistrictOfColumbia' or a name with a trailing space does
            // not.
            stateCount = 6;
        Prefs.setState(context,"District of Columbia");
        Prefs.setStateAbbrevation(context,"DC");
        }else if(name.equalsIgnoreCase("Delaware")){
            stateCount = 7;
        Prefs.setState(context,"Delaware");
        Prefs.setStateAbbrevation(context,"DE");
        }else if(name.equalsIgnoreCase("Florida")){
        Prefs.setState(context,"Florida");
        Prefs.setStateAbbrevation(context,"FL");
        stateCount = 8;
        }else if(name.equalsIgnoreCase("Georgia")){
        Prefs.setStateAbbrevation(context,"GA");
            stateCount = 9;
        Prefs.setState(context,"Georgia");
        }else if(name.equalsIgnoreCase("Iowa")){
        Prefs.setStateAbbrevation(context,"IA");
            stateCount = 10;
        Prefs.setState(context,"Iowa");
        }else if(name.equalsIgnoreCase("Idaho")){
            stateCount = 11;
        Prefs.setState(context,"Idaho");
        Prefs.setStateAbbrevation(context,"ID");
        }else if(name.equalsIgnoreCase("illinois")){
        // Illinois is stored in lower case, as 'illinois'. Input 'Illinois' still matches because
        // the test ignores case, but any exact comparison against the stored name will see the
        // lower-case form.
        Prefs.setState(context,"illinois");
        Prefs.setStateAbbrevation(context,"IL");
        stateCount = 12;
        }else if(name.equalsIgnoreCase("Indiana")){
        Prefs.setStateAbbrevation(context,"IN");
        Prefs.setState(context,"Indiana");
        stateCount = 13;
        }else if(name.equalsIgnoreCase("Kansas")){
        Prefs.setStateAbbrevation(context,"KS");
        Prefs.setState(context,"Kansas");
            stateCount = 14;
        }else if(name.equalsIgnoreCase("Kentucky")){
            stateCount = 15;
        Prefs.setStateAbbrevation(context,"KY");
        Prefs.setState(context,"Kentucky");
        }else if(name.equalsIgnoreCase("Louisiana")){
            stateCount = 16;
        Prefs.setState(context,"Louisiana");
        Prefs.setStateAbbrevation(context,"LA");
        }else if(name.equalsIgnoreCase("Massachusetts")){
            stateCount = 17;
        Prefs.setState(context,"Massachusetts");
        Prefs.setStateAbbrevation(context,"MA");
        }else if(name.equalsIgnoreCase("Maryland")){
            stateCount = 18;
        Prefs.setState(context,"Maryland");
        Prefs.setStateAbbrevation(context,"MD");
        }else if(name.equalsIgnoreCase("Maine")){
        Prefs.setStateAbbrevation(context,"ME");
        Prefs.setState(context,"Maine");
        stateCount = 19;
        }else if(name.equalsIgnoreCase("Michigan")){
        Prefs.setStateAbbrevation(context,"MI");
        Prefs.setState(context,"Michigan");
        stateCount = 20;
        }else if(name.equalsIgnoreCase("Minnesota")){
            stateCount = 21;
        Prefs.setState(context,"Minnesota");
        Prefs.setStateAbbrevation(context,"MN");
        }else if(name.equalsIgnoreCase("Missouri")){
            stateCount = 22;
        Prefs.setState(context,"Missouri");
        Prefs.setStateAbbrevation(context,"MO");
        }else if(name.equalsIgnoreCase("Montana")){
            stateCount = 23;
        Prefs.setState(context,"Montana");
        Prefs.setStateAbbrevation(context,"MT");
        }else if(name.equalsIgnoreCase("North Carolina")){
            stateCount = 24;
        Prefs.setState(context,"North Carolina");
        Prefs.setStateAbbrevation(context,"NC");
        }else if(name.equalsIgnoreCase("North Dakota")){
            stateCount = 25;
        Prefs.setState(context,"North Dakota");
        Prefs.setStateAbbrevation(context,"ND");
        }else if(name.equalsIgnoreCase("Nebraska")){
            stateCount = 26;
        Prefs.setState(context,"Nebraska");
        Prefs.setStateAbbrevation(context,"NE");
        }else if(name.equalsIgnoreCase("New Hampshire")){
            stateCount = 27;
        Prefs.setState(context,"New Hampshire");
        Prefs.setStateAbbrevation(context,"NH");
        }else if(name.equalsIgnoreCase("New Jersey")){
            stateCount = 28;
        Prefs.setState(context,"New Jersey");
        Prefs.setStateAbbrevation(context,"NJ");
        }else if(name.equalsIgnoreCase("New Mexico")){
            stateCount = 29;
        Prefs.setState(context,"New Mexico");
        Prefs.setStateAbbrevation(context,"NM");
        }else if(name.equalsIgnoreCase("New York")){
            stateCount = 30;
        Prefs.setStateAbbrevation(context,"NY");
        Prefs.setState(context,"New York");
        }else if(name.equalsIgnoreCase("Ohio")){
            stateCount = 31;
        Prefs.setState(context,"Ohio");
        Prefs.setStateAbbrevation(context,"OH");
        }else if(name.equalsIgnoreCase("Oklahoma")){
            stateCount = 32;
        Prefs.setState(context,"Oklahoma");
        Prefs.setStateAbbrevation(context,"OK");
        }else if(name.equalsIgnoreCase("Oregon")){
        Prefs.setState(context,"Oregon");
            stateCount = 33;
        Prefs.setStateAbbrevation(context,"OR");
        }else if(name.equalsIgnoreCase("Pennsylvania")){
            stateCount = 34;
        Prefs.setState(context,"Pennsylvania");
        Prefs.setStateAbbrevation(context,"PA");
        }else if(name.equalsIgnoreCase("Rhode Island")){
            stateCount = 35;
        Prefs.setState(context,"Rhode Island");
        Prefs.setStateAbbrevation(context,"RI");
        }else if(name.equalsIgnoreCase("South Carolina")){
            stateCount = 36;
        Prefs.setState(context,"South Carolina");
        Prefs.setStateAbbrevation(context,"SC");
        }else if(name.equalsIgnoreCase("South Dakota")){
            stateCount = 37;
        Prefs.setState(context,"South Dakota");
        Prefs.setStateAbbrevation(context,"SD");
        }else if(name.equalsIgnoreCase("Tennessee")){
            stateCount = 38;
        Prefs.setState(context,"Tennessee");
        Prefs.setStateAbbrevation(context,"TN");
        }else if(name.equalsIgnoreCase("Virginia")){
            stateCount = 39;
        Prefs.setState(context,"Virginia");
        Prefs.setStateAbbrevation(context,"VA");
        }else if(name.equalsIgnoreCase("Vermont")){
            stateCount = 40;
        Prefs.setState(context,"Vermont");
        Prefs.setStateAbbrevation(context,"VT");
        }else if(name.equalsIgnoreCase("Washington")){
            stateCount = 41;
        Prefs.setState(context,"Washington");
        Prefs.setStateAbbrevation(context,"WA");
        }else if(name.equalsIgnoreCase("Wisconsin")){
            stateCount = 42;
        Prefs.setState(context,"Wisconsin");
        Prefs.setStateAbbrevation(context,"WI");
        }else if(name.equalsIgnoreCase("West Virginia")){
            // Each test compares the whole string, not a prefix or suffix. 'West Virginia'
            // therefore reaches this branch and is not caught by the earlier Virginia test, and it
            // gets its own index 43.
            stateCount = 43;
        Prefs.setState(context,"West Virginia");
        Prefs.setStateAbbrevation(context,"WV");
        }else if(name.equalsIgnoreCase("Wyoming")){
            stateCount = 44;
        Prefs.setState(context,"Wyoming");
        Prefs.setStateAbbrevation(context,"WY");
        }
    // This is returned whether or not a branch ran, so an unmatched name gives the previous index
    // rather than a distinct failure value.
    return stateCount;
}

    /**
     * Does the same lookup keyed by two-letter code, ignoring case, so 'ny' and 'Ny' both store
     * 'NY' and 'New York'. It updates stateCount but returns nothing. The index it sets is visible
     * only through this instance's field, for instance as the return of a later stateChange call
     * whose name matches no entry. Full names, codes with surrounding spaces and unknown codes
     * write nothing. A null name throws NullPointerException at the first comparison.
     */
    public void stateChangeFromAbbribitaion(Context context , String name) {
        // The branches come in the same order and carry the same indices as stateChange. After
        // either method, the stored name, abbreviation and index for a given state are identical.
        if(name.equalsIgnoreCase("TX")){
            Prefs.setStateAbbrevation(context,"TX");
            Prefs.setState(context,"Texas");
            // The field is set here too, so the instance's index stays in step with the Prefs
            // values this branch just wrote.
            stateCount = 0;
        }else if(name.equalsIgnoreCase("CA")){
            Prefs.setStateAbbrevation(context,"CA");
            Prefs.setState(context,"California");
            stateCount = 1;
        }else if(name.equalsIgnoreCase("AR")){
            Prefs.setStateAbbrevation(context,"AR");
            Prefs.setState(context,"Arkansas");
            stateCount = 2;
        }else if(name.equalsIgnoreCase("AZ")){
            Prefs.setStateAbbrevation(context,"AZ");
            Prefs.setState(context,"Arizona");
            stateCount = 3;
        }else if(name.equalsIgnoreCase("CO")){
            Prefs.setState(context,"Colorado");
            Prefs.setStateAbbrevation(context,"CO");
            stateCount = 4;
        }else if(name.equalsIgnoreCase("CT")){
            stateCount = 5;
            Prefs.setState(context,"Connecticut");
            Prefs.setStateAbbrevation(context,"CT");
        }else if(name.equalsIgnoreCase("DC")){
            stateCount = 6;
            Prefs.setState(context,"District of Columbia");
            Prefs.setStateAbbrevation(context,"DC");
        }else if(name.equalsIgnoreCase("DE")){
            stateCount = 7;
            Prefs.setState(context,"Delaware");
            Prefs.setStateAbbrevation(context,"DE");
        }else if(name.equalsIgnoreCase("FL")){
            Prefs.setState(context,"Florida");
            Prefs.setStateAbbrevation(context,"FL");
            stateCount = 8;
        }else if(name.equalsIgnoreCase("GA")){
            Prefs.setStateAbbrevation(context,"GA");
            stateCount = 9;
            Prefs.setState(context,"Georgia");
        }else if(name.equalsIgnoreCase("IA")){
            Prefs.setStateAbbrevation(context,"IA");
            stateCount = 10;
            Prefs.setState(context,"Iowa");
        }else if(name.equalsIgnoreCase("ID")){
            stateCount = 11;
            Prefs.setState(context,"Idaho");
            Prefs.setStateAbbrevation(context,"ID");
        }else if(name.equalsIgnoreCase("IL")){
            // The lower-case 'illinois' is stored here as well, so both lookups leave the same
            // value for Illinois.
            Prefs.setState(context,"illinois");
            Prefs.setStateAbbrevation(context,"IL");
            stateCount = 12;
        }else if(name.equalsIgnoreCase("IN")){
            // Because case is ignored, inputs that are also ordinary words, such as 'in', 'or',
            // 'ok' or 'me', match the Indiana, Oregon, Oklahoma and Maine branches respectively.
            Prefs.setStateAbbrevation(context,"IN");
            Prefs.setState(context,"Indiana");
            stateCount = 13;
        }else if(name.equalsIgnoreCase("KS")){
            Prefs.setStateAbbrevation(context,"KS");
            Prefs.setState(context,"Kansas");
            stateCount = 14;
        }else if(name.equalsIgnoreCase("KY")){
            stateCount = 15;
            Prefs.setStateAbbrevation(context,"KY");
            Prefs.setState(context,"Kentucky");
        }else if(name.equalsIgnoreCase("LA")){
            stateCount = 16;
            Prefs.setState(context,"Louisiana");
            Prefs.setStateAbbrevation(context,"LA");
        }else if(name.equalsIgnoreCase("MA")){
            stateCount = 17;
            Prefs.setState(context,"Massachusetts");
            Prefs.setStateAbbrevation(context,"MA");
        }else if(name.equalsIgnoreCase("MD")){
            stateCount = 18;
            Prefs.setState(context,"Maryland");
            Prefs.setStateAbbrevation(context,"MD");
        }else if(name.equalsIgnoreCase("ME")){
            Prefs.setStateAbbrevation(context,"ME");
            Prefs.setState(context,"Maine");
            stateCount = 19;
        }else if(name.equalsIgnoreCase("MI")){
            Prefs.setStateAbbrevation(context,"MI");
            Prefs.setState(context,"Michigan");
            stateCount = 20;
        }else if(name.equalsIgnoreCase("MN")){
            stateCount = 21;
            Prefs.setState(context,"Minnesota");
            Prefs.setStateAbbrevation(context,"MN");
        }else if(name.equalsIgnoreCase("MO")){
            stateCount = 22;
            Prefs.setState(context,"Missouri");
            Prefs.setStateAbbrevation(context,"MO");
        }else if(name.equalsIgnoreCase("MT")){
            stateCount = 23;
            Prefs.setState(context,"Montana");
            Prefs.setStateAbbrevation(context,"MT");
        }else if(name.equalsIgnoreCase("NC")){
            stateCount = 24;
            Prefs.setState(context,"North Carolina");
            Prefs.setStateAbbrevation(context,"NC");
        }else if(name.equalsIgnoreCase("ND")){
            stateCount = 25;
            Prefs.setState(context,"North Dakota");
            Prefs.setStateAbbrevation(context,"ND");
        }else if(name.equalsIgnoreCase("NE")){
            stateCount = 26;
            Prefs.setState(context,"Nebraska");
            Prefs.setStateAbbrevation(context,"NE");
        }else if(name.equalsIgnoreCase("NH")){
            stateCount = 27;
            Prefs.setState(context,"New Hampshire");
            Prefs.setStateAbbrevation(context,"NH");
        }else if(name.equalsIgnoreCase("NJ")){
            stateCount = 28;
            Prefs.setState(context,"New Jersey");
            Prefs.setStateAbbrevation(context,"NJ");
        }else if(name.equalsIgnoreCase("NM")){
            stateCount = 29;
            Prefs.setState(context,"New Mexico");
            Prefs.setStateAbbrevation(context,"NM");
        }else if(name.equalsIgnoreCase("NY")){
            stateCount = 30;
            Prefs.setStateAbbrevation(context,"NY");
            Prefs.setState(context,"New York");
        }else if(name.equalsIgnoreCase("OH")){
            stateCount = 31;
            Prefs.setState(context,"Ohio");
            Prefs.setStateAbbrevation(context,"OH");
        }else if(name.equalsIgnoreCase("OK")){
            stateCount = 32;
            Prefs.setState(context,"Oklahoma");
            Prefs.setStateAbbrevation(context,"OK");
        }else if(name.equalsIgnoreCase("OR")){
            Prefs.setState(context,"Oregon");
            stateCount = 33;
            Prefs.setStateAbbrevation(context,"OR");
        }else if(name.equalsIgnoreCase("PA")){
            stateCount = 34;
            Prefs.setState(context,"Pennsylvania");
            Prefs.setStateAbbrevation(context,"PA");
        }else if(name.equalsIgnoreCase("RI")){
            stateCount = 35;
            Prefs.setState(context,"Rhode Island");
            Prefs.setStateAbbrevation(context,"RI");
        }else if(name.equalsIgnoreCase("SC")){
            stateCount = 36;
            Prefs.setState(context,"South Carolina");
            Prefs.setStateAbbrevation(context,"SC");
        }else if(name.equalsIgnoreCase("SD")){
            stateCount = 37;
            Prefs.setState(context,"South Dakota");
            Prefs.setStateAbbrevation(context,"SD");
        }else if(name.equalsIgnoreCase("TN")){
            stateCount = 38;
            Prefs.setState(context,"Tennessee");
            Prefs.setStateAbbrevation(context,"TN");
        }else if(name.equalsIgnoreCase("VA")){
            stateCount = 39;
            Prefs.setState(context,"Virginia");
            Prefs.setStateAbbrevation(context,"VA");
        }else if(name.equalsIgnoreCase("VT")){
            stateCount = 40;
            Prefs.setState(context,"Vermont");
            Prefs.setStateAbbrevation(context,"VT");
        }else if(name.equalsIgnoreCase("WA")){
            stateCount = 41;
            Prefs.setState(context,"Washington");
            Prefs.setStateAbbrevation(context,"WA");
        }else if(name.equalsIgnoreCase("WI")){
            stateCount = 42;
            Prefs.setState(context,"Wisconsin");
            Prefs.setStateAbbrevation(context,"WI");
        }else if(name.equalsIgnoreCase("WV")){
            stateCount = 43;
            Prefs.setState(context,"West Virginia");
            Prefs.setStateAbbrevation(context,"WV");
        }else if(name.equalsIgnoreCase("WY")){
            // This is the last entry. A code past the end of the chain, such as 'XX', leaves both
            // Prefs values and stateCount untouched.
            stateCount = 44;
            Prefs.setState(context,"Wyoming");
            Prefs.setStateAbbrevation(context,"WY");
        }

    }

}
