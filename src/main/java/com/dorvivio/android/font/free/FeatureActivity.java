/*
 * Shows a sample text that the user can restyle by tapping, and exports the result as an image to
 * share. One tap target cycles the text through every font file in the assets "fonts" folder,
 * another enlarges it in steps, and a third draws the content layout into a PNG and offers it to
 * other apps. The injected views and the click wiring are filled in by the FeatureActivity_
 * subclass once the layout is set, so these handlers rely on that subclass's onCreate having run
 * first. The only state kept between taps is the font index.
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

@EActivity(R.layout.activity_feature)
public class FeatureActivity extends Activity {
	@ViewById
	TextView featureText;
	
	@ViewById
	LinearLayout content;
	
	/**
	 * Index of the font to apply on the next tap; it wraps back to 0 after the last file, so taps
	 * cycle through the fonts.
	 */
	int position = 0;
	
	@Click
	public void layout() {
		try { 
			// The folder is listed again on each tap. If it is empty, list.get(0) throws, and the
			// catch below only prints the error.
			final List<String> list = Arrays.asList(getAssets().list("fonts"));
			
			featureText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts" + "/" + list.get(position)));
			
			position++;
			
			// With three font files, position goes 0, 1, 2 and then back to 0.
			if (position == list.size()) position = 0;
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Click
	public void iconText1() {
		// getTextSize returns pixels, while setTextSize with no unit takes sp, so the value is
		// converted first. For example, 36 px at a scaledDensity of 2 is 18 sp, and one tap makes
		// it 33 sp.
		float size = pixelsToSp(featureText.getTextSize()) + 15;
		
		// grow by 15sp, falling back to 85sp once past 200sp
		featureText.setTextSize(size > 200 ? 85 : size);
	}
	
    /**
     * Dividing by scaledDensity also removes the user's system font-scale setting, so the result
     * is in the same sp unit that setTextSize expects.
     */
    public float pixelsToSp(Float px) {
    	float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    	return px/scaledDensity;
    }
    
    /**
     * Scales by the screen's horizontal physical dpi over the 160 baseline, not by the density
     * bucket. At an xdpi of 320, 10 dp becomes 20 px.
     */
    public int dpToPx(int dp) {
       DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
       
       return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    
    /**
     * This is the inverse of dpToPx and uses the same xdpi/160 factor, rounded to a whole number.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
     }
	
	@Click
	public void button() {
		// The bitmap takes the content layout's current size, so the layout must already be
		// measured. A width or height of 0 makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.TRANSPARENT);
		
		// Renders the whole content view tree, including the restyled text, onto the bitmap.
		content.draw(c);
    	
        try {
        	// The same file in app-private storage is reused on each export. createNewFile does
        	// nothing if the file exists, and FileOutputStream then truncates it.
        	File file = new File(getFilesDir(), "feature.png");
        	file.createNewFile();
        	
        	System.out.println("file created " + file.toString());
        	
        	final FileOutputStream fileOut = new FileOutputStream(file);

        	// PNG is lossless, so Android ignores the quality argument of 90.
        	b.compress(Bitmap.CompressFormat.PNG, 90, fileOut);
        	fileOut.close();

        	final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        	shareIntent.setType("image/png");
        	
        	// The authority must match a FileProvider configured for this package. If it does not,
        	// getUriForFile throws, and the user sees the failure toast.
        	Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", file);
        	
        	// Every app that can handle the send intent gets read and write access to the content
        	// URI, so whichever target the user picks can open the image.
        	for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
        	    String packageName = resolveInfo.activityInfo.packageName;
        	    
        	    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        	}
        	
        	shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        	 
        	// The chooser lets the user pick a target each time; the request code 0 is not checked
        	// anywhere in this class.
        	startActivityForResult(Intent.createChooser(shareIntent, "Share Image"), 0 );
        }
        
        catch (Exception e) {
        	e.printStackTrace();
        	
        	Toast.makeText(this, "Failed to create a shareable image.", Toast.LENGTH_SHORT).show();
        }
	}
}
