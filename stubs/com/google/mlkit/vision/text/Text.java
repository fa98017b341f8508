// Stands in for ML Kit's Text (ML Kit is not served): the recognised blocks, each of lines, each of elements.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

public class Text {
    private final List<TextBlock> textBlocks;

    public Text(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    /** A block of text: its lines. */
    public static class TextBlock {
        private final List<Line> lines;

        public TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    /** A line: its elements and text. */
    public static class Line {
        private final List<Element> elements;
        private final String text;

        public Line(String text, List<Element> elements) {
            this.text = text;
            this.elements = elements;
        }

        public List<Element> getElements() {
            return elements;
        }

        public String getText() {
            return text;
        }
    }

    /** An element: a word, its bounding box and text. */
    public static class Element {
        private final Rect boundingBox;
        private final String text;

        public Element(String text, Rect boundingBox) {
            this.text = text;
            this.boundingBox = boundingBox;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public String getText() {
            return text;
        }
    }
}
