/*
 * Declares an empty class with no fields or methods.
 */
package com.belmerio.airsuperliga.sprites;

public class PlaceholderSprite {
}
