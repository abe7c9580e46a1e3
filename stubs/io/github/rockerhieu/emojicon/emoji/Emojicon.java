// Stand-in for the emojicon library's io.github.rockerhieu.emojicon.emoji.Emojicon (not served by any
// registry): one emoji character.
package io.github.rockerhieu.emojicon.emoji;

public class Emojicon {

    private final String emoji;

    public Emojicon(int codePoint) {
        this.emoji = new String(Character.toChars(codePoint));
    }

    /** The emoji as text. */
    public String getEmoji() {
        return emoji;
    }
}
