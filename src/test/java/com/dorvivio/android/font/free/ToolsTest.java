/*
 * Robolectric tests that build five font-preview activities through setup(), tap their views and
 * check the result: the typeface via Robo.font, text size, top margins, shown code points,
 * SharedPreferences, saved PNGs and the share chooser via Robo.assertShares. The letter tests
 * write the "Char" preference before tapping, so each run starts from a known code point. After
 * the letter screen's button taps, the tests idle the main looper before asserting, so work the
 * click queued has run.
 */
package com.dorvivio.android.font.free;

import static com.dorvivio.android.font.free.Robo.assertShares;
import static com.dorvivio.android.font.free.Robo.font;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Asset paths as Robo.font reports them; every font cycle here starts at SANS on the first tap
     * and then alternates with SERIF.
     */
    private static final String SANS = "fonts/DejaVuSans.ttf";
    private static final String SERIF = "fonts/DejaVuSerif.ttf";

    @Test
    public void featureCyclesFontsGrowsTextAndShares() {
        FeatureActivity_ activity = Robolectric.buildActivity(FeatureActivity_.class).setup().get();
        TextView text = activity.findViewById(R.id.featureText);
        // The expected order SANS, SERIF, SANS shows the third tap wrapping back to the first
        // font.
        for (String expected : new String[] {SANS, SERIF, SANS}) {
            activity.findViewById(R.id.layout).performClick();
            assertEquals(expected, font(text));
        }

        // getTextSize is in pixels, so sp values are scaled; at a scaledDensity of 1.5, 100 sp is
        // expected as 150 px.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        activity.findViewById(R.id.iconText1).performClick();
        // The first tap sets 100 sp; the 0.01 tolerance absorbs float rounding of size times
        // density.
        assertEquals(100 * sp, text.getTextSize(), 0.01);
        // 115 ... 190, then 205 is past 200 and falls back to 85.
        for (int i = 0; i < 7; i++) {
            activity.findViewById(R.id.iconText1).performClick();
        }
        assertEquals(85 * sp, text.getTextSize(), 0.01);

        assertShares(activity.findViewById(R.id.button), "feature.png");
    }

    @Test
    public void iconSetsOneFontOnAllTextsStepsTheMarginAndShares() {
        IconActivity_ activity = Robolectric.buildActivity(IconActivity_.class).setup().get();
        int[] texts = {R.id.iconText1, R.id.iconText2, R.id.iconText3};
        for (String expected : new String[] {SANS, SERIF}) {
            activity.findViewById(R.id.layout).performClick();
            for (int id : texts) {
                assertEquals(expected, font((TextView) activity.findViewById(id)));
            }
        }

        // The factor comes from the horizontal dpi over 160, not from density, so the expected
        // margin tracks that same factor; an xdpi of 240 gives 1.5.
        float dpi = activity.getResources().getDisplayMetrics().xdpi / 160f;
        for (int step = 1; step <= 7; step++) {
            activity.findViewById(R.id.content).performClick();
            // Each tap lowers the margin by 15 dp for steps one to six and the seventh resets it
            // to 0; with a factor of 1.5, step 2 expects round(-45) = -45.
            int expected = step == 7 ? 0 : Math.round(-15 * step * dpi);
            for (int id : new int[] {R.id.iconText2, R.id.iconText3}) {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) activity.findViewById(id).getLayoutParams();
                assertEquals("step " + step, expected, params.topMargin);
            }
        }

        assertShares(activity.findViewById(R.id.button), "icon.png");
    }

    @Test
    public void letterStepsCodePointsAndSavesGlyphs() throws Exception {
        LetterActivity_ activity = Robolectric.buildActivity(LetterActivity_.class).setup().get();
        // The preferences file is named after the generated activity class, which is why the test
        // can seed and read the activity's state directly.
        SharedPreferences prefs = activity.getSharedPreferences("LetterActivity_", Context.MODE_PRIVATE);
        TextView letter = activity.findViewById(R.id.letterText);
        TextView index = activity.findViewById(R.id.index_int);
        TextView hex = activity.findViewById(R.id.index_hex);
        TextView charInt = activity.findViewById(R.id.char_int);

        // Char is seeded at 100 so that the 32 asserted below shows that choosing a font restarts
        // the walk.
        prefs.edit().putInt("Char", 100).commit();
        activity.findViewById(R.id.layout).performClick();
        assertEquals("DejaVuSans.ttf", ((TextView) activity.findViewById(R.id.font)).getText().toString());
        assertEquals(SANS, font(letter));
        assertEquals("DejaVuSans", prefs.getString("Font", null));
        assertEquals(32, prefs.getInt("Char", 0));

        // One tap on the letter area advances a single code point, 32 to 33, with hex padded to
        // four lowercase digits.
        activity.findViewById(R.id.letterLayout).performClick();
        assertEquals("33", index.getText().toString());
        assertEquals("0021", hex.getText().toString());
        assertEquals("!", letter.getText().toString());

        // A number too long for an int leaves the glyph as it is.
        charInt.setText("99999999999");
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("!", letter.getText().toString());

        // A typed number jumps there.
        charInt.setText("65");
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A", letter.getText().toString());
        assertEquals("0041", hex.getText().toString());
        // The field is cleared after a jump, so the next tap with an empty field takes the save
        // path.
        assertEquals("", charInt.getText().toString());

        // With the field empty the shown glyph is saved, then the walk steps on.
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected file sits in the public Pictures folder under "Color" plus the saved font
        // name, named by the glyph's four-digit hex, 0041 for "A".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ColorDejaVuSans/0041.png");
        assertTrue(saved.length() > 0);
        // After saving 65 the walk moves to 66.
        assertEquals("66", index.getText().toString());
    }

    @Test
    public void letterSkipsTheGapsBetweenBlocks() throws Exception {
        LetterActivity_ activity = Robolectric.buildActivity(LetterActivity_.class).setup().get();
        // Seeding 8618 and tapping once lands on 8986 (0x231a), so every code point in between is
        // expected to be skipped.
        activity.getSharedPreferences("LetterActivity_", Context.MODE_PRIVATE).edit().putInt("Char", 8618).commit();
        activity.findViewById(R.id.letterLayout).performClick();
        assertEquals("8986", ((TextView) activity.findViewById(R.id.index_int)).getText().toString());
        assertEquals("231a", ((TextView) activity.findViewById(R.id.index_hex)).getText().toString());
        // Past 8600 the walk goes on by itself; let its next step land here, unrun, before the
        // test ends.
        Thread.sleep(1000);
    }

    @Test
    public void screenSetsOneFontOnAllSevenTexts() {
        ScreenActivity_ activity = Robolectric.buildActivity(ScreenActivity_.class).setup().get();
        // All seven texts are checked, and the tap target is one of them, R.id.upper.
        int[] texts = {R.id.lower, R.id.upper, R.id.numbers, R.id.medText, R.id.medText2, R.id.bigText, R.id.bigText2};
        for (String expected : new String[] {SANS, SERIF}) {
            activity.findViewById(R.id.upper).performClick();
            for (int id : texts) {
                assertEquals(expected, font((TextView) activity.findViewById(id)));
            }
        }
    }

    @Test
    public void messageMakerShowsTheTypedMessageInTheFontsAndShares() {
        MessageMakerActivity_ activity = Robolectric.buildActivity(MessageMakerActivity_.class).setup().get();
        TextView preview = activity.findViewById(R.id.featureText);
        ((TextView) activity.findViewById(R.id.message)).setText("Hello");
        assertEquals("Hello", preview.getText().toString());
        activity.findViewById(R.id.layout).performClick();
        assertEquals(SANS, font(preview));
        activity.findViewById(R.id.layout).performClick();
        assertEquals(SERIF, font(preview));
        // Idling first lets anything queued by the font taps run before the share tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertShares(activity.findViewById(R.id.button), "feature.png");
    }
}
