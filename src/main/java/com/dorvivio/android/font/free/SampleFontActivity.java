package com.dorvivio.android.font.free;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * One font up close. It keeps the font list's toolbar, up navigation, privacy item and banner, and
 * shows a sample in the font it was started with.
 */
public class SampleFontActivity extends SampleActivity {

    protected TextView sampleText;

    protected LinearLayout background;

    protected EditText editText;

    protected Spinner sizeSpinner;

    /**
     * "package~!~file", as SampleActivity.gatherFonts builds it.
     */
    protected String font;

    protected String fontName;

    /**
     * Runs from setupViews in place of the font list: the title is the font's name and the sample
     * is set in that font, loaded as the list's rows load it.
     */
    @Override
    protected void addFonts() {
        getSupportActionBar().setTitle(fontName);
        try {
            String[] split = font.split("~!~");
            Resources resources = getPackageManager().getResourcesForApplication(split[0]);
            sampleText.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/" + split[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void editTextChanged() {
        sampleText.setText(editText.getText());
    }

    /**
     * A selected item is a size in sp; with nothing selected the size stays.
     */
    protected void sizeSpinner(boolean selected, String size) {
        if (selected) {
            sampleText.setTextSize(Float.parseFloat(size));
        }
    }

    /**
     * Swaps the sample's text and background colours, so a second tap swaps them back.
     */
    protected void invert() {
        int textColor = sampleText.getCurrentTextColor();
        sampleText.setTextColor(((ColorDrawable) background.getBackground()).getColor());
        background.setBackgroundColor(textColor);
    }
}
