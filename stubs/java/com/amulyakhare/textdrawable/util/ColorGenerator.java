// Stand-in for the unserved library TextDrawable (com.amulyakhare.textdrawable.util): only the members this app calls, written from its callers.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks colours from a fixed palette: the same key always gives the same colour (from its
 * hashCode), and getRandomColor() gives any palette colour.
 */
public class ColorGenerator {

    /** A palette of material-style colours, dark enough for white text. */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFF4511E,
            0xFF6D4C41, 0xFF757575, 0xFF546E7A, 0xFFFB8C00));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colour for this key; a null key gets the first colour. */
    public int getColor(Object key) {
        if (key == null) return colors.get(0);
        return colors.get(Math.floorMod(key.hashCode(), colors.size()));
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
