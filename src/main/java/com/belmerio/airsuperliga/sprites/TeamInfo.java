/*
 * Pairs a team code with a name in two public fields.
 */
package com.belmerio.airsuperliga.sprites;

public class TeamInfo {

    public String name;
    public String code;

    public TeamInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
