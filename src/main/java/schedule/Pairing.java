package schedule;

/**
 * One match of a round: the home side and the away side. Plain fields, so Gson stores it as part
 * of Fixtures.
 */
public class Pairing<T> {

    /**
     * RoundRobin never builds a pairing with a null side; it skips byes.
     */
    private T home;
    private T away;

    public Pairing(T home, T away) {
        this.home = home;
        this.away = away;
    }

    public T home() {
        return home;
    }

    public T away() {
        return away;
    }
}
