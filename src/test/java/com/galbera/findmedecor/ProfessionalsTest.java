/*
 * Exercises the filter screen, the professional profile and its tabs, Q-Score, login and password
 * reset, favourites, client inspiration, reviews, helpful votes and the contact dialog against the
 * seeded backend. Most tests first store page 1 through home(), then open a profile with
 * profile(), which stores the vendor uuid through Utils and passes a "viewpager" extra. Results
 * are checked both on screen, using row() to lay a list out and find a card by its text, and in
 * the form parameters the backend last received on a path. Tests that need an account call logIn
 * first, and the backend-side favourites are read back by clearing local vendors and opening
 * Client inspiration.
 */
package com.galbera.findmedecor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.galbera.findmedecor.Activity.ClientInspirationActivity;
import com.galbera.findmedecor.Activity.FilterProfessionalActivity;
import com.galbera.findmedecor.Activity.HomeActivity;
import com.galbera.findmedecor.Activity.LoginActivity;
import com.galbera.findmedecor.Activity.QScoreActivity;
import com.galbera.findmedecor.Activity.VendorProfileActivity;
import com.galbera.findmedecor.Api.FetchVendorData;
import com.galbera.findmedecor.Fragments.ReviewMeFragment;
import com.galbera.findmedecor.Fragments.VendorFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Cities;
import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.Model.Reviews;
import com.galbera.findmedecor.Model.Vendors;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Filter, profile, Q-Score, login, favourites, client inspiration, reviews, votes, contact. */
public class ProfessionalsTest extends AppTestSupport {
    /**
     * Uuids of three seeded professionals, used as profile keys and compared with what the backend
     * receives.
     */
    static final String AARAV = "10000000-0000-4000-8000-000000000001", PRIYA = "10000000-0000-4000-8000-000000000002",
            ROHAN = "10000000-0000-4000-8000-000000000003";
    final Application app = RuntimeEnvironment.getApplication();

    /** Home with page 1 of the professionals stored, as its list's paging fetches it. */
    HomeActivity home() {
        // Utils.initial_setup runs on the application before Home is built.
        Utils.initial_setup(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fetching page 1 directly stores a full page of 10 without depending on scrolling; the
        // false flag is passed as it stands.
        new FetchVendorData(home, 1, false);
        idleUntil(() -> new Vendors().getCount() == 10);
        return home;
    }

    VendorProfileActivity profile(String uuid, int tab) {
        // The profile reads which professional to show from the stored vendor uuid, so this must
        // come before the activity is built.
        Utils.set_vendor_uuid(uuid, app);
        return Robolectric.buildActivity(VendorProfileActivity.class,
                new Intent(app, VendorProfileActivity.class).putExtra("viewpager", tab)).setup().get();
    }

    /** Lays the list out and returns the row whose text view (id) starts with text. */
    static View row(View list, int id, String text) {
        // Exact specs of 480 by 4000 px force a layout, so the RecyclerView creates children for
        // every row that fits; rows below 4000 px are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            // startsWith matches a prefix, so an empty text returns the first row that has that
            // view at all.
            if (t != null && t.getText().toString().startsWith(text)) return rv.getChildAt(i);
        }
        // Failing here names the text, rather than a null pointer later in the caller.
        throw new AssertionError("no row " + text);
    }

    void pick(Activity a, int list, String text) {
        // The click goes to the row's linear_layout child, not the row itself, and the looper then
        // runs its effect.
        row(a.findViewById(list), R.id.filter_sort_by_row_name, text).findViewById(R.id.linear_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    FilterProfessionalActivity openFilter() {
        HomeActivity home = home();
        home.findViewById(R.id.btn_filter).performClick();
        // The filter screen is built from the intent Home recorded, so it gets Home's extras.
        return Robolectric.buildActivity(FilterProfessionalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    void applyFilter(String city, String type) {
        FilterProfessionalActivity filter = openFilter();
        pick(filter, R.id.filter_name_recyclerView, "Business type");
        pick(filter, R.id.filter_name_recyclerView, "City");
        pick(filter, R.id.filter_elements_recyclerView, city);
        pick(filter, R.id.filter_name_recyclerView, "Business type");  // a second tap shows its pane again
        pick(filter, R.id.filter_business_type_recyclerView, type);
        // Apply finishes the filter screen; the new search is started from what it stored.
        filter.findViewById(R.id.btn_apply_filter).performClick();
        assertTrue(filter.isFinishing());
    }

    static Set<String> names(List<Vendors> vendors) {
        Set<String> names = new HashSet<>();
        // Null entries are loading rows and are skipped.
        for (Vendors v : vendors) if (v != null) names.add(v.name);
        return names;
    }

    /** The favourites Client inspiration lists when nothing is stored locally, i.e. the backend's. */
    static Set<String> backendFavourites() {
        // Deleting every stored vendor leaves the screen nothing to show but what the backend
        // returns.
        new Delete().from(Vendors.class).execute();
        Robolectric.buildActivity(ClientInspirationActivity.class).setup();
        // An empty favourites list on the backend would make this wait time out.
        idleUntil(() -> !VendorFragment.favouriteVendorList.isEmpty());
        return names(VendorFragment.favouriteVendorList);
    }

    static boolean asked(String path) {
        try {
            // lastRequest's checked exceptions are wrapped so this can serve as a BooleanSupplier;
            // null means the path was not requested since the last reload.
            return lastRequest(path) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static boolean progressShownAndClosed() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // True only once the latest dialog is a ProgressDialog already dismissed, so a dialog
        // still showing keeps idleUntil polling.
        return latest instanceof ProgressDialog && !latest.isShowing();
    }

    static Intent loginStartedBy(View button) {
        button.performClick();
        // Read from the clicked view's activity, the intent is returned for receiveResult.
        Intent started = shadowOf((Activity) button.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void filterByCityAndTypeListsOnlyMatching() throws Exception {
        applyFilter("Mumbai", "Interior Designer");
        idleUntil(() -> !names(VendorFragment.vendorList).isEmpty());
        // Of the seeded professionals only Aarav Mehta is both in Mumbai and an interior designer.
        assertEquals(Set.of("Aarav Mehta"), names(VendorFragment.vendorList));
        Map<String, String> sent = lastRequest("profile_search/profile_search_filter.json");
        // The business type is sent without its space, "InteriorDesigner", while the row reads
        // "Interior Designer".
        assertEquals("Mumbai/InteriorDesigner", sent.get("city") + "/" + sent.get("business_type"));
    }

    @Test
    public void filterMatchingNoneShowsNoDataText() {
        applyFilter("Kolkata", "Architect");
        // No match shows the no-data text instead of rows.
        idleUntil(() -> VendorFragment.tvNoData.getVisibility() == View.VISIBLE);
        assertTrue(VendorFragment.vendorList.isEmpty());
    }

    @Test
    public void clearForgetsTheFilters() {
        FilterProfessionalActivity filter = openFilter();
        pick(filter, R.id.filter_name_recyclerView, "City");
        pick(filter, R.id.filter_elements_recyclerView, "Mumbai");
        pick(filter, R.id.filter_name_recyclerView, "Budget");
        ((Spinner) filter.findViewById(R.id.spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner position 2 stores a budget of 500000.
        assertEquals("500000", Utils.get_budget(app));
        filter.findViewById(R.id.btn_clear_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear sets the stored city and budget back to null, the spinner to its prompt and the
        // city's stored selection flag to false.
        assertNull(Utils.get_city(app));
        assertNull(Utils.get_budget(app));
        assertEquals("Select budget", ((Spinner) filter.findViewById(R.id.spinner)).getSelectedItem());
        assertFalse(new Cities().getCitySelected("Mumbai").is_selected);

        pick(filter, R.id.filter_name_recyclerView, "Business type");
        filter.findViewById(R.id.btn_clear_filter).performClick();  // the pane is drawn again
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing while the Business type pane shows redraws all three types.
        assertEquals(3, ((RecyclerView) filter.findViewById(R.id.filter_business_type_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void citySearchNarrowsTheListAndKeepsOneDivider() {
        FilterProfessionalActivity filter = openFilter();
        pick(filter, R.id.filter_name_recyclerView, "City");
        TextView search = filter.findViewById(R.id.inputSearch);
        // Typing one letter at a time filters on each change.
        search.setText("m");
        search.setText("mu");
        RecyclerView cities = filter.findViewById(R.id.filter_elements_recyclerView);
        // One divider after two changes: each new filter must not add another decoration.
        assertEquals(1, cities.getItemDecorationCount());
        row(cities, R.id.filter_sort_by_row_name, "Mumbai");
    }

    @Test
    public void profileShowsTabsItsCountsAllowAndATabFetches() throws Exception {
        home();
        VendorProfileActivity profile = profile(ROHAN, 0);
        TabLayout tabs = profile.findViewById(R.id.detail_tabs);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = tabs.getTabAt(i).getText().toString();
        // Five tabs in this order.
        assertEquals(Arrays.asList("Portfolio", "About Us", "Affiliation", "News", "Reviews"), Arrays.asList(titles));
        profile.findViewById(R.id.vendor_review_button).performClick();
        // The review button moves the pager to index 4, the Reviews tab.
        assertEquals(4, ((ViewPager) profile.findViewById(R.id.viewpager)).getCurrentItem());
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(3);
        RecyclerView news = profile.findViewById(R.id.news_masonry_grid);
        // Opening page 3 makes the News tab fetch; Rohan has one news item.
        idleUntil(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 1);
        // The fetch is keyed by the profile's uuid.
        assertEquals(ROHAN, lastRequest("users/news.json").get("professional_uuid"));

        // covered by a dialog-like screen and back, then left: each pause has its receiver to drop
        Robolectric.buildActivity(VendorProfileActivity.class, profile.getIntent()).setup().pause().resume().pause().stop();
    }

    @Test
    public void failedPortfolioFetchClosesItsProgressDialog() throws Exception {
        home();
        // With no stored projects the Portfolio tab has to fetch from the backend.
        new Delete().from(Projects.class).execute();
        reloadBackend(seed().put("projects", new JSONObject()));  // the backend fails with a JSON body
        profile(PRIYA, 0);
        // The failure must still dismiss the progress dialog the fetch opened.
        idleUntil(ProfessionalsTest::progressShownAndClosed);
    }

    @Test
    public void qScoreShowsTheParts() {
        home();
        VendorProfileActivity profile = profile(AARAV, 0);
        profile.findViewById(R.id.vendor_qscore_button).performClick();
        // The Q-Score screen is built from the intent the profile started, which carries the
        // professional's data.
        QScoreActivity q = Robolectric.buildActivity(QScoreActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        int[] ids = {R.id.qscore_verified_projects, R.id.qscore_project_images, R.id.qscore_owner_reviews,
                R.id.qscore_guest_reviews, R.id.qscore_blogs, R.id.qscore_total};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) shown[i] = ((TextView) q.findViewById(ids[i])).getText().toString();
        // Aarav's five parts add up to the total: 30 + 25 + 20 + 12 + 8 = 95.
        assertEquals(Arrays.asList("30", "25", "20", "12", "8", "95"), Arrays.asList(shown));
    }

    LoginActivity logInWith(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.input_login_email)).setText("client@example.com");
        ((TextView) login.findViewById(R.id.input_login_password)).setText(password);
        // The click sends the sign-in request; callers wait for its answer.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTheLogin() {
        LoginActivity login = logInWith("secret123");
        idleUntil(login::isFinishing);
        // A successful login ends with RESULT_OK, which the screen that started it can act on.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The uuid, email and token come from the backend's answer.
        assertEquals("20000000-0000-4000-8000-000000000001", Utils.get_user_uuid(app));
        assertEquals("client@example.com", Utils.get_user_emailId(app));
        assertTrue(Utils.get_auth_token(app) != null);
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() {
        LoginActivity login = logInWith("wrong");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login stores no token.
        assertNull(Utils.get_auth_token(app));
    }

    @Test
    public void forgotPasswordShowsTheBackendsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The forgot-password dialog is a fragment tagged "forget_password", reached after the
        // looper commits it.
        View dialog = login.getSupportFragmentManager().findFragmentByTag("forget_password").getView();
        ((TextView) dialog.findViewById(R.id.input_user_email_forgot)).setText("client@example.com");
        dialog.findViewById(R.id.forget_password_submit_button).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the backend's message as is, with the email in it.
        assertEquals("Password reset instructions have been sent to client@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteOnProfileAppearsInClientInspirationAndASecondTapTakesItBack() throws Exception {
        logIn();
        home();
        ShineButton heart = profile(PRIYA, 0).findViewById(R.id.vendor_profile_fav_image_button);
        heart.performClick();
        // The heart marks the vendor locally before the backend answers.
        assertTrue(new Vendors().getVendor(UUID.fromString(PRIYA)).is_favourites);
        idleUntil(() -> asked("users/favourite_professional.json"));
        // Priya joins the two favourites the seed gives this account.
        assertEquals(Set.of("Aarav Mehta", "Ananya Iyer", "Priya Nair"), backendFavourites());
        heart.performClick();
        // A second tap turns the heart grey at once; the backend update is awaited below.
        assertEquals(app.getColor(R.color.custom_gray), heart.getColor());
        // backendFavourites deletes local vendors again each poll, so every check reads the
        // backend's list.
        idleUntil(() -> !backendFavourites().contains("Priya Nair"));
    }

    @Test
    public void heartLoggedOutLeadsToLoginAfterWhichTheProfileAsksTheBackend() throws Exception {
        home();
        VendorProfileActivity profile = profile(AARAV, 0);
        // Logged out, the heart opens login instead of marking the vendor.
        Intent login = loginStartedBy(profile.findViewById(R.id.vendor_profile_fav_image_button));
        logIn();
        // Feeding RESULT_OK back to the profile makes it send the favourite it could not send
        // before.
        shadowOf(profile).receiveResult(login, Activity.RESULT_OK, null);
        idleUntil(() -> new Vendors().getVendor(UUID.fromString(AARAV)).is_favourites);
    }

    @Test
    public void unfavouritingInClientInspirationRemovesTheCard() throws Exception {
        logIn();
        ClientInspirationActivity ci = Robolectric.buildActivity(ClientInspirationActivity.class).setup().get();
        // The account starts with two favourites on the backend.
        idleUntil(() -> names(VendorFragment.favouriteVendorList).size() == 2);
        row(ci.findViewById(R.id.vendor_recyclerView), R.id.vendor_name, "Ananya").findViewById(R.id.vendor_fav_image_button).performClick();
        // The card leaves the list at once, before the backend is told.
        assertEquals(Set.of("Aarav Mehta"), names(VendorFragment.favouriteVendorList));
        idleUntil(() -> asked("users/favourite_professional.json"));
        assertEquals(Set.of("Aarav Mehta"), backendFavourites());
    }

    ReviewMeFragment reviewDialog(VendorProfileActivity profile) {
        profile.findViewById(R.id.vendor_review_me_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The review dialog is a ReviewMeFragment tagged "Review Me".
        return (ReviewMeFragment) profile.getSupportFragmentManager().findFragmentByTag("Review Me");
    }

    /** Waits for the Reviews tab (Priya's two reviews) and returns the first card. */
    static View firstReview(VendorProfileActivity profile) {
        RecyclerView list = profile.findViewById(R.id.vendor_review_masonry_grid);
        // Priya has two seeded reviews; the adapter appears once the Reviews tab has fetched them.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        String content = new Reviews().getVendorReviewListByoffset(UUID.fromString(PRIYA), 0).get(0).content;
        // The first stored review's content finds its card on screen.
        return row(list, R.id.input_review_content_text_view, content);
    }

    @Test
    public void reviewWithTextAndStarsAppearsInReviews() throws Exception {
        logIn();
        home();
        ReviewMeFragment review = reviewDialog(profile(PRIYA, 2));
        review.reviewRating.setRating(4);
        review.reviewContentEditText.setText("Lovely colours");
        review.getView().findViewById(R.id.review_save_button).performClick();
        // Success is reported by this toast.
        idleUntil(() -> "Your review has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView reviews = profile(PRIYA, 2).findViewById(R.id.vendor_review_masonry_grid);
        // Two seeded reviews plus the new one make three.
        idleUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 3);
        row(reviews, R.id.input_review_content_text_view, "Lovely colours");

        reloadBackend(seed().put("reviews", new JSONObject()));  // the backend fails with a JSON body
        // Logging in again against the reloaded backend, so the failure comes from reviews and not
        // from the login.
        logIn();
        review = reviewDialog(profile(PRIYA, 0));
        review.reviewRating.setRating(2);
        review.reviewContentEditText.setText("Second thoughts");
        review.getView().findViewById(R.id.review_save_button).performClick();
        // A failed save must still dismiss its progress dialog.
        idleUntil(ProfessionalsTest::progressShownAndClosed);
    }

    @Test
    public void zeroStarsOrBlankTextIsRefused() throws Exception {
        logIn();
        home();
        ReviewMeFragment review = reviewDialog(profile(PRIYA, 0));
        View save = review.getView().findViewById(R.id.review_save_button);
        review.reviewContentEditText.setText("Nice");
        save.performClick();
        // Zero stars is refused with a toast, and the text is not checked.
        assertEquals("Review Rating cannot be zero!", ShadowToast.getTextOfLatestToast());
        review.reviewRating.setRating(3);
        review.reviewContentEditText.setText("  ");
        save.performClick();
        // Text of spaces counts as blank and shows an error on the input layout.
        assertEquals("Review Content cannot be blank.", ((TextInputLayout) review.getView().findViewById(R.id.input_layout_review_content)).getError());
        // Neither refused save reached the backend.
        assertNull(lastRequest("users/review_me.json"));
    }

    @Test
    public void notHelpfulVoteIsCountedByTheBackend() throws Exception {
        logIn();
        home();
        View card = firstReview(profile(PRIYA, 2));
        Reviews first = new Reviews().getVendorReviewListByoffset(UUID.fromString(PRIYA), 0).get(0);
        // The vote count before voting, read from the store.
        int votes = first.total_action_count;
        card.findViewById(R.id.input_disliked_review).performClick();
        // The backend's answer raises the stored count by one.
        idleUntil(() -> new Reviews().getVendorReviewByReviewUuid(first.review_uuid).total_action_count == votes + 1);
        assertEquals("false", lastRequest("reviews/review_helpful.json").get("helpful"));
        assertTrue(new Reviews().getVendorReviewByReviewUuid(first.review_uuid).not_helpful_review);
        card.findViewById(R.id.input_liked_review).performClick();  // a review takes one vote
        // Once voted not helpful, a helpful tap changes neither the stored flag nor the last
        // request.
        assertFalse(new Reviews().getVendorReviewByReviewUuid(first.review_uuid).helpful_review);
        assertEquals("false", lastRequest("reviews/review_helpful.json").get("helpful"));
    }

    @Test
    public void aProfessionalReviewsCardReusedForAProjectReviewShowsItsProject() {
        home();
        RecyclerView list = profile(AARAV, 8).findViewById(R.id.vendor_review_masonry_grid);
        // Aarav has at least 10 reviews of both types.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        List<Reviews> shown = new Reviews().getVendorReviewListByoffset(UUID.fromString(AARAV), 0);
        int professional = 0, project = 0;
        // Keeps the last index of each type: a Professional review and one of another type.
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).type.equals("Professional")) professional = i; else project = i;
        // An empty prefix only lays the list out, so the holders below exist.
        row(list, R.id.input_review_content_text_view, "");
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(professional);
        // Binding a project review into a card last bound to a professional review must show the
        // fields the professional review hid.
        list.getAdapter().onBindViewHolder(card, project);  // as scrolling rebinds a card
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.input_review_project_name).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.review_seperator_2).getVisibility());
    }

    @Test
    public void contactShowsOneButtonPerLink() throws Exception {
        logIn();
        home();
        VendorProfileActivity profile = profile(ROHAN, 0);
        profile.findViewById(R.id.contact_vendor_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The contact dialog is a fragment tagged "image upload".
        View dialog = profile.getSupportFragmentManager().findFragmentByTag("image upload").getView();
        int[] ids = {R.id.facebook_contact_us_button, R.id.twitter_contact_us_button, R.id.google_plus_contact_us_button,
                R.id.linkedin_contact_us_button, R.id.email_contact_us_button};
        boolean[] shown = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) shown[i] = dialog.findViewById(ids[i]).getVisibility() == View.VISIBLE;
        // Rohan has Twitter, LinkedIn and email links, so only those three buttons show.
        assertEquals("[false, true, false, true, true]", Arrays.toString(shown));
    }

    @Test
    public void reviewContactAndVoteNeedLogin() {
        home();
        VendorProfileActivity profile = profile(PRIYA, 2);
        // Logged out, review, contact and a helpful vote each open login instead.
        loginStartedBy(profile.findViewById(R.id.vendor_review_me_button));
        loginStartedBy(profile.findViewById(R.id.contact_vendor_button));
        loginStartedBy(firstReview(profile).findViewById(R.id.input_liked_review));
    }
}
