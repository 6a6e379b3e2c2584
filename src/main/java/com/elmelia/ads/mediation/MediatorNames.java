package com.elmelia.ads.mediation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

 class MediatorNames {

     /**
      * Returns the <b>score</b> of the mediator's partner.
      * @param mediatorPartner mediator
      * @return <b>score</b>, or 0 if there is no mediator or partner
      */
     static float getPartnerScore(
             Mediator mediatorPartner) {
         if (mediatorPartner != null && mediatorPartner.mPartner != null) {
             return mediatorPartner.mPartner.getYield();
         }
         return 0;
     }

     /**
      * Returns the <b>type</b> of the mediator's partner.
      * @param mediator mediator
      * @return <b>type</b>, or null if there is no mediator or partner
      */
     static String getPartnerType(Mediator mediator) {
         if (mediator != null && mediator.mPartner != null)
             return mediator.mPartner.getType();
         return null;
     }

     /**
      * Returns the <b>name</b> of the mediator's partner.
      * @param mediator mediator
      * @return <b>name</b>, or null if there is no mediator or partner
      */
     static String getPartnerName(Mediator mediator) {
         if (mediator != null && mediator.mPartner != null)
             return mediator.mPartner.getPartnerName();
         return null;
     }
     /**
      * Returns the <b>tier</b> of the mediator's partner as an integer.
      * @param mediator mediator
      * @return <b>tier</b> of the mediator, or -1 if there is no mediator or partner
      */
     static int getPartnerTier(Mediator mediator) {
         return (mediator != null && mediator.mPartner != null) ? mediator.mPartner.getPriority() : -1;
     }

     static LVDOConstants.AuctionResult getState( Mediator mediator){
         return mediator == null ? null : mediator.getStatus();
     }

     /**
      * Sorts by ascending tier, then by descending score.
      */
     static void sortByPriority(List<Mediator> unsortedMediators){
         Collections.sort(unsortedMediators, new Comparator() {
             @Override
             public int compare(Object o1, Object o2) {
                 return compareMediators((Mediator) o1, (Mediator) o2);
             }
             int compareMediators(Mediator e1, Mediator e2){
                 // Every mediator here must have a partner, because unlike the getters above there
                 // is no null check. The lower tier comes first: tier 1 against tier 3 gives -2.
                 int res = e1.mPartner.getPriority() - e2.mPartner.getPriority();
                 if(res == 0){
                     // The arguments are swapped so the higher score comes first, for example 0.9
                     // before 0.5.
                     res = Float.compare(e2.mPartner.getYield(), e1.mPartner.getYield());
                 }
                 return res;
             }
         });
     }

     /**
      * Finds the best mediator and marks it as won.
      * @param mediators candidate mediators
      * @return the winning mediator, or null if none has an ad
      */
     static Mediator selectBest(List<Mediator> mediators){
         // A null or empty list yields null, and no status is changed.
         if (mediators == null || mediators.isEmpty()) {
             return null;
         }
         // This sorts the caller's list in place, and pickFuzzyBest depends on that order.
         sortByPriority(mediators);
         Mediator fuzzyBest = pickFuzzyBest(mediators);
         if (fuzzyBest != null) {
             fuzzyBest.setStatus(LVDOConstants.AuctionResult.WON);
         }
         return fuzzyBest;
     }

     /**
      *  Retrieves a winner mediator at random, when several mediators have the same score and tier
      * @param mediators sorted mediators
      * @return the picked mediator, or null if none has an ad
      */
     private static Mediator pickFuzzyBest(List<Mediator> mediators) {
         // A single mediator is returned only if it has an ad; no grouping is needed.
         if (mediators.size() != 1) {
             List<Mediator> picks = new ArrayList<Mediator>(mediators.size());
             // -100 in both marks that no mediator with an ad has been seen yet. The first one
             // found sets the top tier and score.
             float lowScore = -100;
             int group = -100;
             for (int i = 0; i < mediators.size(); i++) {

                 Mediator mediator = mediators.get(i);

                 // Mediators without an ad are skipped and do not end the top group.
                 if (!mediator.hasAd())
                     continue;

                 if (lowScore == -100 && group == -100) {
                     lowScore = getPartnerScore(mediator);
                     group = getPartnerTier(mediator);
                     picks.add(mediator);
                 } else if (lowScore == getPartnerScore(mediator) && group == getPartnerTier(mediator)) {
                     picks.add(mediator);
                 } else {
                     // we're done, found all the top entries
                     break;
                 }
             }

             if (picks.size() > 1) {
                 // Ties are broken uniformly at random. With three equal mediators, each wins one
                 // time in three.
                 Random rand = new Random();
                 int pick = rand.nextInt(picks.size());
                 ElmeliaLogger.d("MediatorUtils", "fuzzyBest index: " + pick + " of " + picks.size() + " in group. total mediators: " + mediators.size());
                 return picks.get(pick);
             } else if (picks.size() == 1) {
                 return picks.get(0);
             }
         } else {
             return mediators.get(0).hasAd() ? mediators.get(0) : null;
         }
         return null;
     }



}
