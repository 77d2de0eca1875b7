/*
 * Previews three lines of icon text that the user can restyle by tapping, and exports the
 * arrangement as an image to share. One target applies the next font from the assets "fonts"
 * folder to all three lines at once. Tapping the content area moves the second and third lines up
 * in 15 dp steps. Tapping a line enlarges it, and a button draws the content layout into a PNG and
 * offers it to other apps. The IconActivity_ subclass fills in the views and click wiring after
 * the layout is set. The state kept between taps is the font index and the top margin.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@EActivity(R.layout.activity_icon)
public class IconActivity extends Activity {
	@ViewById
	TextView iconText1;
	
	@ViewById
	TextView iconText2;
	
	@ViewById
	TextView iconText3;
	
	@ViewById
	LinearLayout content;
	
	/**
	 * Index of the next font in the assets listing; after the last file it wraps to 0.
	 */
	int position = 0;
	
	/**
	 * Top margin in dp, kept between 0 and -90.
	 */
	int margin = 0;
	
	@Click
	public void layout() {
		try { 
			final List<String> list = Arrays.asList(getAssets().list("fonts"));
			
			// A single Typeface is built and applied to all three lines, so they always show the
			// same font. An empty folder makes list.get throw, and the catch only prints the
			// error.
			Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts" + "/" + list.get(position));
			
			iconText1.setTypeface(typeface);
			iconText2.setTypeface(typeface);
			iconText3.setTypeface(typeface);
			
			position++;
			
			if (position == list.size()) position = 0;
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Click
	public void content() {
		// The margin runs 0, -15, -30 and so on to -90. The next step gives -105, which is below
		// -100 and resets to 0, so seven positions cycle.
		margin -= 15;
		
		if (margin < -100) margin = 0;
		
		// The cast needs iconText2's parent to be a LinearLayout. The params object is changed in
		// place.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconText2.getLayoutParams();
		
		// The negative dp value is converted to pixels. At an xdpi of 320, -15 dp becomes -30 px
		// and pulls the line upward.
		layoutParams.setMargins(0, dpToPx(margin), 0, 0);
		
		iconText2.setLayoutParams(layoutParams);
		// iconText3 gets the same params object as iconText2, so the two lines share one margin
		// setting afterwards.
		iconText3.setLayoutParams(layoutParams);
	}

	// each size handler grows the text by 15sp, falling back to 85sp once past 200sp
	@Click
	public void iconText1() {
		// getTextSize returns pixels, so it is converted to sp before 15 is added. 36 px at a
		// scaledDensity of 2 becomes 18 sp, then 33 sp.
		float size = pixelsToSp(iconText1.getTextSize()) + 15;
		
		iconText1.setTextSize(size > 200 ? 85 : size);
	}
	
	@Click
	public void iconText2() {
		float size = pixelsToSp(iconText2.getTextSize()) + 15;
		
		iconText2.setTextSize(size > 200 ? 85 : size);
	}
	
	@Click
	public void iconText3() {
		float size = pixelsToSp(iconText3.getTextSize()) + 15;
		
		iconText3.setTextSize(size > 200 ? 85 : size);
	}
	
    /**
     * Dividing by scaledDensity also removes the user's font-scale setting, which gives the sp
     * unit that setTextSize uses by default.
     */
    public float pixelsToSp(Float px) {
    	float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    	return px/scaledDensity;
    }
    
    /**
     * Uses the horizontal physical dpi over the 160 baseline, so the result follows the real
     * screen density rather than its bucket.
     */
    public int dpToPx(int dp) {
       DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
       
       return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    
    /**
     * Inverse of dpToPx with the same xdpi/160 factor, rounded to a whole number.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
     }
	
	@Click
	public void button() {
		// The bitmap uses the content layout's measured size; a zero width or height makes
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(b);
		c.drawColor(Color.TRANSPARENT);
		
		content.draw(c);
    	
        try {
        	// The same private file is reused and truncated on each export, so only the latest
        	// image is kept.
        	File file = new File(getFilesDir(), "icon.png");
        	file.createNewFile();
        	
        	System.out.println("file created " + file.toString());
        	
        	final FileOutputStream fileOut = new FileOutputStream(file);

        	// PNG is lossless, so the quality argument of 90 has no effect.
        	b.compress(Bitmap.CompressFormat.PNG, 90, fileOut);
        	fileOut.close();

        	final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        	shareIntent.setType("image/png");
        	
        	// The authority has to match a configured FileProvider. Otherwise getUriForFile
        	// throws, and the toast below reports the failure.
        	Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", file);
        	
        	// Read and write access is granted to every app that can receive the send intent, so
        	// the chosen target can open the image URI.
        	for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
        	    String packageName = resolveInfo.activityInfo.packageName;
        	    
        	    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        	}
        	
        	shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        	 
        	startActivityForResult(Intent.createChooser(shareIntent, "Share Image"), 0 );
        }
        
        catch (Exception e) {
        	e.printStackTrace();
        	
        	Toast.makeText(this, "Failed to create a shareable image.", Toast.LENGTH_SHORT).show();
        }
	}
}
