// Stands in for ML Kit's on-device text recogniser task (ML Kit is not served, and has no model here): it reads the
// text of a text frame, line by line, each word an element with a box (a fixed-size grid: 30 px a character, 60 px
// a line).
package com.google.mlkit.vision.text.internal;

import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.Text.Element;
import com.google.mlkit.vision.text.Text.Line;
import com.google.mlkit.vision.text.Text.TextBlock;

import java.util.ArrayList;
import java.util.List;

public class TextRecognizerTaskWithResource {
    public Text run(InputImage image) {
        List<TextBlock> blocks = new ArrayList<>();
        String text = image.getText();
        List<Line> lines = new ArrayList<>();
        String[] rows = text.split("\n");
        for (int row = 0; row < rows.length; row++) {
            String line = rows[row].trim();
            if (line.isEmpty()) continue;
            List<Element> elements = new ArrayList<>();
            int column = 0;
            for (String word : line.split(" ")) {
                if (!word.isEmpty()) {
                    elements.add(new Element(word, new Rect(column * 30, row * 60, (column + word.length()) * 30, row * 60 + 50)));
                }
                column += word.length() + 1;
            }
            lines.add(new Line(line, elements));
        }
        blocks.add(new TextBlock(lines));
        return new Text(blocks);
    }
}
