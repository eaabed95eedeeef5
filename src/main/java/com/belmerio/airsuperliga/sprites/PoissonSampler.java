/*
 * Draws a Poisson-distributed count by inverse transform: it takes one uniform random number and
 * adds probabilities for k = 0, 1, 2 and so on until their running sum reaches that number.
 */
package com.belmerio.airsuperliga.sprites;

import java.util.Random;

public class PoissonSampler {
    double probability;

    public int samplePoisson(double lambda) {
        double rand = new Random().nextDouble(); // Generiere eine Zufallszahl zwischen 0 und 1
        int k = 0;
        double cumulative = 0.0;

        // With lambda 1 and rand 0.5, P(0) ≈ 0.368 leaves the sum below 0.5, so k becomes 1; the
        // sum then reaches ≈ 0.736 and 1 is returned.
        while (cumulative < rand) {
            cumulative += poissonProbability(lambda, k);
            if (cumulative < rand) {
                k++;
            }
        }
        return k;
    }

    public int factorial(int n) {
        int result = 1;
        for (int i = 1; i <= n; i++) {
            result *= i;
        }
        return result;
    }

    public double poissonProbability(double lambda, int k) {
        // Each call also stores its result in the probability field.
        return probability = Math.pow(lambda, k) / factorial(k) * Math.exp(-lambda);
    }
}
