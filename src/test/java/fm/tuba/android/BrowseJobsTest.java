/*
 * Drives the app's browse screens against the stub server the base class starts: landing rows, the
 * full lists behind each row's "more" with their tabs and A–Z scroller, search, the premium teaser
 * and drawer footer, and paging of the community list. Each test builds a TubaActivity and polls
 * with waitFor until server data shows, since loading runs in the background. Rows are read by
 * binding a fresh view holder for every adapter position, so items off screen count too. Taps that
 * should play call drainStarted first, so assertPlays sees only the activity that tap starts. The
 * server is shared by every test in the class, so radios one test creates are seen by the others.
 */
package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.PremiumActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.ui.lists.adapter.RadioFragmentPagerAdapter;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.ui.search.SearchActivity;

/** Browsing: landing rows (5), full lists (6), search (8), premium teaser and drawer footer (37). */
public class BrowseJobsTest extends AppTestBase {

    /**
     * Genres in A–Z order; the popular tab is compared as a set because its order differs, while
     * the A–Z tab must equal this list exactly.
     */
    private static final List<String> STYLES_AZ = Arrays.asList("Electronic", "Folk", "Jazz", "Rock");
    /**
     * Six artists in A–Z order; the newest tab must show them reversed, and the fast scroller's
     * bubble runs from "F" at the bottom to "A" at the top.
     */
    private static final List<String> ARTISTS_AZ = Arrays.asList("Amber Lane", "Brass Harbor", "Cobalt Drift",
            "Delta Owls", "Echo Valley", "Fern Quartet");

    @Test
    public void landingRowsAreFilledFromTheServerAndATapJoinsTheRecents() throws Exception {
        TubaActivity activity = Robolectric.buildActivity(TubaActivity.class).setup().get();
        RecyclerView promo = row(activity, R.id.container_tuba_stations);
        // The promo row keeps the server's order, so it is compared as a list; the genre and
        // artist rows are compared as sets.
        assertEquals(Arrays.asList("Night Drive", "Jazz", "Morning Jazz", "Electronic"), names(promo, 4));
        assertEquals(new HashSet<>(STYLES_AZ), new HashSet<>(names(row(activity, R.id.container_genres), 4)));
        List<String> cards = new ArrayList<>();
        // Artist cards show the and_similar text around the name, so the expected labels are built
        // from the same string resource.
        for (String artist : ARTISTS_AZ) {
            cards.add(activity.getString(R.string.and_similar, artist));
        }
        assertEquals(new HashSet<>(cards), new HashSet<>(names(row(activity, R.id.container_artists), 6)));
        // containsAll, because the community row can also hold radios another test in the class
        // created on the shared server.
        assertTrue(names(row(activity, R.id.container_userstations), 2).containsAll(
                Arrays.asList("Anna's Rock Mix", "Chill at Work")));

        drainStarted();
        // Position 1 of the promo row is "Jazz", the station assertPlays then expects.
        click(promo, 1);
        assertPlays("Jazz");
        View recents = activity.findViewById(R.id.container_recents);
        // The recents row's parent turns visible only once a station has been played.
        waitFor(() -> ((View) recents.getParent()).getVisibility() == View.VISIBLE);
        waitFor(() -> "Jazz".equals(names(row(activity, R.id.container_recents), 1).get(0)));
        assertEquals(activity.getString(R.string.recent_stations), text(recents, R.id.title));
    }

    @Test
    public void moreOpensTheFullListsWithTheirTabsAndTheAzScroller() throws Exception {
        TubaActivity activity = Robolectric.buildActivity(TubaActivity.class).setup().get();
        // The stations list has no tabs, so more returns null here and the list is read from the
        // container instead.
        more(activity, R.id.container_tuba_stations, FragmentTypes.TUBA_STATIONS);
        RecyclerView stations = activity.findViewById(R.id.container_list).findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Night Drive", "Jazz", "Morning Jazz", "Electronic"), names(stations, 4));
        // Back returns to the landing screen, so the next more call finds its row there again.
        activity.onBackPressed();

        ViewPager genres = more(activity, R.id.container_genres, FragmentTypes.STYLES);
        assertEquals(new HashSet<>(STYLES_AZ), new HashSet<>(names(page(genres, 0), 4)));
        assertEquals(STYLES_AZ, names(page(genres, 1), 4));
        // The newest tab's order, as the server gives it for genres.
        assertEquals(Arrays.asList("Folk", "Electronic", "Jazz", "Rock"), names(page(genres, 2), 4));
        // the tab texts, the selected one apart, read on the bar
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tab bar's fill colour, against which both tab text colours are measured.
        int bar = ((MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor();
        int normal = tabs.getTabTextColors().getDefaultColor();
        int selected = tabs.getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0);
        // Both the normal and the selected text colour need a contrast ratio above 3 with the bar,
        // and they must differ so the selected tab stands out.
        assertTrue(ColorUtils.calculateContrast(normal, bar) > 3 && ColorUtils.calculateContrast(selected, bar) > 3 && normal != selected);
        activity.onBackPressed();

        ViewPager artists = more(activity, R.id.container_artists, FragmentTypes.ARTIST_STATIONS);
        assertEquals(new HashSet<>(ARTISTS_AZ), new HashSet<>(names(page(artists, 0), 6)));
        RecyclerView artistsAz = page(artists, 1);
        assertEquals(ARTISTS_AZ, names(artistsAz, 6));
        List<String> newest = new ArrayList<>(ARTISTS_AZ);
        Collections.reverse(newest);
        assertEquals(newest, names(page(artists, 2), 6));
        // The fast scroller sits beside the list, two levels up in the page's layout.
        View scroller = ((View) artistsAz.getParent().getParent()).findViewById(R.id.fastscroller);
        TextView bubble = scroller.findViewById(R.id.fastscroller_bubble);
        // A touch at the bottom edge (y equal to the scroller's height) maps to the last name,
        // "Fern Quartet", so the bubble shows "F"; moving to y 0 maps to "Amber Lane" and shows
        // "A"; lifting the finger hides the bubble again.
        touch(scroller, MotionEvent.ACTION_DOWN, scroller.getHeight());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("F", bubble.getText().toString());
        touch(scroller, MotionEvent.ACTION_MOVE, 0);
        assertEquals("A", bubble.getText().toString());
        touch(scroller, MotionEvent.ACTION_UP, 0);
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        activity.onBackPressed();

        ViewPager community = more(activity, R.id.container_userstations, FragmentTypes.USER_STATIONS);
        // Only the first two are checked, since radios created by the paging test can follow them.
        assertEquals(Arrays.asList("Anna's Rock Mix", "Chill at Work"), names(page(community, 1), 2).subList(0, 2));
    }

    /** A turned screen keeps a full list's search button, and the search its "only in" choice. */
    @Test
    public void aTurnedScreenKeepsTheListsSearchAndItsChoice() throws Exception {
        ActivityController<TubaActivity> screen = Robolectric.buildActivity(TubaActivity.class).setup();
        more(screen.get(), R.id.container_tuba_stations, FragmentTypes.TUBA_STATIONS);
        // Recreating the activity stands for turning the screen; the search menu button must still
        // be there afterwards.
        screen.recreate();
        drainStarted();
        shadowOf(screen.get()).clickMenuItem(R.id.search_menu_button);
        // The search screen is recreated as well, and its "only in" choice must stay visible.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(SearchActivity.class)).setup().recreate().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_in).getVisibility());
    }

    @Test
    public void searchSuggestsOnEachKeystrokeAndATapPlays() throws Exception {
        TubaActivity activity = Robolectric.buildActivity(TubaActivity.class).setup().get();
        drainStarted();
        activity.findViewById(R.id.searchbar).performClick();
        SearchActivity search = follow(SearchActivity.class);
        EditText edit = search.findViewById(R.id.searchbar_edit);
        RecyclerView results = search.findViewById(R.id.search_recycler);

        edit.setText("a");
        String stations = search.getString(R.string.tuba_stations), genres = search.getString(R.string.genres),
                artists = search.getString(R.string.artists), community = search.getString(R.string.community_stations);
        // Results fill in over time, so the test waits until at least twelve rows show, then
        // compares the first twelve: each section's header followed by its matches for "a".
        waitFor(() -> texts(results, R.id.search_item_name).size() >= 12);
        assertEquals(Arrays.asList(stations, "Morning Jazz", genres, "Jazz", artists, "Amber Lane", "Brass Harbor",
                "Cobalt Drift", "Delta Owls", community, "Anna's Rock Mix", "Chill at Work"),
                texts(results, R.id.search_item_name).subList(0, 12));

        // "am" leaves only the artist header and "Amber Lane".
        edit.append("m");
        waitFor(() -> texts(results, R.id.search_item_name).size() == 2);
        assertEquals(Arrays.asList(artists, "Amber Lane"), texts(results, R.id.search_item_name));

        drainStarted();
        // Position 0 is the section header, so position 1 is the artist.
        click(results, 1);
        assertPlays("Amber Lane");
        // A played result closes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void anEmptySearchShowsNothingAndPlaysNothing() throws Exception {
        drainStarted();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.searchbar_edit);
        RecyclerView results = search.findViewById(R.id.search_recycler);
        edit.setText("jazz");
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        // The clear button empties both the field and the results, and neither plays nor starts
        // anything.
        search.findViewById(R.id.search_bar_clear).performClick();
        assertEquals("", edit.getText().toString());
        waitFor(() -> results.getAdapter().getItemCount() == 0);
        assertFalse(search.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void premiumTeaserComesBackWeeklyAndTheDrawerFooterCarriesTheServersTexts() throws Exception {
        SharedPreferences prefs = app().getSharedPreferences("LandingFragmentPrefs", Context.MODE_PRIVATE);
        // Cleared preferences make this the first run, when the teaser's reshow time is not yet
        // set.
        prefs.edit().clear().commit();
        TubaActivity first = Robolectric.buildActivity(TubaActivity.class).setup().get();
        // first run: the reshow time is set a week ahead and the teaser stays hidden
        long reshow = waitFor(() -> prefs.getLong("premiumViewReshowTime", -1) > 0 ? prefs.getLong("premiumViewReshowTime", -1) : null);
        // More than six days ahead, so the check holds even if the stored time was taken somewhat
        // before this line ran.
        assertTrue(reshow > System.currentTimeMillis() + 6 * 86400000L);
        assertEquals(View.GONE, first.findViewById(R.id.premium_view).getVisibility());
        TextView header = first.findViewById(R.id.go_premium_tv);
        waitFor(() -> header.getText().toString().equals("Listen without ads"));
        assertEquals("Premium removes ads and adds high quality sound.",
                ((TextView) first.findViewById(R.id.go_premium_body)).getText().toString());

        // the week has passed: the teaser shows, its info opens the premium screen, its hide closes it
        prefs.edit().putLong("premiumViewReshowTime", System.currentTimeMillis() - 1000).commit();
        TubaActivity later = Robolectric.buildActivity(TubaActivity.class).setup().get();
        View teaser = later.findViewById(R.id.premium_view);
        waitFor(() -> teaser.getVisibility() == View.VISIBLE);
        assertEquals(Html.fromHtml(later.getString(R.string.premium_view_message)).toString(),
                ((TextView) later.findViewById(R.id.premium_view_message)).getText().toString());
        drainStarted();
        later.findViewById(R.id.premium_view_info_button).performClick();
        assertEquals(PremiumActivity.class.getName(), waitFor(() -> shadowOf(app()).getNextStartedActivity()).getComponent().getClassName());
        later.findViewById(R.id.premium_view_hide_button).performClick();
        // The hide may take effect after a delay, so later lets the looper's clock run on while
        // waiting.
        later(() -> teaser.getVisibility() == View.GONE);

        // a premium user's footer shows with the days filled in
        premiumDays("anna", 30);
        // The finally block logs out and clears the premium days, so later tests in the class see
        // anna unpaid again.
        try {
            logIn("anna", "anna-pass");
            TubaActivity premium = Robolectric.buildActivity(TubaActivity.class).setup().get();
            View footer = premium.findViewById(R.id.premium_footer);
            waitFor(() -> footer.getVisibility() == View.VISIBLE);
            assertEquals("Premium: 30 days left", ((TextView) premium.findViewById(R.id.go_premium_tv)).getText().toString());
        } finally {
            LoginManager.getInstance(app()).logout(app());
            premiumDays("anna", null);
        }
    }

    @Test
    public void pagingAsksTheNextPageAppendsItAndStopsAtTheEnd() throws Exception {
        // The session comes straight from the server's login call and is used to create 25 radios,
        // making 27 community radios with the two already there.
        String session = new JsonParser().parse(get("/_session_loginAccount?user_login=anna&user_password=anna-pass"))
                .getAsJsonObject().get("PHPSESSID").getAsString();
        List<String> all = new ArrayList<>(Arrays.asList("Anna's Rock Mix", "Chill at Work"));
        for (int i = 1; i <= 25; i++) {
            String name = String.format("Paging %02d", i);
            get("/_session_createUserRadio?artist_id=11&sessionid=" + session + "&radio_name=" + name.replace(" ", "%20"));
            all.add(name);
        }
        // Marks how many requests the server had taken, so pagesAsked counts only those made from
        // here on.
        int from = sStub.requests().size();
        TubaActivity activity = Robolectric.buildActivity(TubaActivity.class).setup().get();
        RecyclerView az = page(more(activity, R.id.container_userstations, FragmentTypes.USER_STATIONS), 1);
        waitFor(() -> az.getAdapter().getItemCount() > 0);
        idleBackground();
        // Opening the A–Z tab asks only the first page of 20.
        assertEquals(Arrays.asList("limit=20 offset=0"), pagesAsked(from));
        assertEquals(all.subList(0, 20), names(az, 20));
        scrollToEnd(az);
        // Scrolling to the end loads the second page, giving all 27 rows in order.
        assertEquals(all, names(az, 27));
        scrollToEnd(az);
        idleBackground();
        // the third page comes back empty: the end of the list, after which scrolling asks nothing
        assertEquals(Arrays.asList("limit=20 offset=0", "limit=20 offset=1", "limit=20 offset=2"), pagesAsked(from));
        // Scrolling up and back down again must ask no fourth page once an empty page has ended
        // the list.
        az.scrollBy(0, -az.getHeight());
        az.scrollBy(0, az.getHeight());
        idleBackground();
        assertEquals(3, pagesAsked(from).size());
        assertEquals(27, az.getAdapter().getItemCount());
    }

    // ---- helpers ----

    /** The list of a landing row, once the server's items are in. */
    private static RecyclerView row(TubaActivity activity, int container) throws Exception {
        // Polls until the row's list exists and its adapter holds at least one item; null keeps
        // waitFor polling.
        return waitFor(() -> {
            RecyclerView rv = activity.findViewById(container).findViewById(R.id.recyclerView);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
    }

    /** The names the list's adapter shows for its items, once it holds at least min of them. */
    private static List<String> names(RecyclerView rv, int min) throws Exception {
        // Waits for the count only; the names come from binding every item, not from the rows on
        // screen.
        waitFor(() -> rv.getAdapter().getItemCount() >= min);
        return texts(rv, R.id.item_name);
    }

    /** The texts the list's adapter shows in the given view of each row. */
    private static List<String> texts(RecyclerView rv, int id) {
        // Creates and binds a new holder for each position, reading the view with the given id;
        // this works for items not laid out yet, but each call inflates one row per item.
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(vh, i);
            l.add(((TextView) vh.itemView.findViewById(id)).getText().toString());
        }
        return l;
    }

    /**
     * After scrolling, each try advances the looper's clock by 20 ms until the row at that
     * position has a laid-out holder to click.
     */
    private static void click(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        View item = waitFor(() -> {
            idleFor(20);
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
            return vh == null ? null : vh.itemView;
        });
        item.performClick();
    }

    /** Taps the row's "more" and returns the pager of the full list (null for a list without tabs). */
    private static ViewPager more(TubaActivity activity, int container, FragmentTypes type) throws Exception {
        // Waits for the row's data first, so its "more" button is in place before it is tapped.
        row(activity, container);
        activity.findViewById(container).findViewById(R.id.more).performClick();
        // The full list opens inside a wrapper fragment, which holds the list's own fragment as a
        // child under the type's tag.
        Fragment wrapper = waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(FragmentTypes.WRAPPER.getTag()));
        waitFor(() -> wrapper.getView() != null && wrapper.getChildFragmentManager().findFragmentByTag(type.getTag()) != null);
        TabLayout tabs = wrapper.getView().findViewById(R.id.tabs);
        if (type == FragmentTypes.TUBA_STATIONS) {
            assertEquals(View.GONE, tabs.getVisibility());
            return null;
        }
        // Lists with tabs must have three, titled popular, alphabetical and newest, in that order.
        ViewPager pager = waitFor(() -> wrapper.getView().findViewById(R.id.viewPager));
        assertEquals(3, tabs.getTabCount());
        Context c = activity;
        assertEquals(Arrays.asList(c.getString(R.string.popular), c.getString(R.string.alfabetical), c.getString(R.string.onlynew)),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(),
                        tabs.getTabAt(2).getText().toString()));
        return pager;
    }

    /** Selects a tab of the pager and returns its list. */
    private static RecyclerView page(ViewPager pager, int index) throws Exception {
        // Switches tab without smooth scrolling, then waits until the fragment the adapter gives
        // for that index has a view with a list.
        pager.setCurrentItem(index, false);
        Fragment f = ((RadioFragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return waitFor(() -> f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recyclerView));
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Touches just inside the right edge, where the fast scroller is, at the given height.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() - 1, y, 0));
    }

    /** The tapped radio is queued in the player, and the player screen (or its preroll ad first) starts. */
    private static void assertPlays(String name) throws Exception {
        Intent next = waitFor(() -> shadowOf(app()).getNextStartedActivity());
        String started = next.getComponent().getClassName();
        // A tap may start a preroll ad before the player screen, so either activity passes.
        assertTrue(started, started.equals(PlayerActivity.class.getName()) || started.equals(VastAdActivity.class.getName()));
        TubaPlayerController player = TubaPlayerController.getInstance();
        assertEquals(name, player.getCurrentRadio().getRadioName());
        assertNotNull(player.getCurrentTrack());
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(sStub.baseUrl() + path).openStream()) {
            // The "\A" delimiter makes the whole response one token, so next returns the full
            // body.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Limit and offset of each getAllRadios call the stand-in took since the mark. */
    private static List<String> pagesAsked(int from) {
        // From each getAllRadios request since the mark, keeps "limit=N" and "offset=N" each
        // preceded by a brace or space and followed by a comma or brace; a request such as
        // "getAllRadios {limit=20, offset=1}" gives "limit=20 offset=1".
        return sStub.requests().stream().skip(from).filter(r -> r.startsWith("getAllRadios "))
                .map(r -> r.replaceAll(".*[{ ](limit=\\d+)[,}].*", "$1") + " " + r.replaceAll(".*[{ ](offset=\\d+)[,}].*", "$1"))
                .collect(Collectors.toList());
    }
}
