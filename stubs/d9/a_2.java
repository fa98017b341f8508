// Stands in for ML Kit's Text (ML Kit is not served): the recognised blocks (a), each of lines, each of elements.
package d9;

import android.graphics.Rect;

import java.util.List;

public class a_2 {
    public final List<d_2> a;

    public a_2(List<d_2> blocks) {
        this.a = blocks;
    }

    /** TextBlock: its lines (d). */
    public static class d_2 {
        public final List<b_2> d;

        public d_2(List<b_2> lines) {
            this.d = lines;
        }
    }

    /** Line: its elements (d) and text (a()). */
    public static class b_2 {
        public final List<a_3> d;
        private final String text;

        public b_2(String text, List<a_3> elements) {
            this.text = text;
            this.d = elements;
        }

        public String a() {
            return text;
        }
    }

    /** Element: a word, its box (b) and text (a()). */
    public static class a_3 {
        public final Rect b;
        private final String text;

        public a_3(String text, Rect box) {
            this.text = text;
            this.b = box;
        }

        public String a() {
            return text;
        }
    }
}
