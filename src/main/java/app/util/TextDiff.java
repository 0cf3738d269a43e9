/*
 * Builds a styled string showing how two texts differ token by token. Both texts are split into
 * runs of non-whitespace and runs of whitespace, an LCS table is filled from the end, and a
 * forward walk over it emits unchanged, deleted and inserted tokens, with appendSegment merging
 * neighbours of the same kind. Each segment is appended to the output, deleted ones red with
 * strikethrough and inserted ones green and bold, while unchanged text gets no span.
 */
package app.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Word-level diff renderer producing a two-colour spannable string
 * showing exactly what changed between two versions of a message.
 * <p>
 * The algorithm is a standard LCS-based diff applied at the <em>word</em>
 * level (via {@link #wordPattern}). Each word is an atomic token -- a word
 * either
 * fully matches or it does not. There is no intra-word (character-level)
 * alignment.
 */
public abstract class TextDiff {

    /** Segment type for unchanged words. */
    private static final int SEGMENT_SAME = 1;
    /** Segment type for words present only in the old text (deleted). */
    private static final int SEGMENT_DELETED = 2;
    /** Segment type for words present only in the new text (inserted). */
    private static final int SEGMENT_INSERTED = 3;

    /** ARGB colour applied to inserted text spans (green). */
    private static final int COLOR_INSERT = -12345273;
    /** ARGB colour applied to deleted text spans (red). */
    private static final int COLOR_DELETE = -1754827;

    /** Maximum word count on either side before falling back to a coarse diff. */
    private static final int MAX_WORD_LIMIT = 400;

    /**
     * Every character falls in exactly one token, so concatenating the tokens rebuilds the text;
     * "a  b" splits into "a", "  " and "b", and whitespace runs are compared like words.
     */
    public static final Pattern wordPattern = Pattern.compile("\\S+|\\s+");

    /**
     * Computes a word-level diff between {@code oldText} and {@code newText} and
     * returns a {@link SpannableStringBuilder} where deleted words are red+struck
     * and inserted words are green+bold.
     *
     * @param oldText the original message text
     * @param newText the incoming (updated) message text
     * @return a styled span containing the full diff representation
     */
    public static SpannableStringBuilder diffWords(String oldText, String newText) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        List<TextSegment> segments;
        if (newText == null) {
            newText = "";
        }
        // oldText must not be null, while a null newText is treated as empty; identical texts skip
        // tokenizing and yield one unchanged segment, or none when both are empty.
        if (oldText.equals(newText)) {
            segments = oldText.isEmpty() ? Collections.emptyList() : Collections.singletonList(new TextSegment(oldText, SEGMENT_SAME));
        } else {
            ArrayList oldWords = new ArrayList();
            Matcher om = wordPattern.matcher(oldText);
            while (om.find()) {
                oldWords.add(om.group());
            }
            ArrayList newWords = new ArrayList();
            Matcher nm = wordPattern.matcher(newText);
            while (nm.find()) {
                newWords.add(nm.group());
            }
            // The limit counts whitespace tokens too and caps the table at 401 by 401 ints; above
            // it the result is all old text deleted followed by all new text inserted.
            if (oldWords.size() > MAX_WORD_LIMIT || newWords.size() > MAX_WORD_LIMIT) {
                segments = new ArrayList(2);
                if (!oldText.isEmpty()) {
                    segments.add(new TextSegment(oldText, SEGMENT_DELETED));
                }
                if (!newText.isEmpty()) {
                    segments.add(new TextSegment(newText, SEGMENT_INSERTED));
                }
            } else {
                int m = oldWords.size();
                int n = newWords.size();
                int[][] dp = new int[m + 1][n + 1];
                // dp[i][j] is the length of the longest common token subsequence of oldWords from
                // i and newWords from j; row m and column n stay zero as the empty-suffix base
                // case, which is why both loops run backwards.
                for (int i = m - 1; i >= 0; i--) {
                    String oi = (String) oldWords.get(i);
                    for (int j = n - 1; j >= 0; j--) {
                        if (oi.equals(newWords.get(j))) {
                            dp[i][j] = dp[i + 1][j + 1] + 1;
                        } else {
                            dp[i][j] = Math.max(dp[i + 1][j], dp[i][j + 1]);
                        }
                    }
                }
                ArrayList merged = new ArrayList();
                segments = merged;
                int i = 0;
                int j = 0;
                // On a tie the deletion is taken, so deleted tokens come before inserted ones at
                // the same place. Example: old "a b" and new "a c" match "a" and " ", then at b
                // versus c both options score 0, so "b" is deleted and "c" inserted, rendering "a
                // bc" with b struck and c bold.
                while (i < m && j < n) {
                    if (((String) oldWords.get(i)).equals(newWords.get(j))) {
                        appendSegment(merged, SEGMENT_SAME, (String) oldWords.get(i));
                        i++;
                        j++;
                    } else if (dp[i + 1][j] >= dp[i][j + 1]) {
                        appendSegment(merged, SEGMENT_DELETED, (String) oldWords.get(i));
                        i++;
                    } else {
                        appendSegment(merged, SEGMENT_INSERTED, (String) newWords.get(j));
                        j++;
                    }
                }
                // Once either list is used up, remaining old tokens are deletions and remaining
                // new tokens are insertions.
                while (i < m) {
                    appendSegment(merged, SEGMENT_DELETED, (String) oldWords.get(i));
                    i++;
                }
                while (j < n) {
                    appendSegment(merged, SEGMENT_INSERTED, (String) newWords.get(j));
                    j++;
                }
            }
        }

        for (TextSegment segment : segments) {
            int start = out.length();
            out.append(segment.text);
            int end = out.length();
            if (segment.type == SEGMENT_DELETED) {
                out.setSpan(new ForegroundColorSpan(COLOR_DELETE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                out.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (segment.type == SEGMENT_INSERTED) {
                out.setSpan(new ForegroundColorSpan(COLOR_INSERT), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                out.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }

    /**
     * Appends {@code chunk} as a new segment or merges it into the last segment if
     * it is the same
     * type, keeping the segment list compact.
     *
     * @param segments the list being built
     * @param type     one of {@link #SEGMENT_SAME}, {@link #SEGMENT_DELETED},
     *                 {@link #SEGMENT_INSERTED}
     * @param chunk    the word or whitespace token to append
     */
    public static void appendSegment(ArrayList segments, int type, String chunk) {
        // Merging keeps one segment, and later one span, per run: deleting "x", " " and "y" in a
        // row gives a single deleted segment "x y".
        if (!segments.isEmpty()) {
            TextSegment last = (TextSegment) segments.get(segments.size() - 1);
            if (last.type == type) {
                segments.set(segments.size() - 1, new TextSegment(last.text + chunk, type));
                return;
            }
        }
        segments.add(new TextSegment(chunk, type));
    }

}
