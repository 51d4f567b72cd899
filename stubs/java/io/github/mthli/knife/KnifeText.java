// Stand-in for the unserved library Knife (io.github.mthli.knife): only the members this app calls, written from its callers.
package io.github.mthli.knife;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A rich-text EditText: bold, italic, underline and strikethrough apply to the selection; bullet
 * and quote apply to the selected lines; link() puts a URL on a range. The text goes to and from
 * HTML through android.text.Html, and undo()/redo() step through earlier states of the text.
 */
public class KnifeText extends AppCompatEditText {

    public static final int FORMAT_BOLD = 0x01;
    public static final int FORMAT_ITALIC = 0x02;
    public static final int FORMAT_UNDERLINED = 0x03;
    public static final int FORMAT_STRIKETHROUGH = 0x04;
    public static final int FORMAT_BULLET = 0x05;
    public static final int FORMAT_QUOTE = 0x06;
    private static final int FORMAT_LINK = 0x07;

    private static final int HISTORY_SIZE = 100;

    private final Deque<CharSequence> undoStack = new ArrayDeque<>();
    private final Deque<CharSequence> redoStack = new ArrayDeque<>();
    private boolean restoring;

    public KnifeText(Context context) {
        super(context);
        init();
    }

    public KnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KnifeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!restoring) remember(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void remember(CharSequence state) {
        undoStack.push(new SpannableStringBuilder(state));
        if (undoStack.size() > HISTORY_SIZE) undoStack.removeLast();
        redoStack.clear();
    }

    private void restore(CharSequence state) {
        restoring = true;
        setText(state);
        setSelection(getEditableText().length());
        restoring = false;
    }

    public void undo() {
        if (undoStack.isEmpty()) return;
        redoStack.push(new SpannableStringBuilder(getEditableText()));
        restore(undoStack.pop());
    }

    public void redo() {
        if (redoStack.isEmpty()) return;
        undoStack.push(new SpannableStringBuilder(getEditableText()));
        restore(redoStack.pop());
    }

    public void bold(boolean valid) {
        styleSelection(valid, FORMAT_BOLD);
    }

    public void italic(boolean valid) {
        styleSelection(valid, FORMAT_ITALIC);
    }

    public void underline(boolean valid) {
        styleSelection(valid, FORMAT_UNDERLINED);
    }

    public void strikethrough(boolean valid) {
        styleSelection(valid, FORMAT_STRIKETHROUGH);
    }

    public void bullet(boolean valid) {
        paragraphSelection(valid, FORMAT_BULLET);
    }

    public void quote(boolean valid) {
        paragraphSelection(valid, FORMAT_QUOTE);
    }

    /** Puts a link to url on [start, end); an empty url removes links there. */
    public void link(String url, int start, int end) {
        Editable text = getEditableText();
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        if (start < 0 || end > text.length() || start == end) return;
        remember(text);
        for (URLSpan span : text.getSpans(start, end, URLSpan.class)) text.removeSpan(span);
        if (url != null && !url.trim().isEmpty()) {
            text.setSpan(new URLSpan(url.trim()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Whether the selection (or the cursor position) carries this format. */
    public boolean contains(int format) {
        Editable text = getEditableText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0) return false;
        if (format == FORMAT_BULLET || format == FORMAT_QUOTE) {
            int[] lines = lineRange(start, end);
            Class<?> type = format == FORMAT_BULLET ? BulletSpan.class : QuoteSpan.class;
            return text.getSpans(lines[0], Math.max(lines[0], lines[1]), type).length > 0;
        }
        Class<?> type = spanType(format);
        if (type == null) return false;
        if (start == end) {
            // At a cursor, the format counts when a span runs up to or over it.
            for (Object span : text.getSpans(Math.max(0, start - 1), start, type)) {
                if (matches(span, format) && text.getSpanStart(span) < start && text.getSpanEnd(span) >= start) return true;
            }
            return false;
        }
        // Every character of the selection must be covered.
        for (int i = start; i < end; i++) {
            boolean covered = false;
            for (Object span : text.getSpans(i, i + 1, type)) {
                if (matches(span, format) && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) {
                    covered = true;
                    break;
                }
            }
            if (!covered) return false;
        }
        return true;
    }

    /** Removes every format (styles, lists, quotes and links) from the whole text. */
    public void clearFormats() {
        Editable text = getEditableText();
        remember(text);
        Class<?>[] types = {StyleSpan.class, UnderlineSpan.class, StrikethroughSpan.class,
                BulletSpan.class, QuoteSpan.class, URLSpan.class};
        for (Class<?> type : types) {
            for (Object span : text.getSpans(0, text.length(), type)) text.removeSpan(span);
        }
    }

    /** Replaces the text with the given HTML. */
    public void fromHtml(String source) {
        Spanned spanned = Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // Html adds paragraph breaks at the end; they are not part of the text.
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        setText(builder);
        undoStack.clear();
        redoStack.clear();
    }

    /** The text as HTML ("" when it is empty). */
    public String toHtml() {
        Editable text = getEditableText();
        if (text.length() == 0) return "";
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    private static Class<?> spanType(int format) {
        switch (format) {
            case FORMAT_BOLD:
            case FORMAT_ITALIC:
                return StyleSpan.class;
            case FORMAT_UNDERLINED:
                return UnderlineSpan.class;
            case FORMAT_STRIKETHROUGH:
                return StrikethroughSpan.class;
            case FORMAT_LINK:
                return URLSpan.class;
            default:
                return null;
        }
    }

    private static boolean matches(Object span, int format) {
        if (format == FORMAT_BOLD) return ((StyleSpan) span).getStyle() == Typeface.BOLD;
        if (format == FORMAT_ITALIC) return ((StyleSpan) span).getStyle() == Typeface.ITALIC;
        return true;
    }

    private static Object newSpan(int format) {
        switch (format) {
            case FORMAT_BOLD:
                return new StyleSpan(Typeface.BOLD);
            case FORMAT_ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case FORMAT_UNDERLINED:
                return new UnderlineSpan();
            default:
                return new StrikethroughSpan();
        }
    }

    /** Adds the format over the selection, or takes it off the selection (keeping it outside). */
    private void styleSelection(boolean valid, int format) {
        Editable text = getEditableText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0 || start == end) return;
        remember(text);
        Class<?> type = spanType(format);
        for (Object span : text.getSpans(start, end, type)) {
            if (!matches(span, format)) continue;
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            if (e <= start || s >= end) continue;
            text.removeSpan(span);
            if (s < start) text.setSpan(newSpan(format), s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (e > end) text.setSpan(newSpan(format), end, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (valid) {
            // Merged with touching spans of the same format so it stays one span.
            int s = start;
            int e = end;
            for (Object span : text.getSpans(Math.max(0, start - 1), Math.min(text.length(), end + 1), type)) {
                if (!matches(span, format)) continue;
                s = Math.min(s, text.getSpanStart(span));
                e = Math.max(e, text.getSpanEnd(span));
                text.removeSpan(span);
            }
            text.setSpan(newSpan(format), s, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /** Start and end of the whole lines touching [start, end]. */
    private int[] lineRange(int start, int end) {
        Editable text = getEditableText();
        int s = start;
        while (s > 0 && text.charAt(s - 1) != '\n') s--;
        int e = end;
        while (e < text.length() && text.charAt(e) != '\n') e++;
        return new int[]{s, e};
    }

    /** Gives each selected line the bullet or quote, or takes it off them. */
    private void paragraphSelection(boolean valid, int format) {
        Editable text = getEditableText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0) return;
        remember(text);
        int[] range = lineRange(start, end);
        Class<? extends ParagraphStyle> type = format == FORMAT_BULLET ? BulletSpan.class : QuoteSpan.class;
        for (Object span : text.getSpans(range[0], range[1], type)) text.removeSpan(span);
        if (!valid) return;
        int lineStart = range[0];
        while (lineStart <= range[1]) {
            int lineEnd = lineStart;
            while (lineEnd < text.length() && text.charAt(lineEnd) != '\n') lineEnd++;
            // A paragraph span runs to just after its line break (or to the end of the text).
            int spanEnd = lineEnd < text.length() ? lineEnd + 1 : lineEnd;
            Object span = format == FORMAT_BULLET ? new BulletSpan() : new QuoteSpan();
            text.setSpan(span, lineStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (lineEnd >= range[1]) break;
            lineStart = lineEnd + 1;
        }
    }
}
