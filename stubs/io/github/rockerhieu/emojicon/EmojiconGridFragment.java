// Stand-in for the emojicon library's io.github.rockerhieu.emojicon.EmojiconGridFragment (not served
// by any registry): only its listener is used; the grid itself is the app's EmojiconsFragmentPost.
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public final class EmojiconGridFragment {

    private EmojiconGridFragment() {
    }

    /** Implemented by the activity that hosts the emoji panel. */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
