package com.dorvivio.android.font.free;

import android.widget.EditText;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a typed message in the bundled fonts and shares it as an image: a tap on the preview
 * steps to the next font and the share button sends it, as on FeatureActivity.
 */
@EActivity(R.layout.activity_message_maker)
public class MessageMakerActivity extends FeatureActivity {
	@ViewById
	EditText message;

	@TextChange
	public void messageTextChanged() {
		featureText.setText(message.getText());
	}
}
