/*
 * Runs a local HTTP server that serves the country map and the per-country app lists and answers
 * anything else with 404, and points the app at it through SuggestionBaseUrl. The tests cover the
 * splash on launch and after a failed ad load, no splash on recreation, the title, banner and
 * stored install data, which country's list is fetched, a fresh cache used without a request,
 * store links and their failure toast, icon fetching, and the home buttons and menu. Each list
 * also names this app and an installed app, which the shown titles must leave out.
 */
package com.dorvivio.android.font.free;

import static com.dorvivio.android.font.free.Robo.nextStarted;
import static com.dorvivio.android.font.free.Robo.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivio.android.font.free.listeners.SplashListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PACKAGE = "com.dorvivio.android.font.free";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
    private final List<String> requests = new ArrayList<>();
    private final Locale locale = Locale.getDefault();
    private HttpServer server;
    private String base;

    /** The suggestions server: urls.json maps countries to lists, NAME.json is a list of apps. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back for base so that every URL in the
        // responses points at this server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The server's handler runs on its own thread while the tests read requests, so both
            // sides lock the list.
            synchronized (requests) {
                requests.add(path);
            }
            String body = null;
            if (path.equals("/urls.json")) {
                body = "{\"default\":\"" + base + "/default.json\",\"de\":\"" + base + "/de.json\",\"fr\":\""
                        + base + "/fr.json\",\"it\":\"" + base + "/it.json\"}";
            } else if (path.endsWith(".json")) {
                // Any other .json path serves the list named by its file stem, the path minus the
                // leading slash and the five characters of .json: /de.json gives de.
                body = list(path.substring(1, path.length() - 5));
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Anything else, such as an icon, gets 404; a length of -1 sends no body, where 0
            // would mean a chunked one.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The country map is expected at this base plus urls.json.
        prefs.edit().putString("SuggestionBaseUrl", base + "/").commit();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // An app reported as installed, listed in every response and never expected among the
        // shown titles.
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    /** Also waits out the splash's tasks, which run one at a time and would delay the next test's splash. */
    @After
    public void stopServer() throws Exception {
        server.stop(0);
        // Tests change the default locale, so it is put back for the next test.
        Locale.setDefault(locale);
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this countdown runs only after every task
        // queued before it; the wait gives up after 30 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
    }

    /** This app, an installed app, and org.example.NAME titled NAME. */
    private String list(String name) {
        return "[" + app(PACKAGE, "This app") + "," + app("com.example.installed", "Installed") + ","
                + app("org.example." + name, name) + "]";
    }

    private String app(String packageName, String title) {
        // Each entry carries package, title, icon, description and minsdk; the icon URL ends in
        // the title plus .png, which this server answers with 404.
        return "{\"package\":\"" + packageName + "\",\"title\":\"" + title + "\",\"icon\":\"" + base + "/icons/"
                + title + ".png\",\"description\":\"An app\",\"minsdk\":21}";
    }

    private boolean requested(String path) {
        synchronized (requests) {
            return requests.contains(path);
        }
    }

    private static ActivityController<MainActivity_> launch() {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity_.class).setup();
    }

    /** A cache fresh for a day, so that no fetch starts. */
    private void cache(String name) {
        prefs.edit().putLong("Timestamp", System.currentTimeMillis()).putString("Suggestions", list(name)).commit();
    }

    private static List<String> shownTitles(MainActivity_ activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until every adapter item has a row, so the titles read are the whole list.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private List<String> fetchedTitles(String network, String sim, Locale locale) throws Exception {
        // Removing the cache forces a fetch; the network and SIM countries and the locale then
        // decide which list comes back.
        prefs.edit().remove("Timestamp").remove("Suggestions").commit();
        Locale.setDefault(locale);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkCountryIso(network);
        shadowOf(tm).setSimCountryIso(sim);
        MainActivity_ activity = launch().get();
        waitFor(() -> prefs.contains("Suggestions"));
        // A fetch stores a fresh timestamp with the list, here within a minute of now.
        assertTrue(System.currentTimeMillis() - prefs.getLong("Timestamp", 0) < 60000);
        return shownTitles(activity);
    }

    @Test
    public void launcherShowsTheSplashUntilTheAdCloses() throws Exception {
        cache("cached");
        // The launch intent of this package resolves to MainActivity_, and launching from it shows
        // the splash as the latest dialog.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(MainActivity_.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity_.class, launch).setup();
        Splash splash = (Splash) ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        View button = splash.findViewById(R.id.button);
        // Once the ad is ready the button shows and the progress bar is gone; clicking the button
        // must then dismiss the splash.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());

        button.performClick();
        waitFor(() -> !splash.isShowing());
    }

    /** Hosts the splash with an empty interstitial ad unit id, which no ad loads for. */
    public static class NoAdHost extends Activity implements SplashListener {
        /**
         * Set by splashFinished, so the test can see the host was told.
         */
        boolean finished;
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built once and kept, so every getResources call returns the same wrapper, which
            // overrides only the interstitial id.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.interstitial ? "" : super.getString(id);
                    }
                };
            }
            return resources;
        }

        @Override
        public void splashFinished() {
            finished = true;
        }
    }

    @Test
    public void failedAdLoadDismissesTheSplashAtOnce() {
        NoAdHost host = Robolectric.buildActivity(NoAdHost.class).setup().get();
        Splash splash = new Splash(host, "");
        splash.show();
        // Idling runs whatever the failed load posted; after it the splash must be gone and the
        // host told.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
        assertTrue(host.finished);
    }

    @Test
    public void recreatedHomeShowsNoSplash() {
        cache("cached");
        ActivityController<MainActivity_> controller = launch();
        // One dialog after launch and still one after recreate: the recreated activity shows no
        // second splash.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        controller.recreate();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homeHasItsTitleBannerAndFirstInstallVersion() throws Exception {
        cache("cached");
        MainActivity_ activity = launch().get();
        assertEquals("Suggested apps",
                ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsingToolbarLayout)).getTitle().toString());
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        waitFor(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof AdView);
        // 41300 is the value the first launch is expected to store; Split must land in 0 to 9.
        assertEquals(41300, prefs.getInt("FIRST_INSTALL VERSION", -1));
        int split = prefs.getInt("Split", -1);
        assertTrue(split >= 0 && split < 10);

        // Later launches keep the version first stored.
        prefs.edit().putInt("FIRST_INSTALL VERSION", 7).commit();
        launch();
        assertEquals(7, prefs.getInt("FIRST_INSTALL VERSION", -1));
    }

    @Test
    public void suggestionsComeFromTheListOfTheCountry() throws Exception {
        // Network country beats SIM and locale: a de network with an fr SIM in Japan gives de.
        // With no network, the SIM FR, upper case, picks fr; with neither, Italy's locale picks
        // it; Japan, absent from the map, falls back to default.
        assertEquals(Arrays.asList("de"), fetchedTitles("de", "fr", Locale.JAPAN));
        assertTrue(requested("/urls.json"));
        // The row's icon is no bundled drawable, so it comes from the network.
        waitFor(() -> requested("/icons/de.png"));
        assertEquals(Arrays.asList("fr"), fetchedTitles("", "FR", Locale.JAPAN));
        assertEquals(Arrays.asList("it"), fetchedTitles("", "", Locale.ITALY));
        assertEquals(Arrays.asList("default"), fetchedTitles("", "", Locale.JAPAN));
    }

    @Test
    public void freshCacheIsShownWithoutRequestAndRowsOpenTheStore() throws Exception {
        cache("cached");
        MainActivity_ activity = launch().get();
        assertEquals(Arrays.asList("cached"), shownTitles(activity));
        // A timestamp of now counts as fresh, so the country map is never requested.
        assertFalse(requested("/urls.json"));

        View card = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.card_view);
        card.performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.cached", store.getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // none does for store links here, so the click must end in the toast.
        shadowOf(app).checkActivities(true);
        card.performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconAddressWithoutExtensionComesFromTheNetwork() throws Exception {
        // This entry has no description and an icon URL with no extension; the row must still show
        // and fetch the icon from the network.
        prefs.edit().putLong("Timestamp", System.currentTimeMillis()).putString("Suggestions", "[{\"package\":"
                + "\"org.example.plain\",\"title\":\"plain\",\"icon\":\"" + base + "/icons/plain\",\"minsdk\":21}]").commit();
        assertEquals(Arrays.asList("plain"), shownTitles(launch().get()));
        waitFor(() -> requested("/icons/plain"));
    }

    @Test
    public void buttonsAndMenuOpenTheirScreens() {
        cache("cached");
        MainActivity_ activity = launch().get();
        // Each click must start the screen named, checked one started intent at a time.
        activity.findViewById(R.id.sample).performClick();
        assertEquals(SampleActivity_.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.sendMessage).performClick();
        assertEquals(MessageMakerActivity_.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The home screen's privacy page differs from the one the font screens open.
        assertEquals("https://assets.example/PrivacyPolicy.html", privacy.getDataString());
    }
}
