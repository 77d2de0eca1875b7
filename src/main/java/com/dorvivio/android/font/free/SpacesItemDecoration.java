/*
 * Adds even spacing around items in a grid with the given column count.
 */
package com.dorvivio.android.font.free;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{
	private int space;
	private int columns;

	public SpacesItemDecoration(int space, int columns)
    {
		this.space = space;
		this.columns = columns;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
	    int spacing = space;
	    
	    // The spacing is halved below Lollipop with integer division, so a space of 16 gives 8 and
	    // a space of 5 gives 2.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
	        spacing /= 2;
	    
		outRect.left = spacing;
		outRect.right = spacing;
		// The bottom offset is doubled so the gap between rows equals the gap between neighbouring
		// columns, where one item's right offset and the next item's left offset add up.
		outRect.bottom = spacing * 2;

		// Add top margin only for the first row to avoid double space between items
		if (parent.getChildPosition(view) < columns) {
			outRect.top = spacing;
		}
	}
}
