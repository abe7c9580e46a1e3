// Stand-in for the emojicon library's io.github.rockerhieu.emojicon.EmojiconsFragment (not served by
// any registry): its helpers that type an emoji into, or delete from, an EditText.
package io.github.rockerhieu.emojicon;

import android.text.Editable;
import android.widget.EditText;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public final class EmojiconsFragment {

    private EmojiconsFragment() {
    }

    /** Puts the emoji in place of the selection (at the cursor when nothing is selected). */
    public static void input(EditText editText, Emojicon emojicon) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes as the keyboard's delete key does: the selection, or the character before the cursor. */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // An emoji is two chars (a surrogate pair); it goes as one character.
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
