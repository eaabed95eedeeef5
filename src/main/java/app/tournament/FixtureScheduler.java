/*
 * Simulates a whole double round-robin season from a team CSV without showing it, then picks the
 * teams for cup slots. A constructor loads the teams and a Fixtures table sized to their count.
 * generateSchedule then plays every week through generateRound, which sorts the list by position,
 * fetches that week's home and away indices and hands each pair to MatchResolver. Sorting never
 * moves Team objects: swapTeams exchanges their field values, so each list slot keeps its object
 * while the rows move. After the last week sortStandings ranks the table, and fillSlotsExcluding
 * copies the top teams, minus two already qualified, into arrays the caller supplies.
 */
package app.tournament;

import com.belmerio.airsuperliga.sprites.Fixtures;
import com.belmerio.airsuperliga.sprites.MatchResolver;
import com.belmerio.airsuperliga.sprites.Team;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public class FixtureScheduler {

    /**
     * Pairing for the current week: homeIndices[i] and awayIndices[i] are the list indices of
     * match i. buildRoundIndices rebuilds both each week.
     */
    private int[] homeIndices;
    private int[] awayIndices;
    /**
     * Each Team object stays in its slot for life; the sorts move its data between objects
     * instead.
     */
    private ArrayList<Team> teams;
    /**
     * Stays null if reading or parsing the CSV throws, because the constructor only prints the
     * exception.
     */
    private Fixtures fixtures;

    public FixtureScheduler(String path) {
        try {
            teams = new ArrayList<Team>();
            // The first line is a header and is skipped. Each row is code;strength;name, and the
            // constructor receives code, name, row number, and strength in that order.
            String[] lines = Gdx.files.internal(path+".csv").readString().split
                ("\\n");
            for (int v = 0; v < lines.length; v++) {

                if(v > 0) {
                    String[] fields = lines[v].split(";");
                    String teamCode = fields[0];
                    String teamPower = fields[1];
                    String teamName = fields[2];

                    // Position starts at the CSV row number, so the first team has position 1.
                    // sortByPosition relies on this to restore load order.
                    teams.add(new Team(teamCode, teamName, v, Float.valueOf(teamPower)));
                }
            }
            // Sized only after every row has parsed. A row with too few fields or a non-numeric
            // strength skips this line, leaving teams partly filled and fixtures null.
            fixtures = new Fixtures(teams.size());
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    private void generateRound(int week) {
        MatchResolver rule = new MatchResolver();
        // Fixture indices refer to list slots, so the list must be back in position order first.
        // Otherwise, after a standings sort, slot i would hold a different team than the fixtures
        // expect.
        sortByPosition(teams);
        buildRoundIndices(teams.size(), week);

        for (int i = 0; i < teams.size() / 2; i++) {
            Team host = teams.get(homeIndices[i]);
            Team guest = teams.get(awayIndices[i]);
            rule.applyMatchResult(host, guest, true);
        }
    }

    private void sortByPosition(ArrayList<Team> standings) {
        // Ordena el vector de clasificaciones por posición.
        if(standings != null) {
            boolean sorted = false;
            // Bubble sort, ascending by position. It repeats full passes until one pass makes no
            // swap, so a list already in order costs one pass. A null list is left alone.
            while (!sorted) {
                sorted = true;
                for (int i = 0; i < standings.size() - 1; i++) {
                    if (standings.get(i).position > standings.get(i + 1).position) {
                        swapTeams(standings.get(i), standings.get(i + 1));
                        sorted = false;
                    }
                }
            }
        }
    }

    /**
     * Exchanges the data of two Team objects, not their places in the list, so every reference to
     * either object sees the swapped row. Any Team field not swapped here stays with its object
     * and ends up attached to the other team's row.
     */
    protected void swapTeams(Team standing1, Team standing2) {
        // Cambia las casillas seleccionadas dentro de standings.
        int difference1 = standing1.goalDiff;
        standing1.goalDiff = standing2.goalDiff;
        standing2.goalDiff = difference1;
        int points1 = standing1.points;
        standing1.points = standing2.points;
        standing2.points = points1;
        int played1 = standing1.played;
        standing1.played = standing2.played;
        standing2.played = played1;
        int goals1 = standing1.goalsFor;
        standing1.goalsFor = standing2.goalsFor;
        standing2.goalsFor = goals1;
        int conceded1 = standing1.goalsAgainst;
        standing1.goalsAgainst = standing2.goalsAgainst;
        standing2.goalsAgainst = conceded1;
        int position1 = standing1.position;
        standing1.position = standing2.position;
        standing2.position = position1;
        String alpha3Code1 = standing1.code;
        standing1.code = standing2.code;
        standing2.code = alpha3Code1;
        String name = standing1.name;
        standing1.name = standing2.name;
        standing2.name = name;
        float strength1 = standing1.strength;
        standing1.strength = standing2.strength;
        standing2.strength = strength1;
        int wins1 = standing1.wins;
        standing1.wins = standing2.wins;
        standing2.wins = wins1;
        int hGoals = standing1.homeLegGoals;
        standing1.homeLegGoals = standing2.homeLegGoals;
        standing2.homeLegGoals = hGoals;
        int aGoals = standing1.awayLegGoals;
        standing1.awayLegGoals = standing2.awayLegGoals;
        standing2.awayLegGoals = aGoals;
    }

    /**
     * teamsList is a count, not a list, and integer division gives the number of matches: 20 teams
     * give 10 and 21 give 10. Both arrays are replaced on every call and read right after by
     * generateRound, so fixtures must already exist.
     */
    public void buildRoundIndices(int teamsList, int week) {
        // Store match by match what indexes will need to be used.
        homeIndices = new int[teamsList / 2];
        awayIndices = new int[homeIndices.length];
        for (int i = 0; i < awayIndices.length; i++) {
            homeIndices[i] = fixtures.getHome(week, i);
            awayIndices[i] = fixtures.getAway(week, i);
        }
    }

    public void generateSchedule() {
        // (n - 1) * 2 weeks is a double round robin: with 20 teams, weeks 0 through 37 are played.
        for (int i = 0; i < (teams.size() - 1) * 2; i++) {
            generateRound(i);
        }
        // The table is ranked only once, after the last week; copyTeam and fillSlotsExcluding
        // depend on this order.
        sortStandings(teams);
    }

    public Team copyTeam(int i) {
        // Only code, name, position and strength reach the new Team, so the season's points and
        // goals are not passed on. An index past the end of the list throws.
        return new Team(teams.get(i).code, teams.get(i).name, teams.get(i).position, teams.get(i).strength);
    }

    /**
     * Slot indices into the caller's cup arrays. Only the three-argument constructor sets them;
     * after the one-argument constructor they are null and fillSlotsExcluding fails on their
     * length.
     */
    private int[] libertadoresSlots;
    private int[] sudamericanaSlots;

    public FixtureScheduler(String path, int[] libertadoresSlots, int[] sudamericanaSlots) {
        // The arrays are stored by reference, so later changes made by the caller are seen here.
        this.libertadoresSlots = libertadoresSlots;
        this.sudamericanaSlots = sudamericanaSlots;
        try {
            teams = new ArrayList<Team>();
            // Same parsing as the other constructor: the header is skipped and each position comes
            // from the row number.
            String[] lines = Gdx.files.internal(path + ".csv").readString().split
                        ("\\n");
            for (int v = 0; v < lines.length; v++) {
                if (v > 0) {
                    String[] fields = lines[v].split(";");
                    teams.add(new Team(fields[0],
                                       fields[2],
                                       v,
                                       Float.valueOf(fields[1])));
                }
            }
            fixtures = new Fixtures(teams.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void fillSlotsExcluding(Team[] libertadoresTeams, Team[] sudamericanaTeams, Team qualified1, Team qualified2) {
        ArrayList<Team> goodTeams = new ArrayList<>();
        ArrayList<Team> badTeams = new ArrayList<>();
        int count = 0;
        // Walks the sorted list in order, skipping the two qualified teams. The top teams fill the
        // Libertadores slots and the next ones fill the Sudamericana slots. If too few teams
        // remain, copyTeam fails on the index.
        while(goodTeams.size() < libertadoresSlots.length) {
            Team t = copyTeam(count);
            // Teams are matched by code, so a qualified team's copy is skipped even though it is a
            // different object.
            if(!t.code.equals(qualified1.code) && !t.code.equals(qualified2.code)) goodTeams.add(t);
            count++;
        }
        // count is not reset, so the Sudamericana teams are the ones ranked just below the last
        // Libertadores pick.
        while(badTeams.size() < sudamericanaSlots.length) {
            Team t = copyTeam(count);
            if(!t.code.equals(qualified1.code) && !t.code.equals(qualified2.code)) badTeams.add(t);
            count++;
        }
        // Slots are filled in reverse rank. With slots [4, 0, 7], slot 4 gets the third-best
        // remaining team, slot 0 the second and slot 7 the best.
        for (int i = 0, y = 1; i < libertadoresSlots.length; i++, y++) {
            libertadoresTeams[libertadoresSlots[i]] = goodTeams.get(libertadoresSlots.length - y);
        }
        for (int i = 0, y = 1; i < sudamericanaSlots.length; i++, y++) {
            sudamericanaTeams[sudamericanaSlots[i]] = badTeams.get(sudamericanaSlots.length - y);
        }
    }

    protected void sortStandings(ArrayList<Team> standings) {
        // Ordena el vector de clasificaciones por puntos y desempates.
        boolean sorted = false;
        // Bubble sort, descending: more points first, then better goal difference, then more goals
        // for. Rows tied on all three are never swapped, so they keep their order. Example: 40
        // points at +5 above 40 points at +8 swaps; 40 at +5 with 20 goals above 40 at +5 with 22
        // goals also swaps.
        while (!sorted) {
            sorted = true;
            for (int i = 0; i < standings.size() - 1; i++) {
                if (standings.get(i).points == standings.get(i + 1).points) {
                    if (standings.get(i).goalDiff == standings.get(i + 1).goalDiff) {
                        if (standings.get(i).goalsFor < standings.get(i + 1).goalsFor) {
                            swapTeams(standings.get(i), standings.get(i + 1));
                            sorted = false;
                        }
                    } else if (standings.get(i).goalDiff < standings.get(i + 1).goalDiff) {
                        swapTeams(standings.get(i), standings.get(i + 1));
                        sorted = false;
                    }
                } else if (standings.get(i).points < standings.get(i + 1).points) {
                    swapTeams(standings.get(i), standings.get(i + 1));
                    sorted = false;
                }
            }
        }
    }
}
