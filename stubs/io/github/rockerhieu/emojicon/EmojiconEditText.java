// Stand-in for the emojicon library's io.github.rockerhieu.emojicon.EmojiconEditText (not served by
// any registry): an EditText; emoji are shown by the system font.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
