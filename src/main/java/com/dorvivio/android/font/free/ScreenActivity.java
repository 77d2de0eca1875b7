/*
 * Cycles the font files under the fonts asset folder across seven text views that ScreenActivity_
 * binds; position holds the index of the next font to apply.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class ScreenActivity extends Activity {
    TextView lower;
    TextView upper;
    TextView numbers;
    TextView medText;
    TextView medText2;
    TextView bigText;
    TextView bigText2;

    int position = 0;

    public void upper() {
        try {
            List<String> fonts = Arrays.asList(getAssets().list("fonts"));
            // Any failure, such as an empty folder making get(0) throw or the views still being
            // null, is caught below and leaves position unchanged, so the same font is tried again
            // next call.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fonts.get(position));

            lower.setTypeface(typeface);
            upper.setTypeface(typeface);
            numbers.setTypeface(typeface);
            medText.setTypeface(typeface);
            medText2.setTypeface(typeface);
            bigText.setTypeface(typeface);
            bigText2.setTypeface(typeface);

            // The index wraps after the last file, so with three fonts successive calls apply
            // indices 0, 1, 2, 0.
            position++;
            if (position == fonts.size()) {
                position = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
