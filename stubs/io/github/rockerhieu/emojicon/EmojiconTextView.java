// Stand-in for the emojicon library's io.github.rockerhieu.emojicon.EmojiconTextView (not served by
// any registry): a TextView; emoji are shown by the system font.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
