/*
 * Previews font glyphs one code point at a time and saves each rendered glyph as a PNG. layout()
 * applies the next font from the fonts asset folder to the preview and resets the stored
 * character. letterLayout() advances the code point kept under "Char" in this activity's
 * preferences. button() either jumps to a typed code point or captures the preview and then
 * advances. Above 8600, letterLayout and button call each other through nextCharacter, so capture
 * and advance repeat until the end value; the view fields must be assigned before any of these
 * run.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class LetterActivity extends Activity {
	
	TextView letterText;
	TextView indexInt;
	TextView indexHex;
	TextView font;
	EditText charInt;
	/**
	 * Index of the font to apply on the next layout() call; it wraps back to 0 after the last
	 * asset, so repeated taps cycle through the fonts.
	 */
	int position = 0;
	Handler handler;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	public void layout() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
        try {
        	// The asset list is read again on every call; if it is empty, get(0) throws and the
        	// catch below leaves the preview unchanged.
        	List<String> fonts = Arrays.asList(getAssets().list("fonts"));
			String f = fonts.get(position);
			font.setText(f);
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+f);
			// Drops the last four characters as the extension, e.g. "Sample.ttf" becomes "Sample";
			// button() uses this name for the output folder.
			sp.edit().putString("Font", f.substring(0,f.length()-4)).apply();
			letterText.setTypeface(tf);
			position++;
			if(position == fonts.size()) {
				position = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Runs even when loading failed, so the next letterLayout() restarts at 33, the code point
        // after 32.
        sp.edit().putInt("Char", 32).apply();
	}

	public void letterLayout(){
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		int val = sp.getInt("Char", 32);
		val++;
		// Skip the gaps between the emoji blocks
		if(val == 8619) val = 8986;
		else if(val == 9204) val = 9728;
		else if(val == 10161) val = 10548;
		else if(val == 10550) val = 11013;
		else if(val == 11094) val = 127344;
		else if(val == 127569) val = 127744;
		else if(val == 128767) {
			// At this value the toast shows, but the value is still stored and displayed; the
			// auto-advance check below excludes it, so the loop stops here.
			Toast.makeText(this, "Emojis Finished", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
		sp.edit().putInt("Char", val).apply();
		String t = "&#"+val; //$NON-NLS-1$
		letterText.setText(Html.fromHtml(t));
		String h = Integer.toHexString(val);
		// Left-pads to four hex digits: "41" becomes "000041", and substring(2) keeps "0041"; four
		// or more digits stay as they are.
		if(h.length() < 4) h = ("0000" + h).substring(h.length()); //$NON-NLS-1$
		indexHex.setText(h);
		indexInt.setText(val+""); //$NON-NLS-1$
		// Only code points strictly between 8600 and 128767 chain into capture-and-advance; below
		// that range each tap moves one step.
		if(val > 8600 && val < 128767) {
			nextCharacter();
		}
	}

	public void nextCharacter() {
		try {
			Thread.sleep(200);
		} catch (Exception e) {
		}
		button();
	}
	
	public void button() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		// A typed number jumps there without capturing; empty input captures the current glyph and
		// then advances.
		if(charInt.getText() != null && charInt.getText().length() > 0) {
			int val;
			try {
				val = Integer.parseInt(charInt.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(this, "Not a character number.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stored as typed, so the next letterLayout() continues from this value; clearing the
			// box makes the next tap capture.
			sp.edit().putInt("Char", val).apply();
			charInt.setText(""); //$NON-NLS-1$
			String t = "&#"+val; //$NON-NLS-1$
			letterText.setText(Html.fromHtml(t));
			String h = Integer.toHexString(val);
			if(h.length() < 4) h = ("0000" + h).substring(h.length()); //$NON-NLS-1$
			indexHex.setText(h);
			indexInt.setText(val+""); //$NON-NLS-1$
		}
		else{
			// createBitmap needs a positive size, so capture is skipped until the view has been
			// laid out; the advance at the end still happens.
			if(letterText.getWidth() > 0 && letterText.getHeight() > 0) {
				Bitmap  bitmap = Bitmap.createBitmap (letterText.getWidth(), letterText.getHeight(), Bitmap.Config.ARGB_8888);
		        Canvas canvas = new Canvas (bitmap);
		        canvas.drawColor (Color.TRANSPARENT);
		        letterText.draw(canvas);
		        try {
		 			int num = sp.getInt("Char", 32);
		 			String f = sp.getString("Font", "ColorFont");
					String hex = Integer.toHexString(num);
					if(hex.length() < 4) hex = ("0000" + hex).substring(hex.length()); //$NON-NLS-1$
		 			// Targets Pictures/Color<font>/<hex>.png, e.g. font "Sample" and code point
		 			// 0x41 give ColorSample/0041.png; an existing file is overwritten.
		 			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Color"+f+"/"+hex+".png");
		 			if (!file.getParentFile().exists()) {
		 			    file.getParentFile().mkdirs();
		 			}
		 			file.createNewFile();

		 			System.out.println("file created "+file.toString());
		 			FileOutputStream fOut = new FileOutputStream(file);
		 			// PNG is lossless, so the quality argument of 90 has no effect.
		 			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
		 			fOut.flush();
		 			fOut.close();
		 		} 
		        catch(Exception e) {
		        	e.printStackTrace();
		        	Toast.makeText(this, "Failed to create a shareable image.", Toast.LENGTH_SHORT).show();
		        }
			}
	        // Advances even when the capture failed or was skipped.
	        letterLayout();
		}
	}
}
