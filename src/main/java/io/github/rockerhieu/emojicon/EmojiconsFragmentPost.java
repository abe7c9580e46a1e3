// The app's own emoji panel beside the emojicon library (which has no such class): a grid of the
// emoticon faces (U+1F600..U+1F64F) and a delete button. A tapped face goes to the host activity's
// OnEmojiconClickedListener, the delete button to its OnEmojiconBackspaceClickedListener.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Builds its whole view in code rather than from a layout resource, creating a fresh grid and
 * button on each onCreateView.
 */
public class EmojiconsFragmentPost extends Fragment {

    /**
     * The range holds 80 code points (0x4F - 0x00 + 1), which at 7 columns fill 11 full rows and 3
     * cells of a twelfth.
     */
    private static final int FIRST_FACE = 0x1F600;
    private static final int LAST_FACE = 0x1F64F;

    /** Implemented by the activity that hosts the emoji panel. */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** useSystemDefault: draw emoji with the system font; the stand-in always does. */
    public static EmojiconsFragmentPost newInstance(boolean useSystemDefault) {
        return new EmojiconsFragmentPost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        // faces and labels are filled in the same order, so a grid position indexes both lists;
        // faces is final because the click listener reads it.
        final List<Emojicon> faces = new ArrayList<Emojicon>();
        List<String> labels = new ArrayList<String>();
        for (int codePoint = FIRST_FACE; codePoint <= LAST_FACE; codePoint++) {
            Emojicon emojicon = new Emojicon(codePoint);
            faces.add(emojicon);
            labels.add(emojicon.getEmoji());
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the platform row's TextView and only centres it and enlarges its text, so
                // recycled views keep these settings.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host is checked on each click, so taps do nothing instead of throwing when
                // the host does not implement the listener; after detaching, getActivity() is null
                // and instanceof is false.
                if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                    ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(faces.get(position));
                }
            }
        });
        // Height 0 with weight 1 makes the grid take all the vertical space the button leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button backspace = new Button(context);
        backspace.setText("\u232B");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as for faces, against the backspace listener defined here.
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams backspaceParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the button at the end edge, the right side in left-to-right layouts.
        backspaceParams.gravity = Gravity.END;
        root.addView(backspace, backspaceParams);
        return root;
    }
}
