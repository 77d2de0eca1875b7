/*
 * Subclass of SampleFontActivity that copies the font and fontName intent extras into its fields,
 * binds its views, and routes widget events and the privacy menu item to the base methods.
 * onCreate swaps in its own notifier so init_ can register this activity and read the extras, then
 * restores the old notifier after the base onCreate and sets the layout. Every setContentView
 * override sends a notification, and that notification runs onViewChanged. IntentBuilder_ builds
 * intents with the same extra keys.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SampleFontActivity_
    extends SampleFontActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by IntentBuilder_.font/fontName and injectExtras_, which reads
     * the same literal strings, so changing one side without the other leaves the fields unset.
     */
    public static final String FONT_EXTRA = "font";
    public static final String FONT_NAME_EXTRA = "fontName";
    /**
     * Each instance owns its own notifier, and each setContentView override notifies it; it holds
     * this activity as its listener once init_ has run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class, so putBean replaces any earlier bean of the same class, and
     * getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is installed, so
        // this notifier has to be swapped in before init_ and the earlier one put back afterwards.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate, so font and fontName already hold the intent's values
        // when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after the base onCreate, so the view fields and listeners stay null
        // until this call reaches onViewChanged.
        setContentView(R.layout.activity_sample_font);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SampleFontActivity_.IntentBuilder_ intent(Context context) {
        return new SampleFontActivity_.IntentBuilder_(context);
    }

    public static SampleFontActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SampleFontActivity_.IntentBuilder_(supportFragment);
    }

    public static SampleFontActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SampleFontActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Called through the notifier after each setContentView, it assigns the view fields and
     * attaches listeners to whichever views exist. It calls setupViews last so that method sees
     * every field and listener in place. A missing id leaves that field null and skips its
     * listener.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        sampleText = ((TextView) hasViews.internalFindViewById(R.id.sample_text));
        background = ((LinearLayout) hasViews.internalFindViewById(R.id.background));
        editText = ((EditText) hasViews.internalFindViewById(R.id.editText));
        sizeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.sizeSpinner));
        adViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.ad_view_container));
        {
            View view = hasViews.internalFindViewById(R.id.invert);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        invert();
                    }
                });
            }
        }
        {
            if (sizeSpinner!= null) {
                sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onNothingSelected(AdapterView<?> parent) {
                        sizeSpinner(false, null);
                    }

                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter's item is cast to String, so the spinner must be backed by
                        // strings; onNothingSelected instead passes false and null.
                        sizeSpinner(true, ((String) parent.getAdapter().getItem(position)));
                    }
                });
            }
        }
        {
            // This looks up the same id as editText; editTextChanged runs on each text change,
            // while the before and after callbacks do nothing.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.editText));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        editTextChanged();
                    }
                });
            }
        }
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_privacy is consumed here; every other item falls through to the base
        // handler.
        switch (item.getItemId()) {
            case R.id.action_privacy:
                actionPrivacy();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null bundle or a missing key leaves the current field value untouched, while a key present
     * with a null value sets the field to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("font")) {
                font = extras_.getString("font");
            }
            if (extras_.containsKey("fontName")) {
                fontName = extras_.getString("fontName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so font and fontName follow the replacement intent rather than the
        // one the activity started with.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SampleFontActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, SampleFontActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SampleFontActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SampleFontActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public SampleFontActivity_.IntentBuilder_ font(String font) {
            return super.extra("font", font);
        }

        public SampleFontActivity_.IntentBuilder_ fontName(String fontName) {
            return super.extra("fontName", fontName);
        }

    }

}
