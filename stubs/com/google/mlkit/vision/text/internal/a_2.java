// Stands in for ML Kit's on-device text recogniser (ML Kit is not served, and has no model here): it reads the
// text of a text frame, line by line, each word an element with a box (a fixed-size grid: 30 px a character, 60 px
// a line).
package com.google.mlkit.vision.text.internal;

import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

import d9.a_2.a_3;
import d9.a_2.b_2;
import d9.a_2.d_2;

public class a_2 {
    public d9.a_2 a(InputImage image) {
        List<d_2> blocks = new ArrayList<>();
        String text = image.getText();
        List<b_2> lines = new ArrayList<>();
        String[] rows = text.split("\n");
        for (int row = 0; row < rows.length; row++) {
            String line = rows[row].trim();
            if (line.isEmpty()) continue;
            List<a_3> elements = new ArrayList<>();
            int column = 0;
            for (String word : line.split(" ")) {
                if (!word.isEmpty()) {
                    elements.add(new a_3(word, new Rect(column * 30, row * 60, (column + word.length()) * 30, row * 60 + 50)));
                }
                column += word.length() + 1;
            }
            lines.add(new b_2(line, elements));
        }
        blocks.add(new d_2(lines));
        return new d9.a_2(blocks);
    }
}
