/*
 * The settings that decide how a text is laid out: paint, direction heuristic, break strategy and
 * hyphenation frequency. Built from the platform's PrecomputedText.Params or from the parts.
 */
package app.text;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

public final class TextLayoutParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(PrecomputedText.Params params) {
        this(params.getTextPaint(), params.getTextDirection(), params.getBreakStrategy(),
                params.getHyphenationFrequency());
    }

    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic textDir, int strategy, int frequency) {
        textPaint = paint;
        textDirection = textDir;
        breakStrategy = strategy;
        hyphenationFrequency = frequency;
    }
}
