/*
 * Builds a round-robin schedule for teamNumber teams named "0" to "n-1" and returns home and away
 * teams as int indexes. With the no-argument constructor rounds stays null, and every getter
 * returns 0.
 */
package com.belmerio.airsuperliga.sprites;

import java.util.LinkedList;
import java.util.List;
import schedule.Pairing;
import schedule.RoundRobin;

public class Fixtures{

    List<List<Pairing<String>>> rounds;

    public Fixtures(int teamNumber) {
        RoundRobin<String> roundRobin = new RoundRobin<String>();
        List<String> teams = new LinkedList<String>();
        for (int i = 0; i < teamNumber; i++) {
            teams.add(String.valueOf(i));
        }

        rounds = roundRobin.schedule(teams, true);
    }

    /**
     * round and pairing index into the schedule lists; an index out of range throws from List.get.
     */
    public int getAway(int round, int pairing){
        if(rounds!=null)
            return Integer.valueOf(rounds.get(round).get(pairing).away());
        else return 0;
    }

    public int getHome(int round, int pairing){
        if(rounds!=null)
            return Integer.valueOf(rounds.get(round).get(pairing).home());
        else return 0;
    }

    public int getSize(){
        if(rounds!=null)
            return rounds.size();
        else return 0;
    }

    public Fixtures() {
    }

}
