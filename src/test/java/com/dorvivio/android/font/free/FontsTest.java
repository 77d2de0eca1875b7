/*
 * Drives the font list and the single-font screen under Robolectric. The list must show both
 * bundled DejaVu fonts in their own typefaces and open one with its package~!~file and name as
 * extras; the font screen must title itself with the name, set the sample in that font, follow
 * typed text and the chosen size, and invert colours both ways. Both screens are checked for a
 * banner, the privacy link and up navigation.
 */
package com.dorvivio.android.font.free;

import static com.dorvivio.android.font.free.Robo.font;
import static com.dorvivio.android.font.free.Robo.nextStarted;
import static com.dorvivio.android.font.free.Robo.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {
    private static final String PACKAGE = "com.dorvivio.android.font.free";

    /**
     * The banner may be added after setup, so the test waits for the container's one child before
     * checking that it is an AdView.
     */
    private static void assertBanner(Activity activity) throws Exception {
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        waitFor(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    /**
     * The privacy item must start an ACTION_VIEW of the given page, and the home item must finish
     * the activity.
     */
    private static void assertPrivacyAndUp(ActivityController<? extends SampleActivity> controller, String page) {
        shadowOf(controller.get()).clickMenuItem(R.id.action_privacy);
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(page, privacy.getDataString());
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void fontListShowsEveryBundledFontAndOpensOne() throws Exception {
        ActivityController<SampleActivity_> controller = Robolectric.buildActivity(SampleActivity_.class).setup();
        SampleActivity_ activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows are laid out after the adapter is set, so both conditions are awaited; two rows
        // means exactly the two bundled fonts.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Fonts", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertBanner(activity);

        String[] names = {"DejaVu Sans", "DejaVu Serif"};
        String[] files = {"DejaVuSans.ttf", "DejaVuSerif.ttf"};
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.font)).getText().toString());
            // Each row's sample must carry the typeface from fonts/ plus the file name, the asset
            // path the screens load it from.
            assertEquals("fonts/" + files[i], font(list.getChildAt(i).findViewById(R.id.sample)));
        }

        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent started = nextStarted();
        assertEquals(SampleFontActivity_.class.getName(), started.getComponent().getClassName());
        // The extra joins this package and the file with ~!~, the form SampleFontActivity splits
        // to find the app and the asset.
        assertEquals(PACKAGE + "~!~DejaVuSerif.ttf", started.getStringExtra("font"));
        assertEquals("DejaVu Serif", started.getStringExtra("fontName"));

        assertPrivacyAndUp(controller, "https://policy.example/PrivacyPolicy.html");
    }

    @Test
    public void fontSampleShowsTypedTextInTheFontAtTheChosenSize() throws Exception {
        // The builder's font and fontName setters put the same extras the list sends.
        Intent intent = SampleFontActivity_.intent(RuntimeEnvironment.getApplication())
                .font(PACKAGE + "~!~DejaVuSerif.ttf").fontName("DejaVu Serif").get();
        ActivityController<SampleFontActivity_> controller = Robolectric.buildActivity(SampleFontActivity_.class, intent).setup();
        SampleFontActivity_ activity = controller.get();
        TextView sample = activity.findViewById(R.id.sample_text);
        assertEquals("DejaVu Serif", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("fonts/DejaVuSerif.ttf", font(sample));
        assertBanner(activity);

        ((TextView) activity.findViewById(R.id.editText)).setText("Hamburgefonstiv");
        assertEquals("Hamburgefonstiv", sample.getText().toString());

        Spinner sizes = activity.findViewById(R.id.sizeSpinner);
        // Spinner selection callbacks are posted, so the looper is idled before the size is read.
        sizes.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        // setTextSize takes sp while getTextSize answers pixels: an item of 24 at scaledDensity
        // 1.5 gives 36 px.
        assertEquals(Float.parseFloat((String) sizes.getSelectedItem()) * sp, sample.getTextSize(), 0.01);

        View background = activity.findViewById(R.id.background);
        // The sample starts black on white, so one tap gives white on black and a second restores
        // it.
        activity.findViewById(R.id.invert).performClick();
        assertEquals(Color.WHITE, sample.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) background.getBackground()).getColor());
        activity.findViewById(R.id.invert).performClick();
        assertEquals(Color.BLACK, sample.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());

        assertPrivacyAndUp(controller, "https://policy.example/PrivacyPolicy.html");
    }
}
