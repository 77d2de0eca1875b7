/*
 * Lists the font assets bundled in this app and in any installed package whose name contains this
 * app's package name. Each font appears as a card drawn in its own typeface, with an adaptive
 * banner ad under the list. setupViews configures the toolbar, posts loadBanner to the ad
 * container and starts gatherFonts, which builds SampleFontItem entries and hands them to
 * refreshList. MyRecyclerAdapter splits each item's package-plus-font key to load the typeface
 * from that package's assets, and tapping a card opens SampleFontActivity_ with a shared-element
 * transition. The adView field is shared by loadBanner and the lifecycle callbacks, which skip it
 * while it is still null.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple demonstration activity
 */
public class SampleActivity extends AppCompatActivity {

    /**
     * Must be assigned before setupViews or refreshList runs, since refreshList dereferences it
     * without a null check.
     */
    protected RecyclerView recyclerView;

    /**
     * Installed as the support action bar by setupViews, so it has to be set before that call.
     */
    protected Toolbar toolbar;

    /**
     * Hosts the banner: loadBanner clears it before adding a new AdView, and getAdSize reads its
     * width.
     */
    protected FrameLayout adViewContainer;

    /**
     * Null until loadBanner runs, which is why each lifecycle callback checks it before forwarding
     * pause, resume or destroy.
     */
    private AdView adView;
    private SharedPreferences prefs;
    /**
     * Replaced with a new adapter on every refreshList call rather than updated in place.
     */
    private MyRecyclerAdapter adapter;

    private ProgressDialog adLoading;
    private Runnable adLoadRunner;
    private WeakReference<Activity> weakReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weakReference = new WeakReference<>(this);
        prefs = getSharedPreferences(Constants.APP_PREFS, Context.MODE_PRIVATE);
    }

    // ******************************************************************
    // Activity overrides
    // ******************************************************************
    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause, and onResume resumes it only after
        // super.onResume, so it is active while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // ******************************************************************
    // Action bar
    // ******************************************************************
    protected void actionPrivacy() {
        // Opens the privacy policy page in whatever app handles ACTION_VIEW for the URI;
        // startActivity throws ActivityNotFoundException if no app does.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://policy.example/PrivacyPolicy.html"));
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar's up arrow as a back press and reports the event as handled.
        onBackPressed();
        return true;
    }

    // ******************************************************************
    // Views and fonts setup
    // ******************************************************************
    protected void setupViews() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the previous
        // line.
        getSupportActionBar().setTitle(R.string.main_test);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // loadBanner is posted to the container's message queue instead of being called directly,
        // so it runs after the current setup pass; getAdSize still falls back to the screen width
        // if the container reports zero width.
        adViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        addFonts();
    }

    protected void addFonts() {
        try {
            // Any exception thrown synchronously by gatherFonts is printed and swallowed, so setup
            // carries on without a list.
            gatherFonts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void gatherFonts() {
        List<SampleFontItem> sampleFontList = new ArrayList<>();
        // Scans every installed application, but only packages whose name contains this app's
        // package name as a substring are inspected, so this app and packages named under it
        // contribute fonts.
        List<ApplicationInfo> appInfoList = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo appInfo : appInfoList) {
            String packageName = appInfo.packageName;
            if (packageName.contains(getPackageName())) {
                try {
                    Resources resources = getPackageManager().getResourcesForApplication(packageName);

                    List<String> listForPackageFonts = new ArrayList<>();
                    List<String> listForXmlFonts = new ArrayList<>();

                    String[] fonts;
                    // Each file under the package's assets/fonts folder becomes a key of the form
                    // package~!~file, which the adapter later splits on ~!~ to find the package
                    // and the asset again; names containing NUMERALS are left out.
                    fonts = resources.getAssets().list("fonts");
                    for(String font : fonts){
                        if(!font.contains("NUMERALS")){
                            listForPackageFonts.add(packageName + "~!~" + font);
                        }
                    }

                    String[] xmlFont;
                    // Descriptors under assets/xml supply the display names and are paired with
                    // font keys by position, so the nth xml file names the nth font file in
                    // listing order.
                    xmlFont = resources.getAssets().list("xml");
                    for(String font : xmlFont){
                        if(!font.contains("NUMERALS")){
                            listForXmlFonts.add(font);
                        }
                    }

                    try {
                        int index = 0;
                        for(String font : listForXmlFonts){
                            // If there are more xml descriptors than font files, get throws
                            // IndexOutOfBoundsException, which is not an IOException; the outer
                            // handler catches it, ending this package's loop while already added
                            // items stay.
                            String packagePlusFont = listForPackageFonts.get(index++);
                            String text = readTextFile(resources.getAssets().open("xml/" + font));
                            // The name runs from just after displayname=" to the next double
                            // quote: the 12-character marker plus 1 for the opening quote gives
                            // the offset 13, so displayname="Sample Serif" yields Sample Serif.
                            String displayName = text.substring(text.indexOf("displayname=") + 13, text.indexOf("\"", text.indexOf("displayname=") + 13));
                            // View type 1 marks a font card; the adapter treats every other type
                            // as a native ad slot.
                            sampleFontList.add(new SampleFontItem(1, displayName, packagePlusFont));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Called even when nothing was found, so an empty list still gets an adapter.
        refreshList(sampleFontList);
    }

    protected void refreshList(List<SampleFontItem> sampleFontList) {
        adapter = new MyRecyclerAdapter(this, sampleFontList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    // ******************************************************************
    // Support methods
    // ******************************************************************
    private String readTextFile(InputStream inputStream) {
        // Reads the stream to its end in 1 KB chunks; on an IOException it returns whatever was
        // read so far, decoded with the platform default charset.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {

        }
        return outputStream.toString();
    }

    // ******************************************************************
    // Recycler view setup
    // ******************************************************************
    private void populateAdType(NativeAdViewHolder adViewHolder) {
        // Native ad rows take no data from the list; the holder does its own binding.
        adViewHolder.bindAd();
    }

    /**
     * Keeps a reference to the list given to refreshList and reads item view types and counts
     * straight from it.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<SampleFontItem> fontItemList;
        private Context mContext;

        public MyRecyclerAdapter(Context context, List<SampleFontItem> sampleFontList) {
            this.fontItemList = sampleFontList;
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 inflates a font card; any other value inflates the native ad layout.
            if (viewType != 1) {

                View itemListViewGrid = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_native, parent, false);
                return new NativeAdViewHolder(itemListViewGrid, parent.getContext());
            } else {

                View itemListViewGrid = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sample, parent, false);
                return new MyHolder(itemListViewGrid);
            }
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder.getItemViewType() != 1) {
                SampleActivity.this.populateAdType((NativeAdViewHolder) holder);
            } else {
                final MyHolder myHolder = (MyHolder) holder;
                // Looks the item up by the holder's adapter position rather than by the position
                // argument.
                final SampleFontItem item = fontItemList.get(myHolder.getAdapterPosition());
                try {
                    // split[0] is the owning package and split[1] the file under its fonts folder;
                    // if the package is gone or the asset cannot be opened, the exception is
                    // printed and the recycled view keeps its previous typeface.
                    String[] split = item.getPackageFont().split("~!~");
                    Resources resources = getPackageManager().getResourcesForApplication(split[0]);
                    Typeface typeface = Typeface.createFromAsset(resources.getAssets(), "fonts/" + split[1]);
                    myHolder.sample.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                myHolder.font.setText(item.getFont());
                // The click captures this item and holder, then passes the full package-plus-font
                // key and the display name to the detail screen.
                myHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSampleFontActivityWithTransition(SampleActivity.this, myHolder.font, item.getPackageFont(), item.getFont());
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each item's own viewType decides which holder onCreateViewHolder builds for that
            // row.
            return fontItemList.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return this.fontItemList != null ? this.fontItemList.size() : 0;
        }

        /**
         * Launch a {@link SampleFontActivity_} with a shared element transition.
         *
         * @param activity Activity to start new {@link SampleFontActivity_} from
         * @param language View of clicked language for use as Shared Element
         */
        private void startSampleFontActivityWithTransition(Activity activity, View language, String packagePlusFont, String fontName) {
            // The tapped font-name view is the shared element, matched on the detail screen
            // through the transition_toolbar name.
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            TransitionHelper.createSafeTransitionParticipants(activity, false,
                                    new Pair<>(language, activity.getString(R.string.transition_toolbar)))
                    );
            // The key and display name travel as intent extras through the builder's font and
            // fontName setters.
            Intent sampleFontIntent = SampleFontActivity_.intent(activity).font(packagePlusFont).fontName(fontName).get();
            ActivityCompat.startActivity(activity, sampleFontIntent, options.toBundle());
        }

    }

    /**
     * Looks up the card's three views once per inflated layout, so binding needs no further
     * findViewById calls.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        protected CardView card;
        protected TextView sample, font;

        public MyHolder(View view) {
            super(view);
            this.card = view.findViewById(R.id.card_view);
            this.sample = view.findViewById(R.id.sample);
            this.font = view.findViewById(R.id.font);
        }

    }

    private void loadBanner() {
        // Each call puts a new AdView into the container in place of any earlier one; the ad unit
        // id is set before loadAd.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // The size is set once the view is attached, using the container's current width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();
        // Zero width means the container has not been measured yet, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to density-independent units: a 1080-pixel container at density 3.0 asks
        // for a 360 dp wide banner, and the SDK picks the anchored adaptive height for that width.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
