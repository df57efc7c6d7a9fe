// Stand-in for TextDrawable's ColorGenerator: picks from a fixed list of material colours.
package com.amulyakhare.textdrawable.util;

import java.util.Objects;
import java.util.Random;

public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(
            0xFFF44336, // red
            0xFFE91E63, // pink
            0xFF9C27B0, // purple
            0xFF673AB7, // deep purple
            0xFF3F51B5, // indigo
            0xFF2196F3, // blue
            0xFF009688, // teal
            0xFF4CAF50, // green
            0xFFFF9800, // orange
            0xFF795548, // brown
            0xFF607D8B); // blue grey

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int... colors) {
        this.colors = colors;
    }

    // Same key, same colour.
    public int getColor(Object key) {
        return colors[Math.floorMod(Objects.hashCode(key), colors.length)];
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
