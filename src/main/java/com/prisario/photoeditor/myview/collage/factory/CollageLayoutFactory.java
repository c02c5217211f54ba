/*
 * Builds collage layouts from a template id, which encodes both the photo count and the variant.
 * getLayoutTypes lists the four ids for a count, and createTemplate decodes an id back into count
 * and variant. It then computes one rectangle per photo as fractions of the area and writes them
 * into the string format CollageTemplate holds. Every cell gets four points of its own, so point
 * indices 4i to 4i+3 always belong to cell i.
 */
package com.prisario.photoeditor.myview.collage.factory;

import android.content.Context;

import com.prisario.photoeditor.myview.collage.model.CollageLayoutType;
import com.prisario.photoeditor.myview.collage.model.CollageTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Makes the collage layouts for 1 to 9 photos. Each count has four variants: a grid, columns,
 * rows and one large cell above the rest. Template id = (count - 1) * 4 + variant.
 */
public final class CollageLayoutFactory {
    public static final int VARIANTS = 4;
    /**
     * Shared by every call, used only when createTemplate is given a negative index.
     */
    private static final Random random = new Random();

    private CollageLayoutFactory() {
    }

    /** The template ids for count photos (at least 1, at most 9). */
    public static int[] getLayoutTypes(int count) {
        // The count is clamped: 0 gives the ids for 1 photo and 12 gives those for 9.
        int n = Math.max(1, Math.min(9, count));
        int[] ids = new int[VARIANTS];
        for (int i = 0; i < VARIANTS; i++) {
            // For 3 photos the ids are 8, 9, 10 and 11.
            ids[i] = (n - 1) * VARIANTS + i;
        }
        return ids;
    }

    public static CollageLayoutType getLayoutType(int count) {
        return new CollageLayoutType(getLayoutTypes(count));
    }

    public static CollageTemplate createTemplate(Context context, CollageLayoutType type, int index) {
        return createTemplate(context, type.getTemplateIds(), index);
    }

    /** The template at index of types; a negative index picks one at random. */
    public static CollageTemplate createTemplate(Context context, int[] types, int index) {
        // An index past the end of types throws ArrayIndexOutOfBoundsException.
        int id = index < 0 ? types[random.nextInt(types.length)] : types[index];
        // Decoding: id 9 gives count 3 and variant 1, which is three columns.
        int count = id / VARIANTS + 1;
        List<float[]> cells;
        switch (id % VARIANTS) {
            case 1:
                cells = strips(count, true);
                break;
            case 2:
                cells = strips(count, false);
                break;
            case 3:
                cells = bigOnTop(count);
                break;
            default:
                cells = grid(count);
        }
        // Each cell array is {left, top, right, bottom} in 0..1; shared edges are written again
        // for each cell, not reused.
        StringBuilder points = new StringBuilder();
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            float[] c = cells.get(i);
            if (i > 0) {
                points.append(',');
                order.append('/');
            }
            // Corners go top-left, top-right, bottom-right, bottom-left, the order CollageTemplate
            // expects.
            points.append(c[0]).append(':').append(c[1]).append(',')
                    .append(c[2]).append(':').append(c[1]).append(',')
                    .append(c[2]).append(':').append(c[3]).append(',')
                    .append(c[0]).append(':').append(c[3]);
            int p = i * 4;
            order.append(p).append(',').append(p + 1).append(',').append(p + 2).append(',').append(p + 3);
        }
        // Factory templates never set angles.
        return new CollageTemplate(points.toString(), order.toString(), null);
    }

    /** Rows of ceil(sqrt(n)) cells; the last row's cells share its width. */
    private static List<float[]> grid(int n) {
        // For 5 photos there are 3 columns and 2 rows: the first row holds three cells a third
        // wide, the last row two cells half wide.
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + cols - 1) / cols;
        List<float[]> cells = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            int inRow = Math.min(cols, n - r * cols);
            for (int c = 0; c < inRow; c++) {
                cells.add(new float[]{c / (float) inRow, r / (float) rows, (c + 1) / (float) inRow, (r + 1) / (float) rows});
            }
        }
        return cells;
    }

    /**
     * n equal strips over the full area, vertical when columns is set; 3 columns are split at 1/3
     * and 2/3.
     */
    private static List<float[]> strips(int n, boolean columns) {
        List<float[]> cells = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            float a = i / (float) n;
            float b = (i + 1) / (float) n;
            cells.add(columns ? new float[]{a, 0, b, 1} : new float[]{0, a, 1, b});
        }
        return cells;
    }

    /**
     * The top cell takes 60% of the height and the other n-1 photos share the rest as columns; for
     * 3 photos the lower cells span x 0..0.5 and 0.5..1.
     */
    private static List<float[]> bigOnTop(int n) {
        if (n == 1) {
            // With one photo there is nothing to put below, so the single full-area cell is used.
            return grid(1);
        }
        List<float[]> cells = new ArrayList<>();
        cells.add(new float[]{0, 0, 1, 0.6f});
        for (float[] c : strips(n - 1, true)) {
            cells.add(new float[]{c[0], 0.6f, c[2], 1});
        }
        return cells;
    }
}
