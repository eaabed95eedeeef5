/*
 * Settles a match between two teams without any play. Each team's strength is raised into a factor
 * by fixed thresholds, and the lower team's factor can get an extra 1.5x boost. An expected total
 * of 2.5 goals is then split in proportion to the two factors, and each side's goals are drawn
 * from a Poisson distribution. The upper team is the home side and the lower team the away side,
 * and the score updates goals, leg goals, running totals, goal difference, points and matches
 * played for both teams.
 */
package com.belmerio.airsuperliga.sprites;

public class MatchResolver {
    public void applyMatchResult(Team lowerTeam, Team upperTeam, boolean boostLowerTeam) {
        float lowerStrengthFactor = lowerTeam.strength;
        // Only strengths of 4.0 and above are raised, each band with a larger multiplier; for
        // example 4.5 falls in the 4.4 band and becomes 9, while 3.9 stays 3.9.
        if (lowerStrengthFactor >= 4.8f)
            lowerStrengthFactor *= 4;
        else if (lowerStrengthFactor >= 4.6f)
            lowerStrengthFactor *= 3;
        else if (lowerStrengthFactor >= 4.4f)
            lowerStrengthFactor *= 2;
        else if (lowerStrengthFactor >= 4.2f)
            lowerStrengthFactor *= 1.8f;
        else if (lowerStrengthFactor >= 4.0f)
            lowerStrengthFactor *= 1.5f;

        float upperStrengthFactor = upperTeam.strength;
        if (upperStrengthFactor >= 4.8f)
            upperStrengthFactor *= 4;
        else if (upperStrengthFactor >= 4.6f)
            upperStrengthFactor *= 3;
        else if (upperStrengthFactor >= 4.4f)
            upperStrengthFactor *= 2;
        else if (upperStrengthFactor >= 4.2f)
            upperStrengthFactor *= 1.8f;
        else if (upperStrengthFactor >= 4.0f)
            upperStrengthFactor *= 1.5f;

        double homeTeamStrength = upperStrengthFactor;

        // With the boost, a lower factor of 6 becomes 9 before the goal means are split.
        double awayTeamStrength = boostLowerTeam ? lowerStrengthFactor * 1.5f : lowerStrengthFactor; // Wähle eine Stärke für Auswärtsteam

        PoissonSampler sampler = new PoissonSampler(); // Create a new PoissonSampler object once

        // The two means always add up to 2.5; home 9 against away 4 gives 9/13*2.5 ≈ 1.73 and
        // 4/13*2.5 ≈ 0.77.
        int homeTeamGoals = sampler.samplePoisson((homeTeamStrength / (homeTeamStrength + awayTeamStrength)) * 2.5);
        int awayTeamGoals = sampler.samplePoisson((awayTeamStrength / (homeTeamStrength + awayTeamStrength)) * 2.5);

        // Apply the result to the teams
        lowerTeam.goals = awayTeamGoals;
        upperTeam.goals = homeTeamGoals;

        // The lower team's score goes to homeLegGoals and the upper team's score to awayLegGoals.
        lowerTeam.homeLegGoals = awayTeamGoals;
        upperTeam.awayLegGoals = homeTeamGoals;

        lowerTeam.goalsFor += awayTeamGoals;
        upperTeam.goalsFor += homeTeamGoals;

        lowerTeam.goalsAgainst += homeTeamGoals;
        upperTeam.goalsAgainst += awayTeamGoals;

        // Goal difference is recomputed from the cumulative totals, not from this match alone.
        lowerTeam.goalDiff = lowerTeam.goalsFor - lowerTeam.goalsAgainst;
        upperTeam.goalDiff = upperTeam.goalsFor - upperTeam.goalsAgainst;

        // A win is worth 3 points and a draw 1 point to each team.
        if (upperTeam.goals > lowerTeam.goals)
            upperTeam.points += 3;
        else if (lowerTeam.goals > upperTeam.goals)
            lowerTeam.points += 3;
        else {
            lowerTeam.points++;
            upperTeam.points++;
        }

        lowerTeam.played++;
        upperTeam.played++;
    }
}
