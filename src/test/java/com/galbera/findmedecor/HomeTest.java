/*
 * Drives the app's launch routing, Home's professionals list (paging, sort, empty and failing
 * pages), the no-connection screen and the back-button confirmation under Robolectric, against a
 * backend reloaded from its seed before each test. firstRun goes through the splash, whose first
 * fetch stores page 1, then opens Home; home waits for the Portfolio fetch so no request is left
 * pending. useSeed trims or corrupts the seed's professionals and reloads the backend before
 * anything is launched, so the first fetch already sees the changed data. routeFromSplash pushes
 * the splash's animation along until it routes, then returns the intent it started.
 */
package com.galbera.findmedecor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.galbera.findmedecor.Activity.AppIntroActivity;
import com.galbera.findmedecor.Activity.HomeActivity;
import com.galbera.findmedecor.Activity.NoInternetDialogActivity;
import com.galbera.findmedecor.Activity.SplashScreenActivity;
import com.galbera.findmedecor.Adapter.VendorsAdapter;
import com.galbera.findmedecor.Api.FetchVendorData;
import com.galbera.findmedecor.Fragments.VendorFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Blogs;
import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.Model.Vendors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** Launch, Home's professionals, sort, connection lost, leaving Home. */
public class HomeTest extends AppTestSupport {

    private static final String LISTING = "profile_search/profilelisting.json";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // These statics outlive a test, so a page counter left at 2 by an earlier scroll would
        // make the next fetch ask for a later page.
        VendorsAdapter.page = 1;  // statics: a new process starts with these
        FetchVendorData.total_page = 1;
    }

    @Test
    public void firstRunOpensIntroAndLaterRunOpensHome() throws Exception {
        ActivityController<SplashScreenActivity> first = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash's own fetch stores one page; the seed's 14 professionals give pages of 10 and
        // 4.
        idleUntil(() -> new Vendors().getCount() == 10);
        assertEquals("0", lastRequest(LISTING).get("page"));
        // With no blog stored the splash routes to the intro; after a Blogs row is saved it routes
        // straight to Home.
        Intent intro = routeFromSplash(first);
        assertEquals(AppIntroActivity.class.getName(), intro.getComponent().getClassName());
        AppIntroActivity introScreen = Robolectric.buildActivity(AppIntroActivity.class, intro).setup().get();
        // The intro's start button both starts Home and finishes the intro.
        introScreen.findViewById(R.id.intro_start_button).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(introScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(introScreen.isFinishing());

        new Blogs().save();  // blog id 1
        ActivityController<SplashScreenActivity> later = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), routeFromSplash(later).getComponent().getClassName());
    }

    @Test
    public void professionalsShowStoredVendorsAndScrollingAppendsNextPage() throws Exception {
        RecyclerView list = homeList(firstRun());
        // Ten stored vendors plus a trailing loading row of view type 1, because page 1 of 2 is
        // not the last.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(10));  // loading row

        // Scrolling far past the end brings the loading row into view, which raises the page
        // counter and fetches the next page.
        list.scrollBy(0, 100000);
        // 10 from page 1 plus the last 4 gives 14, with the loading row replaced.
        idleUntil(() -> VendorFragment.vendorList.size() == 14);
        assertEquals("2", lastRequest(LISTING).get("page"));
        assertFalse(VendorFragment.vendorList.contains(null));  // last page: no loading row
    }

    @Test
    public void sortByRatingRefetchesFirstPageHighestFirst() throws Exception {
        HomeActivity home = firstRun();
        home.findViewById(R.id.btn_sort_by).performClick();
        // The sort dialog is added by a fragment transaction, which only commits once the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sortBy = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("sort_by");
        ((ListView) sortBy.getDialog().findViewById(R.id.sort_by_list_view)).performItemClick(null, 1, 1);

        // Sort position 1 is rating; the refetch first clears the list, so the wait also needs a
        // real vendor at the top, not just the right size.
        idleUntil(() -> VendorFragment.vendorList.size() == 11 && VendorFragment.vendorList.get(0) != null);
        // A sort goes to the filter endpoint, not the listing, and restarts at page 1.
        assertEquals("rating", lastRequest("profile_search/profile_search_filter.json").get("sort_by"));
        assertEquals("1", lastRequest("profile_search/profile_search_filter.json").get("page"));
        List<Vendors> vendors = VendorFragment.vendorList;
        assertEquals(5, vendors.get(0).rating, 0);
        for (int i = 1; i < 10; i++) assertTrue(vendors.get(i - 1).rating >= vendors.get(i).rating);
        assertNull(vendors.get(10));  // page 1 of 2
    }

    @Test
    public void disconnectOnHomeOpensNoInternetScreenAndConnectClosesIt() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waiting for the Portfolio tab's projects means Home's own fetches are done before
        // connectivity changes.
        idleUntil(() -> new Projects().getAllProjectsCount() > 0);
        app.sendBroadcast(connectivity(NetworkInfo.DetailedState.DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NoInternetDialogActivity.class.getName(), shown.getComponent().getClassName());

        // Home pauses, the new screen comes up and Home then stops, in the order a device uses.
        home.pause();
        ActivityController<NoInternetDialogActivity> screen = Robolectric.buildActivity(NoInternetDialogActivity.class, shown).setup();
        home.stop();
        assertSame(screen.get(), NoInternetDialogActivity.getInstance());
        app.sendBroadcast(connectivity(NetworkInfo.DetailedState.CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen clears its static instance, so a later broadcast does not act on a
        // dead activity.
        assertNull(NoInternetDialogActivity.getInstance());
    }

    @Test
    public void backOnHomeAsksAndOnlyYesLeaves() {
        HomeActivity home = home();
        clickInCloseAlert(home, R.id.button_no);
        assertFalse(home.isFinishing());
        clickInCloseAlert(home, R.id.button_yes);
        assertTrue(home.isFinishing());
    }

    @Test
    public void failedFirstFetchStillLeavesTheSplash() throws Exception {
        // Professional 0 has a q_score that cannot be read, so the very first page fails and
        // nothing is stored.
        useSeed(14, 0);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash routes on even when its fetch failed.
        assertEquals(AppIntroActivity.class.getName(), routeFromSplash(splash).getComponent().getClassName());
        assertEquals(0, new Vendors().getCount());

        Utils.set_city(app, "Mumbai");  // a filter's city stays stored for the next start
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(AppIntroActivity.class.getName(), routeFromSplash(splash).getComponent().getClassName());
    }

    @Test
    public void failedPageRollsThePageCounterBack() throws Exception {
        // Index 10 is the first professional of page 2, so page 1 stores normally.
        useSeed(14, 10);  // page 2 answers 500
        RecyclerView list = homeList(firstRun());
        list.scrollBy(0, 100000);
        // The counter is raised before the request goes out, then lowered again when page 2 fails,
        // so the next scroll asks for page 2 once more.
        assertEquals(2, VendorsAdapter.page);
        idleUntil(() -> VendorsAdapter.page == 1);
        assertEquals(11, VendorFragment.vendorList.size());
    }

    @Test
    public void fewerThanAPageHasNoLoadingRow() throws Exception {
        // A negative brokenAt leaves every professional intact; three fit on one partial page.
        useSeed(3, -1);
        RecyclerView list = homeList(firstRun());
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        // Three rows and no loading row: one page only.
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(VendorFragment.vendorList.contains(null));
    }

    @Test
    public void malformedUuidRollsTheWholePageBack() throws Exception {
        // Index 4 gets a uuid string that UUID.fromString rejects.
        useSeed(14, 4, "uuid", "not-a-uuid");
        assertThrows(IllegalArgumentException.class, () -> {
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            // The condition never holds, so the looper keeps running until the
            // IllegalArgumentException from the stored response escapes; a 10 s timeout would fail
            // with AssertionError and not satisfy assertThrows.
            idleUntil(() -> false);
        });
        assertEquals(0, new Vendors().getCount());  // the four saved before it are rolled back too
    }

    private HomeActivity firstRun() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Any stored vendor means the splash's page is saved and Home can be built on it.
        idleUntil(() -> new Vendors().getCount() > 0);
        return home();
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> new Projects().getAllProjectsCount() > 0);  // the Portfolio tab's fetch: none left in flight
        return home;
    }

    private static RecyclerView homeList(HomeActivity home) {
        // Running the looper lets Home's fragment inflate its list before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.vendor_recyclerView);
    }

    /** Draws the Ken Burns view with a 1 ms transition until the splash routes. */
    private Intent routeFromSplash(ActivityController<SplashScreenActivity> splash) {
        KenBurnsView view = splash.get().findViewById(R.id.image);
        // A 1 ms transition with a linear interpolator ends on each draw, so the splash's
        // animation callbacks fire without waiting.
        view.setTransitionGenerator(new RandomTransitionGenerator(1, new LinearInterpolator()));
        // Bitmap.createBitmap throws on a zero width or height, so this relies on setup having
        // laid the view out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        idleUntil(() -> {
            // Drawing inside the poll advances the animation, and each turn also runs the looper
            // before the splash is checked.
            view.draw(canvas);
            return splash.get().isFinishing();
        });
        return shadowOf(app).getNextStartedActivity();
    }

    private void clickInCloseAlert(HomeActivity home, int button) {
        // Back does not finish Home directly; it shows the "close_app" alert once the looper
        // commits it.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("close_app");
        assertTrue(alert.getDialog().isShowing());
        alert.getDialog().findViewById(button).performClick();
        // The second idle delivers the button's effect before the caller checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent connectivity(NetworkInfo.DetailedState state) {
        // A Wi-Fi network, subtype 0 and marked available; its coarse State follows the
        // DetailedState given.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The same info is set as the manager's active network and put in the broadcast, so the
        // receiver sees one state either way.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }

    /** Reloads the backend with the seed's first keep professionals; the one at brokenAt gets a q_score it cannot add up. */
    private static void useSeed(int keep, int brokenAt) throws Exception {
        // q_score becomes an object whose blog_score is the text "x".
        useSeed(keep, brokenAt, "q_score", new JSONObject().put("blog_score", "x"));
    }

    private static void useSeed(int keep, int brokenAt, String key, Object value) throws Exception {
        JSONObject seed = seed();
        JSONArray professionals = seed.getJSONArray("professionals");
        while (professionals.length() > keep) professionals.remove(keep);
        // A negative brokenAt skips the change, so the seed stays valid.
        if (brokenAt >= 0) professionals.getJSONObject(brokenAt).put(key, value);
        reloadBackend(seed);
    }
}
