/*
 * Home screen that shows a splash, an adaptive banner ad and a list of suggested apps. onCreate
 * initializes the Mobile Ads SDK, stores a random 0–9 under "Split", records the first installed
 * version code once and shows a Splash unless saved state marks it as shown. init() needs the view
 * fields already set. It loads the banner after layout and fills the RecyclerView either from
 * suggestions cached within the last day or through two chained Volley requests: first a JSON
 * object mapping country codes to list URLs, then the JSON array at the chosen URL, which is
 * cached and shown. Tapping a suggestion opens its market page, and this app and installed apps
 * are left out of the list.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorvivio.android.font.free.fragments.SuggestItem;
import com.dorvivio.android.font.free.listeners.SplashListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SplashListener {

	/**
	 * Item view type given to every suggestion built here; the adapter inflates any other type as
	 * a native ad row.
	 */
	private final int VIEW_TYPE_SUGGESTION = 1;
	protected Toolbar toolbar;
	protected RecyclerView recyclerView;
	private MainRecyclerAdapter adapter;
	protected CoordinatorLayout rootLayout;
	protected CollapsingToolbarLayout collapsingToolbarLayout;
	protected FrameLayout adViewContainer;
	private ProgressDialog adLoading;
	protected Button sample;
	private AdView adView;
	private AdRequest adRequest;
	private SharedPreferences prefs;
	private PackageManager pm;
	private int fragmentId;
	private Runnable adLoadRunner;
	/**
	 * sample() starts the next screen from the activity held here.
	 */
	private WeakReference<Activity> weakReference;
	TelephonyManager tm;
	boolean alarm = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		weakReference = new WeakReference<Activity>(this);
		pm = getPackageManager();
		prefs = getSharedPreferences(Constants.APP_PREFS, MODE_PRIVATE);
		Random random = new Random();
		// Overwritten on every creation with a value from 0 to 9.
		prefs.edit().putInt("Split", random.nextInt(10)).apply();
		// Recorded only once; 0 is stored when this package's own info cannot be found.
		if(!prefs.contains(Constants.PREF_FIRST_INSTALL_VERSION)) {
			try {
				PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
				prefs.edit().putInt(Constants.PREF_FIRST_INSTALL_VERSION, packageInfo.versionCode).apply();
			} catch (PackageManager.NameNotFoundException e) {
				prefs.edit().putInt(Constants.PREF_FIRST_INSTALL_VERSION, 0).apply();
			}
		}
		// onSaveInstanceState stores "AdShown" as true, so a recreated activity, e.g. after
		// rotation, skips the splash; a fresh start shows it.
		if(savedInstanceState == null || !savedInstanceState.getBoolean("AdShown", false)) {
			Splash splash = new Splash(this, getString(R.string.interstitial));
			splash.show();
		}
	}

	protected void init() {
		setSupportActionBar(toolbar);
		collapsingToolbarLayout.setTitle(getString(R.string.main_suggest));
		collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

		// Posted so the container has been measured before getAdSize reads its width.
		adViewContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBanner();
			}
		});
		// 24*60*60*1000 is 86,400,000 ms, one day; a missing fetch time reads as 0, which is older
		// than that, so the first run fetches.
		long timestamp = System.currentTimeMillis()-(24*60*60*1000);
		if(prefs.getLong(Constants.PREF_SUGGESTION_TIME, 0) < timestamp) {
			getSuggestionUrl();
		}
		else {
			// A missing cache parses as an empty array and shows an empty list.
			String jsonString = prefs.getString(Constants.PREF_SUGGESTIONS, "[]");
			try {
				addSuggestions(new JSONArray(jsonString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("AdShown", true);
		super.onSaveInstanceState(outState);
	}

	/**
	 * This variant has an empty body and does not call super, so it saves nothing.
	 */
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

	}

	public void onPause() {
		// adView stays null until loadBanner runs, which is why each lifecycle callback checks it.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void splashFinished() {
	}

	protected void actionPrivacy() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://assets.example/PrivacyPolicy.html"));
		startActivity(intent);
	}

	protected void sample() {
		SampleActivity_.intent(weakReference.get()).start();
	}

	protected void sendMessage() {
		MessageMakerActivity_.intent(this).start();
	}

	/**
	 * Waits half a second on the calling thread before opening the target.
	 */
	protected void adPlayStore(String url, ComponentName comp) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		playStore(url, comp);
	}

	private void getSuggestionUrl() {
		// The base URL can be replaced through the "SuggestionBaseUrl" preference; the
		// suggest_urls string is appended to it.
		String jsonUrl = prefs.getString("SuggestionBaseUrl", "https://assets.example/suggestions/") + getString(R.string.suggest_urls);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(jsonUrl, null, new MyUrlSuccessListener(), null);
		// Access the RequestQueue through your singleton class.
		VolleySingleton.instance(this).getRequestQueue().add(jsonObjectRequest);
	}

	class MyUrlSuccessListener implements Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			String json = getString(R.string.suggest_json);
			// The country falls back from network to SIM to device locale and is lowercased to
			// match the response keys, e.g. "US" becomes "us".
			String countryCode = tm.getNetworkCountryIso();
	        if(TextUtils.isEmpty(countryCode)) {
	        	countryCode = tm.getSimCountryIso();
	        }
	        if(TextUtils.isEmpty(countryCode)) {
	        	countryCode = Locale.getDefault().getCountry();
	        }
	        countryCode = countryCode.toLowerCase();
			try {
				// Picks the country's list URL, else the "default" one; if the lookup throws, the
				// URL from the suggest_json resource stays.
				if (response.has(countryCode)) {
					json = response.getString(countryCode);
				} else {
					json = response.getString("default");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getSuggestionJson(json);
		}
	}

	private void getSuggestionJson(String jsonUrl) {
		// Errors are only printed, so the current list stays as it is.
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(jsonUrl, new MySuccessListener(), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		});
		VolleySingleton.instance(this).getRequestQueue().add(jsonArrayRequest);
	}

	protected void addSuggestions(JSONArray response) {
		try {
			List<SuggestItem> suggestItemList = new ArrayList<>();
			// Entries for this app or any installed package are skipped; description is optional,
			// but a missing icon, title, package or minsdk throws, and the catch below then drops
			// the whole list.
			for (int i = 0; i < response.length(); i++) {
				JSONObject jsonObject = response.getJSONObject(i);
				// Skip this app and apps that are already installed
				if (!getPackageName().equalsIgnoreCase(jsonObject.getString("package"))
						&& !isAppExists(jsonObject.getString("package"))) {
					String des = "";
					if (jsonObject.has("description"))
						des = jsonObject.getString("description");
					SuggestItem si = new SuggestItem(
					VIEW_TYPE_SUGGESTION
					,
					jsonObject.getString("icon")
					,
					jsonObject.getString
					("title"),
					des
					,
					jsonObject.getString("package")
					,
					jsonObject.getInt("minsdk"));
					suggestItemList.add(si);
				}
			}

			// A new adapter replaces any earlier list each time suggestions arrive.
			adapter = new MainRecyclerAdapter(this, suggestItemList);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			recyclerView.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MySuccessListener implements Response.Listener<JSONArray> {
		@Override
		public void onResponse(JSONArray response) {
			// Caches the raw array with its fetch time so init() can reuse it for a day.
			SharedPreferences.Editor editor = getSharedPreferences(Constants.APP_PREFS, MODE_PRIVATE).edit();
			editor.putString(Constants.PREF_SUGGESTIONS, response.toString());
			editor.putLong(Constants.PREF_SUGGESTION_TIME, System.currentTimeMillis());
			editor.apply();
			addSuggestions(response);
		}
	}

	/**
	 * True only when PackageManager finds non-null info for the package.
	 */
	private boolean isAppExists(String packageName) {
		boolean exists = true;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			if (packageInfo == null) exists = false;
		} catch (PackageManager.NameNotFoundException e) {
			exists = false;
		}
		return exists;
	}

	private boolean isPluginInstalled() {
		boolean exists = true;
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.dorvivio.android.font.foundation", 0);
			if (packageInfo == null)
				exists = false;
		} catch (PackageManager.NameNotFoundException e) {
			exists = false;
		}
		return exists;
	}

	/**
	 * True only when the plugin package is installed and its versionName equals this app's package
	 * name, ignoring case.
	 */
	private boolean isThisPluginInstalled() {
		boolean exists = true;
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.dorvivio.android.font.foundation", 0);
			if (packageInfo == null) exists = false;
			else if(!packageInfo.versionName.equalsIgnoreCase(getPackageName())) {
				exists = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			exists = false;
		}
		return exists;
	}

	/**
	 * Like isThisPluginInstalled, but accepts any plugin versionName that starts with the free
	 * package prefix.
	 */
	private boolean fontsFreePlugin() {
		boolean exists = true;
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.dorvivio.android.font.foundation", 0);
			if (packageInfo == null) exists = false;
			else if(!packageInfo.versionName.startsWith("com.dorvivio.android.font.free")) {
				exists = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			exists = false;
		}
		return exists;
	}

	/**
	 * With a null URL the intent carries no action or data, only the component if one is given;
	 * any failure to start shows the error toast.
	 */
	private void playStore(String url, ComponentName comp) {
		try {
			Intent i = new Intent();
			if(url != null) {
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
			}
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(comp != null)
				i.setComponent(comp);
			this.startActivity(i);
		} catch (Exception e) {
			Toast.makeText(this, R.string.main_error, Toast.LENGTH_SHORT).show();
		}
	}

	private void populateAdType(NativeAdViewHolder holder) {
		holder.bindAd();
	}

	class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Context mContext;
		private List<SuggestItem> suggestItemList;

		public MainRecyclerAdapter(Context context, List<SuggestItem> suggestItemList) {
			this.suggestItemList = suggestItemList;
			this.mContext = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Any view type other than VIEW_TYPE_SUGGESTION is inflated as a native ad.
			if (viewType != VIEW_TYPE_SUGGESTION) {
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_native, viewGroup, false);
				return new NativeAdViewHolder(view, viewGroup.getContext());
			} else {
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_suggest, viewGroup, false);
				return new MainViewHolder(view);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			// Reads the item by getAdapterPosition rather than the passed index; ad rows fetch it
			// too but do not use it.
			final SuggestItem suggestItem = suggestItemList.get(viewHolder.getAdapterPosition());
			if (viewHolder.getItemViewType() != VIEW_TYPE_SUGGESTION) {
				populateAdType((NativeAdViewHolder) viewHolder);
			} else {
				MainViewHolder mainViewHolder = (MainViewHolder) viewHolder;
				mainViewHolder.title.setText(Html.fromHtml(suggestItem.getTitle()));
				String url = suggestItem.getIconUrl();
				try {
					// Takes the name between the last "/" and the last ".", e.g. ".../app_icon.png"
					// gives "app_icon". A URL with no "." after the last "/" throws, falling back to
					// the network image.
					String file = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
					// getIdentifier returns 0 when no drawable has that name.
					int resID = getResources().getIdentifier(file, "drawable", getPackageName());
					// Throws when no bundled drawable exists, falling back to the network image
					getResources().getResourceName(resID);
					mainViewHolder.imageView.setImageResource(resID);
					mainViewHolder.imageView.setDefaultImageResId(resID);
				} catch (Exception e) {
					mainViewHolder.imageView.setImageUrl(url, VolleySingleton.instance(mContext).getImageLoader());
				}
				mainViewHolder.card.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The suggestion's package name fills the MARKET_URL format.
						String url = String.format(Constants.MARKET_URL, suggestItem.getPackageName());
						playStore(url, null);
					}
				});
			}
		}

		/**
		 * Each item's own type decides its row layout; addSuggestions only creates suggestion
		 * items.
		 */
		public int getItemViewType(int position) {
			return suggestItemList.get(position).getViewType();
		}

		@Override
		public int getItemCount() {
			// Zero before any list is set.
			return (suggestItemList != null ? suggestItemList.size() : 0);
		}
	}

	class MainViewHolder extends RecyclerView.ViewHolder {
		protected NetworkImageView imageView;
		protected TextView title;
		protected CardView card;

		public MainViewHolder(View itemView) {
			super(itemView);
			card = itemView.findViewById(R.id.card_view);
			title = itemView.findViewById(R.id.title);
			imageView = itemView.findViewById(R.id.icon);
		}

	}

	private void loadBanner() {
		// A fresh AdView replaces whatever the container held.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner));
		adViewContainer.removeAllViews();
		adViewContainer.addView(adView);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
	}

	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		// Width comes from the container once measured, else from the whole screen, and is
		// converted to dp, e.g. 1080 px at density 2.625 gives 411.
		float adWidthPixels = adViewContainer.getWidth();
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		int adWidth = (int) (adWidthPixels / density);
		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
}
