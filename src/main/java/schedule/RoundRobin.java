package schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Round-robin schedule by the circle method: the first team stays in place and the others rotate
 * one step per round. With n teams (n even) there are n-1 rounds of n/2 pairings, and every team
 * meets every other once. An odd count gets a bye, and whoever meets it rests that round.
 */
public class RoundRobin<T> {

    /**
     * With twoLegs the n-1 rounds are followed by the same rounds with home and away swapped, so
     * round n-1+k is the return leg of round k.
     */
    public List<List<Pairing<T>>> schedule(List<T> teams, boolean twoLegs) {
        // A copy, so the caller's list is neither padded nor rotated.
        List<T> circle = new ArrayList<T>(teams);
        if (circle.size() % 2 != 0) {
            circle.add(null);
        }
        int n = circle.size();
        List<List<Pairing<T>>> rounds = new ArrayList<List<Pairing<T>>>();
        // An empty list gives no rounds; a single team gives one empty round.
        for (int r = 0; r < n - 1; r++) {
            List<Pairing<T>> round = new ArrayList<Pairing<T>>();
            for (int i = 0; i < n / 2; i++) {
                // Round 0 of [A,B,C,D] pairs A v D and B v C.
                T first = circle.get(i);
                T second = circle.get(n - 1 - i);
                if (first == null || second == null) {
                    continue;
                }
                // The fixed team changes ends every round; the other pairings keep their order.
                if (i == 0 && r % 2 != 0) {
                    round.add(new Pairing<T>(second, first));
                } else {
                    round.add(new Pairing<T>(first, second));
                }
            }
            rounds.add(round);
            // Index 0 stays put and the last team moves to index 1: [A,B,C,D] becomes [A,D,B,C].
            circle.add(1, circle.remove(n - 1));
        }
        if (twoLegs) {
            for (int r = 0; r < n - 1; r++) {
                List<Pairing<T>> round = new ArrayList<Pairing<T>>();
                for (Pairing<T> pairing : rounds.get(r)) {
                    round.add(new Pairing<T>(pairing.away(), pairing.home()));
                }
                rounds.add(round);
            }
        }
        return rounds;
    }
}
