/*
 * Holds one list entry, a view type with two font strings, fixed in the constructor since no
 * setters exist and read back through the getters.
 */
package com.dorvivio.android.font.free;

/**
 * Recycler view item to display a sample font
 */
public class SampleFontItem
{
    private int viewType;
    private String font;
    private String packageFont;

    public SampleFontItem(int viewType, String font, String packageFont)
    {
        this.viewType = viewType;
        this.font = font;
        this.packageFont = packageFont;
    }
    
    public int getViewType() { return viewType; }

    public String getFont()
    {
        return font;
    }
    
    public String getPackageFont()
    {
        return packageFont;
    }
}
