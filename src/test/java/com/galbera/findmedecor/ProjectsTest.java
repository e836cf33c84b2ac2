/*
 * Robolectric tests that drive the Home screen's portfolio, design-idea and blog tabs, and the
 * activities they open, against seeded data. Each test starts from freshProcess, builds
 * HomeActivity on one pager tab and runs the main looper with idle. It then gives idleUntil
 * conditions on the app's static lists, which background fetches fill. Views are found by the
 * exact text they show and clicked through tap. Activities that a click starts are built from the
 * very intent with next, so their extras arrive. Requests are checked through the form parameters
 * of the last call to each path, which lastParam reads.
 */
package com.galbera.findmedecor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbera.findmedecor.Activity.ClientInspirationActivity;
import com.galbera.findmedecor.Activity.FilterProjectActivity;
import com.galbera.findmedecor.Activity.FullBlogActivity;
import com.galbera.findmedecor.Activity.FullScreenImageActivity;
import com.galbera.findmedecor.Activity.HomeActivity;
import com.galbera.findmedecor.Activity.LoginActivity;
import com.galbera.findmedecor.Activity.ProjectActivity;
import com.galbera.findmedecor.Adapter.BlogAdapter;
import com.galbera.findmedecor.Adapter.FilterPropertyAdapter;
import com.galbera.findmedecor.Adapter.ProjectAdapter;
import com.galbera.findmedecor.Adapter.ProjectFilterTypeAdapter;
import com.galbera.findmedecor.Api.FetchAllPortfolio;
import com.galbera.findmedecor.Api.FetchVendorBlogs;
import com.galbera.findmedecor.Fragments.DesignIdeaFragment;
import com.galbera.findmedecor.Fragments.PortfolioFragment;
import com.galbera.findmedecor.Fragments.ProjectImageFragment;
import com.galbera.findmedecor.Fragments.VendorBlogFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Album;
import com.galbera.findmedecor.Model.ProjectArtifacts;
import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.Model.SubCategory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Projects, design ideas, full-screen images, albums and blogs. */
public class ProjectsTest extends AppTestSupport {

    /**
     * The design tab's sub-categories before any category button is tapped; it is compared with
     * List.equals, so the order counts too.
     */
    private static final List<String> RESIDENTIAL = asList("Bedroom", "Kitchen", "Living Room");

    /** The app's statics start as a fresh process has them (Robolectric keeps them between tests). */
    @Before
    public void freshProcess() {
        PortfolioFragment.portfolioList = new ArrayList<>();
        // Page counters go back to 1 so that the first scroll asks for page 2, which
        // portfolioShowsProjectsAndPagesOnScrolling checks.
        ProjectAdapter.projectPage = 1;
        FetchAllPortfolio.portfolio_total_page = 1;
        ProjectImageFragment.projectArtifactsList = new ArrayList<>();
        DesignIdeaFragment.imageList.clear();
        DesignIdeaFragment.imageSubCategoryType.clear();
        VendorBlogFragment.blog_list = new ArrayList<>();
        BlogAdapter.blogPage = 1;
        FetchVendorBlogs.blog_total_pages = 1;
        // Selection memory of the filter adapters is emptied so no filter type or value from an
        // earlier test is shown as chosen. The commercial test calls this method mid-test to act
        // as a new process.
        ProjectFilterTypeAdapter.lastProjectFilterTypeName = "";
        ProjectFilterTypeAdapter.lastProjectPosition = -1;
        FilterPropertyAdapter.lastRecidencialName = "";
        FilterPropertyAdapter.lastCommercialName = "";
        // Runs the app's start-up setup again against the Robolectric application, after the
        // statics above have been reset.
        Utils.initial_setup(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as fragment transactions, adapter
        // binds and posted callbacks; until then they stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity home(int tab) {
        // setup() takes the activity through create, start and resume, so the pager and its
        // fragments exist before the tab is changed. The tabs used here are 1 for portfolio, 2 for
        // design ideas and 3 for blogs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(tab);
        idle();
        return home;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek waits without taking the intent; get then takes it, so a later call sees the next
        // start and not this one again.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static View withText(View view, String text) {
        // Depth-first search that checks the view itself, then its children in index order.
        // Subclasses such as Button and EditText match too, and the whole text must be equal. It
        // returns the first match, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view target inside the container (an item of a list) that shows text. */
    private static void tap(View list, String text, int container, int target) {
        // Idle first so that pending binds have put the item's text into the hierarchy.
        idle();
        // If no view shows the text this is null and the walk below throws. The walk climbs one
        // parent at a time to the ancestor whose id is container. When container and target are
        // the same id, the item itself is clicked.
        View view = withText(list, text);
        while (view.getId() != container) view = (View) view.getParent();
        view.findViewById(target).performClick();
        // Lets the click's posted work run, such as starting an activity or a fetch.
        idle();
    }

    private static List<String> portfolioNames() {
        List<String> names = new ArrayList<>();
        // Null entries are skipped, so sizes here count projects only. Waits on
        // portfolioList.size() count every entry: the first load is waited for as 11 entries,
        // while names reach 20 after two pages.
        for (Projects project : PortfolioFragment.portfolioList) if (project != null) names.add(project.name);
        return names;
    }

    private static String lastParam(String path, String key) {
        try {
            // Gives null when no request to the path has been recorded, or the key was not sent.
            // Any exception becomes an AssertionError, so conditions passed to idleUntil can call
            // this.
            return lastRequest(path) == null ? null : lastRequest(path).get(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static FullScreenImageActivity openDesignImages(String subCategory, int index) {
        HomeActivity home = home(2);
        idleUntil(() -> RESIDENTIAL.equals(DesignIdeaFragment.imageSubCategoryType));
        RecyclerView designs = home.findViewById(R.id.design_ideas_recyclerView);
        // The index must be the sub-category's position in the list: Kitchen is 1 and Living Room
        // is 2. Scrolling there lays its card out so that tap can find the text.
        designs.scrollToPosition(index);
        tap(designs, subCategory, R.id.design_card_view, R.id.design_background);
        return next(home, FullScreenImageActivity.class);
    }

    /** Taps the heart of the image on show. */
    private static void heart(Activity viewer) {
        ViewPager pager = viewer.findViewById(R.id.full_screen_pager);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager also keeps neighbouring pages as children. The page on screen is the one
            // whose left edge equals the scroll offset, so only its heart is clicked. If no child
            // lines up, nothing is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.design_ideas_fav_image_button).performClick();
            }
        }
        idle();
    }

    private static DialogFragment nameAlbum(FullScreenImageActivity viewer, String name) {
        // The popup must already be showing under the tag "design_album", as a heart tap by a
        // logged-in user opens it; otherwise this is null and the next line throws. The popup is
        // returned so callers can check it stays open after a refused name.
        DialogFragment popup = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("design_album");
        popup.getDialog().findViewById(R.id.create_album).performClick();
        ((EditText) popup.getDialog().findViewById(R.id.edt_input_create_album)).setText(name);
        popup.getDialog().findViewById(R.id.image_done).performClick();
        idle();
        return popup;
    }

    @Test
    public void portfolioShowsProjectsAndPagesOnScrolling() {
        HomeActivity home = home(1);
        // The first load gives 11 list entries before any scroll.
        idleUntil(() -> PortfolioFragment.portfolioList.size() == 11);
        assertEquals("Sea-facing 3BHK, Bandra", portfolioNames().get(0));

        ((RecyclerView) home.findViewById(R.id.project_masonry_grid)).scrollBy(0, 100000);

        // The large scroll reaches the end of the grid, which makes the adapter ask for the next
        // page. 10 names from page 1 and 10 from page 2 make 20.
        idleUntil(() -> portfolioNames().size() == 20);
        // The page counter was reset to 1, so the first extra request carries "2".
        assertEquals("2", lastParam("users/all_portfolio.json", "page"));
        assertEquals("Design Studio Office", portfolioNames().get(19));
    }

    /** Also the page-1 rule: a re-sorted or re-filtered page 1 replaces what was shown. */
    @Test
    public void sortAndFilterShowOnlyMatchingProjectsInOrder() {
        HomeActivity home = home(1);
        idleUntil(() -> PortfolioFragment.portfolioList.size() == 11);
        home.findViewById(R.id.btn_project_sort_by).performClick();
        idle();
        DialogFragment sort = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("project_sort_by");
        ((ListView) sort.getDialog().findViewById(R.id.sort_by_list_view)).performItemClick(null, 1, 1);
        // Waiting on the second name, not the size, detects that the re-sorted page 1 has replaced
        // the shown list.
        idleUntil(() -> portfolioNames().get(1).equals("Heritage Bungalow Restoration"));
        assertEquals(asList("Sea-facing 3BHK, Bandra", "Heritage Bungalow Restoration", "Artisan Cafe",
                "Penthouse Lounge", "Lakeview Villa", "Fine-dine Restaurant, Jubilee Hills"), portfolioNames().subList(0, 6));

        home.findViewById(R.id.btn_project_filter).performClick();
        FilterProjectActivity filter = next(home, FilterProjectActivity.class);
        tap(filter.findViewById(R.id.container_filter_types), "Residential", R.id.linear_layout, R.id.linear_layout);
        EditText search = filter.findViewById(R.id.inputSearch);
        // The text is set one character at a time, as typed, so the list is narrowed twice.
        search.setText("k");
        search.setText("ki");
        // After two narrowings the value list still has exactly one item decoration, so
        // re-filtering does not stack dividers.
        assertEquals(1, ((RecyclerView) filter.findViewById(R.id.filter_elements_recyclerView)).getItemDecorationCount());
        tap(filter.findViewById(R.id.container_filter_type_values), "Kitchen", R.id.linear_layout, R.id.linear_layout);
        filter.findViewById(R.id.btn_project_filter_apply).performClick();
        // Apply closes the filter screen at once, before the new page arrives.
        assertTrue(filter.isFinishing());
        idleUntil(() -> portfolioNames().size() == 2);
        assertEquals(asList("Modular Kitchen Makeover", "Open Kitchen Remodel"), portfolioNames());

        home.findViewById(R.id.btn_project_filter).performClick();
        filter = next(home, FilterProjectActivity.class);
        // Clear removes the Kitchen choice, so the budget-only search that follows sends an empty
        // sub_category.
        filter.findViewById(R.id.btn_project_filter_clear).performClick();
        tap(filter.findViewById(R.id.container_filter_types), "Budget", R.id.linear_layout, R.id.linear_layout);
        ((Spinner) filter.findViewById(R.id.spinner)).setSelection(2);
        idle();
        filter.findViewById(R.id.btn_project_filter_apply).performClick();
        idleUntil(() -> portfolioNames().size() == 5);
        assertEquals(asList("Modular Kitchen Makeover", "Kids' Bedroom Suite", "Cosy 2BHK, Kothrud",
                "Festive Living Room Refresh", "Open Kitchen Remodel"), portfolioNames());
        assertEquals("", lastParam("users/all_portfolio.json", "sub_category"));
    }

    @Test
    public void commercialChoiceShownInANewProcessIsReplacedByTheNextOne() {
        HomeActivity home = home(1);
        home.findViewById(R.id.btn_project_filter).performClick();
        FilterProjectActivity filter = next(home, FilterProjectActivity.class);
        // Chooses Commercial > Office and applies it in the first process.
        tap(filter.findViewById(R.id.container_filter_types), "Commercial", R.id.linear_layout, R.id.linear_layout);
        tap(filter.findViewById(R.id.container_filter_type_values), "Office", R.id.linear_layout, R.id.linear_layout);
        filter.findViewById(R.id.btn_project_filter_apply).performClick();

        // The statics reset here as in a new process, while the Home activity stays open.
        freshProcess();
        home.findViewById(R.id.btn_project_filter).performClick();
        filter = next(home, FilterProjectActivity.class);
        // Commercial is not tapped again: the reopened filter already shows the commercial values.
        tap(filter.findViewById(R.id.container_filter_type_values), "Retail", R.id.linear_layout, R.id.linear_layout);
        // New SubCategory instances are read, so the check goes by what SubCategory stores and not
        // by the adapter statics. Choosing Retail must have unselected Office.
        assertFalse(new SubCategory().getSubCategorySelected("Office", "commercial").is_selected);
        assertTrue(new SubCategory().getSubCategorySelected("Retail", "commercial").is_selected);
    }

    @Test
    public void projectOpensWithItsImagesAndDescription() throws Exception {
        HomeActivity home = home(1);
        idleUntil(() -> PortfolioFragment.portfolioList.size() == 11);
        tap(home.findViewById(R.id.project_masonry_grid), "Sea-facing 3BHK, Bandra", R.id.project_card, R.id.project_card);
        ProjectActivity project = next(home, ProjectActivity.class);

        // The project's image list arrives in the background; this project has 4 images.
        idleUntil(() -> ProjectImageFragment.projectArtifactsList.size() == 4);
        RecyclerView images = project.findViewById(R.id.project_image_masonry_grid);
        idle();
        images.getAdapter().notifyDataSetChanged();  // every card bound again, as scrolling does
        // A fixed 480x4000 measure and layout creates view holders for the cards. Without it,
        // findViewHolderForAdapterPosition gives null.
        images.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 480, 4000);
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.project_image_card).performClick();
        // The viewer intent is only inspected, not launched; it carries every image URL in list
        // order and the tapped position, 1.
        Intent viewer = shadowOf(project).getNextStartedActivity();
        List<String> urls = new ArrayList<>();
        for (ProjectArtifacts artifact : ProjectImageFragment.projectArtifactsList) urls.add(artifact.image_url);
        assertEquals(urls, viewer.getStringArrayListExtra("artifactList"));
        assertEquals(1, viewer.getIntExtra("position", -1));

        ((TabLayout) project.findViewById(R.id.project_tabs)).getTabAt(1).select();
        idle();
        assertNotNull(withText(project.findViewById(R.id.container_project_tab), "Bandra West, Mumbai"));
        assertNotNull(withText(project.findViewById(R.id.container_project_tab), "Design, Execution, Furnishing"));
        assertNotNull(withText(project.findViewById(R.id.container_project_tab), "Civil work, Electrical, False ceiling, Furniture"));

        reloadBackend(seed().put("projects", new JSONObject()));  // the backend fails with a JSON body
        // The latest dialog is noted before the tap so that the wait below can tell a newer dialog
        // from it.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The second project is tapped by whatever name is shown now, because the reload changes
        // what the backend answers.
        tap(home.findViewById(R.id.project_masonry_grid), portfolioNames().get(1), R.id.project_card, R.id.project_card);
        next(home, ProjectActivity.class);
        // Passes once a dialog newer than the noted one exists and is no longer showing, so the
        // failed load still closes its dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != shown && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sub-categories per category; a tap opens its images full screen, paged. */
    @Test
    public void designIdeasSwitchCategoryAndOpenImagesFullScreen() {
        HomeActivity home = home(2);
        idleUntil(() -> RESIDENTIAL.equals(DesignIdeaFragment.imageSubCategoryType));
        home.findViewById(R.id.commercial_design_button).performClick();
        idleUntil(() -> asList("Office", "Restaurant", "Retail").equals(DesignIdeaFragment.imageSubCategoryType));

        // This builds a new Home on the design tab, which starts again from the residential
        // sub-categories.
        FullScreenImageActivity viewer = openDesignImages("Living Room", 2);
        // 10 paths are one page of images; the first comes from the first project.
        assertEquals(10, FullScreenImageActivity.imagePaths.size());
        assertEquals("https://backend.example/images/proj01-1.png", FullScreenImageActivity.imagePaths.get(0));
        ((ViewPager) viewer.findViewById(R.id.full_screen_pager)).setCurrentItem(7);
        idleUntil(() -> FullScreenImageActivity.imagePaths.size() == 11);
    }

    /** A new album holds the image; unfavouriting its last image closes the viewer. */
    @Test
    public void favouriteIntoNewAlbumThenUnfavouriteLastImageClosesViewer() throws Exception {
        // Logged in before the heart tap, so the album popup opens instead of the login screen.
        logIn();
        FullScreenImageActivity viewer = openDesignImages("Kitchen", 1);
        heart(viewer);
        nameAlbum(viewer, "My Picks");
        // Waits until the new album has an album_uuid, which comes back in the reply to the save
        // request.
        idleUntil(() -> new Album().getAlbum("My Picks").album_uuid != null);
        assertEquals("31000000-0000-4000-8000-000000000104", lastParam("users/design_album.json", "image_uuid"));

        ClientInspirationActivity inspiration = Robolectric.buildActivity(ClientInspirationActivity.class).setup().get();
        ((ViewPager) inspiration.findViewById(R.id.viewpager)).setCurrentItem(1);
        tap(inspiration.findViewById(R.id.album_masonry_grid), "My Picks", R.id.design_card_view, R.id.design_background);
        FullScreenImageActivity album = next(inspiration, FullScreenImageActivity.class);
        // The album holds exactly the one image saved above.
        assertEquals(asList("https://backend.example/images/proj01-4.png"), FullScreenImageActivity.imagePaths);

        heart(album);
        // Unfavouriting the album's only image finishes the viewer at once.
        assertTrue(album.isFinishing());
        // The removal request is sent without album_name, so the last request to the path has no
        // such key.
        idleUntil(() -> lastParam("users/design_album.json", "album_name") == null);
    }

    /** Logged out, the heart leads to login; back from it, the popup offers the user's albums from the backend. */
    @Test
    public void albumPopupAfterLoginOffersTheUsersAlbumsAndRefusesBlankAndTakenNames() throws Exception {
        FullScreenImageActivity viewer = openDesignImages("Kitchen", 1);
        heart(viewer);
        // Logged out, the heart starts LoginActivity and no popup opens.
        Intent login = shadowOf(viewer).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        // The login result is delivered to the viewer as if the login screen had returned OK.
        shadowOf(viewer).receiveResult(login, Activity.RESULT_OK, null);
        // The user's existing album, "Kitchen Picks", comes from the backend after the login.
        idleUntil(() -> new Album().getAlbum("Kitchen Picks") != null);

        heart(viewer);
        // A blank name is refused with a toast and the popup stays open.
        DialogFragment popup = nameAlbum(viewer, "");
        assertEquals("album name can't be blank!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.getDialog().isShowing());
        assertEquals(3, ((Spinner) popup.getDialog().findViewById(R.id.spinner)).getCount());
        // Differs from "Kitchen Picks" only in case and is still refused, so the name check
        // ignores case.
        nameAlbum(viewer, "KITCHEN PICKS");
        assertEquals("album name is already existed!!!", ShadowToast.getTextOfLatestToast());
        // Neither refused name reached the server.
        assertNull(lastRequest("users/design_album.json"));
    }

    @Test
    public void blogsListSiteThenUserBlogsPageAndOpenInFull() {
        HomeActivity home = home(3);
        // Site blogs fill first, as 11 list entries.
        idleUntil(() -> VendorBlogFragment.blog_list.size() == 11);
        RecyclerView blogs = home.findViewById(R.id.blog_masonry_grid);
        blogs.scrollBy(0, 100000);
        // After the scroll there are 12 entries and none is null, so the second page has arrived.
        idleUntil(() -> VendorBlogFragment.blog_list.size() == 12 && !VendorBlogFragment.blog_list.contains(null));
        assertEquals("fmd_blog", lastParam("users/all_blog.json", "blog_type"));

        home.findViewById(R.id.blog_vendor_button).performClick();
        // The vendor button swaps the list for the other blog type, which has 6 entries here.
        idleUntil(() -> VendorBlogFragment.blog_list.size() == 6);
        String title = VendorBlogFragment.blog_list.get(0).blog_title;
        // Back at the top so the first card is laid out and tap can find its title.
        blogs.scrollToPosition(0);
        tap(blogs, title, R.id.blog_card_view, R.id.blog_card_view);
        FullBlogActivity blog = next(home, FullBlogActivity.class);
        assertEquals(title, ((TextView) blog.findViewById(R.id.full_blog_title)).getText().toString());
        // The full description is shown as rendered HTML, not as raw tags.
        assertFalse(((TextView) blog.findViewById(R.id.full_blog_description)).getText().toString().contains("<p>"));

        home.findViewById(R.id.blog_fmd_button).performClick();  // back to site blogs: they page again
        idleUntil(() -> VendorBlogFragment.blog_list.size() == 11);
        String firstSiteBlog = VendorBlogFragment.blog_list.get(0).blog_title;
        blogs.scrollBy(0, 100000);
        idleUntil(() -> VendorBlogFragment.blog_list.size() == 12 && !VendorBlogFragment.blog_list.contains(null));

        home(3);  // a new Home, e.g. after a profile, shows the stored site blogs from the first
        assertEquals(11, VendorBlogFragment.blog_list.size());
        assertEquals(firstSiteBlog, VendorBlogFragment.blog_list.get(0).blog_title);
    }
}
