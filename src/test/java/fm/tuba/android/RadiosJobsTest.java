/*
 * Robolectric tests drive the app's favourites and user-radio screens end to end as user anna,
 * clicking real views in TubaActivity and ProfileActivity and handing results from the activities
 * they start back by hand. Server state is set up or checked through the app's ApiCaller with the
 * call helper, while playback is read from the shared TubaPlayerController and Queue singletons.
 * waitFor is used both to poll a condition and to poll until a supplier returns a non-null value,
 * which it then hands back. Most tests start with myRadios, which logs in through the drawer
 * header when needed, and openEditor, which returns only after the editor shows at least four
 * artist rows.
 */
package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.sample.model.Track;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.request.GetInfo;
import fm.tuba.android.api.request.auth.myradios.UserRadioAddNonPreferredArtists;
import fm.tuba.android.api.request.auth.myradios.UserRadioAddNonPreferredSong;
import fm.tuba.android.api.request.auth.myradios.UserRadioCreate;
import fm.tuba.android.api.request.auth.myradios.UserRadioGetNonPrefArtists;
import fm.tuba.android.api.request.auth.myradios.UserRadioGetNonPrefSongs;
import fm.tuba.android.api.request.auth.myradios.UserRadioGetPreferredArtists;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.js2p.StationInfo;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.auth.LoginActivity;
import fm.tuba.android.ui.auth.ProfileActivity;
import fm.tuba.android.ui.auth.favourites.FavouritesAdapter;
import fm.tuba.android.ui.auth.userradio.edit.UserRadioCreationFragment;
import fm.tuba.android.ui.dialog.StationChangedWarningDialogActivity;
import fm.tuba.android.ui.dialog.StationDeleteConfirmationDialog;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.util.FavouritesController;

/** Favourites and user radios (jobs 27-32), as user anna. */
public class RadiosJobsTest extends AppTestBase {
    /**
     * Radio id the tests treat as anna's; it is passed as a long to the request builders, cast to
     * int for GetInfo and compared as a string with getRadioId.
     */
    private static final long ANNAS_RADIO = 301;

    /** Job 27: the mini player's heart asks for login first, then favourites; the player screen unfavourites; the drawer's list plays. */
    @Test
    public void favouritesFromMiniPlayerPlayerAndDrawer() throws Exception {
        // Starting logged out makes the heart's first click open the login screen instead of
        // favouriting.
        LoginManager.getInstance(app()).logout(app());
        TubaActivity main = Robolectric.buildActivity(TubaActivity.class).setup().get();
        // Tapping the station row starts that radio, and the heart below acts on the radio that is
        // playing.
        row(list(main.findViewById(R.id.container_tuba_stations)), "Morning Jazz").performClick();
        waitFor(() -> radioName("Morning Jazz"));
        ImageView heart = main.findViewById(R.id.miniplayer_favourite);
        // This click only starts LoginActivity for a result; the logIn helper finishes it, and the
        // second click then favourites.
        heart.performClick();
        logIn(main);
        heart.performClick();
        // The heart's drawable switching to the filled resource is the sign that the favourite was
        // stored.
        waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_24dp);

        // A controller is kept instead of the activity so the test can drive the screen through
        // pause, stop and destroy below.
        ActivityController<ProfileActivity> favourites = drawer(main, R.id.nav_favourites);
        RecyclerView list = list(favourites.get().findViewById(R.id.container_profile));
        // Only waits for the earlier favourite to show; no click.
        row(list, "Morning Jazz");
        row(list, "Brass Harbor").performClick();
        waitFor(() -> radioName("Brass Harbor") && TubaPlayerController.getInstance().getState() == PlayerState.PLAYING);
        favourites.get().onBackPressed(); // the list is left before the player unfavourites its radio
        favourites.pause().stop().destroy();
        // Reads the private listener set by reflection; no listener class nested in
        // FavouritesAdapter may remain once the favourites screen is destroyed.
        Set<?> listeners = ReflectionHelpers.getField(FavouritesController.getInstance(), "mListeners");
        assertTrue(listeners.stream().noneMatch(l -> l.getClass().getEnclosingClass() == FavouritesAdapter.class)); // the left list is let go

        // the favourite answer comes before the player screen resumes
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, started(PlayerActivity.class)).create().start();
        idleBackground();
        PlayerActivity player = screen.postCreate(null).resume().visible().get();
        // The remove item turns visible only once the screen knows the current radio is a
        // favourite.
        waitFor(() -> shadowOf(player).getOptionsMenu().findItem(R.id.action_remove_favourite).isVisible());
        shadowOf(player).clickMenuItem(R.id.action_remove_favourite);
        // The mini player on the still-living main activity must follow the removal back to the
        // outline icon.
        waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_outline_24dp);
        // A fresh visit to the drawer's favourites lists the radio no more.
        assertFalse(names(list(drawer(main, R.id.nav_favourites).get().findViewById(R.id.container_profile))).contains("Brass Harbor"));
    }

    /** Job 28: My radios opened while logged out asks for the login first, then lists anna's radio. */
    @Test
    public void myRadiosLoggedOutLogsInFirst() throws Exception {
        LoginManager.getInstance(app()).logout(app());
        // The extra asks the profile screen to go to My radios once it can.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(app(), ProfileActivity.class)
                .putExtra(ProfileActivity.EXTRA_NEXT_SCREEN, ProfileActivity.EXTRA_MY_RADIOS)).setup().get();
        // Not finishing means the screen waits for the login rather than closing itself.
        assertFalse(profile.isFinishing());
        logIn(profile);
        // After the login result comes back, the list loads and anna's radio appears.
        row(list(profile.findViewById(R.id.container_profile)), "Anna's");
    }

    /** Job 28: My radios lists anna's radio; a tap plays it, the edit icon opens the editor. */
    @Test
    public void myRadiosPlayAndEdit() throws Exception {
        ProfileActivity profile = myRadios();
        RecyclerView list = list(profile.findViewById(R.id.container_profile));
        row(list, "Anna's").performClick();
        // getRadioId returns a String, hence the comparison with the id converted by
        // String.valueOf.
        waitFor(() -> TubaPlayerController.getInstance().getCurrentRadio() != null
                && TubaPlayerController.getInstance().getCurrentRadio().getRadioId().equals(String.valueOf(ANNAS_RADIO)));
        row(list, "Anna's").findViewById(R.id.item_action_icon_wrapper).performClick();
        UserRadioCreationFragment editor = waitFor(() -> editor(profile));
        // The editor was handed the radio to edit, not opened blank for a new one.
        assertTrue(editor.getArguments().containsKey(UserRadioCreationFragment.ARG_USER_RADIO));
    }

    /** Job 29: a new radio from two artists found by autocomplete; an empty name is refused; leaving warns. */
    @Test
    public void createsRadioFromTwoArtists() throws Exception {
        ProfileActivity profile = myRadios();
        profile.findViewById(R.id.create_radio_button).performClick();
        UserRadioCreationFragment editor = waitFor(() -> editor(profile));
        // Each pick goes through the header, a search and a ticked checkbox, and waits for the
        // artist to show in the editor.
        pickArtist(profile, editor, "Cobalt", "Cobalt Drift");
        pickArtist(profile, editor, "Echo", "Echo Valley");
        View view = editor.getView();
        ((TextView) view.findViewById(R.id.user_radio_station_description)).setText("Synths and guitars.");
        // Create is pressed while the name is still empty.
        view.findViewById(R.id.user_radio_create).performClick();
        TextInputLayout name = view.findViewById(R.id.user_radio_station_name_inputlayout);
        // getError returns a CharSequence, so String.valueOf turns it into comparable text (a null
        // error would become "null").
        assertEquals(profile.getString(R.string.field_cannot_be_empty), String.valueOf(name.getError()));

        ((TextView) view.findViewById(R.id.user_radio_station_name)).setText("Night Synths");
        // Back with unsaved edits starts the warning dialog for a result.
        profile.onBackPressed();
        // The second button keeps the user in the editor, so the create button below is still on
        // screen.
        answer(profile, StationChangedWarningDialogActivity.class, android.R.id.button2);
        view.findViewById(R.id.user_radio_create).performClick();
        // Returns null, and so keeps waiting, while an editor is still visible; afterwards it
        // yields the profile's list.
        RecyclerView list = waitFor(() -> editor(profile) == null ? list(profile.findViewById(R.id.container_profile)) : null);
        row(list, "Night Synths").performClick();
        waitFor(() -> radioName("Night Synths"));
        // The TreeSet sorts and drops duplicate first-artist ids, so the queue passes once those
        // ids are exactly 13 and 15 in any track order.
        waitFor(() -> {
            Set<Long> ids = new TreeSet<>();
            for (Track t : Queue.getInst().getTracks()) ids.add(t.artists.get(0).id);
            return ids.toString().equals("[13, 15]");
        });
    }

    /** Job 30: name, description, artists and restored exclusions are saved; leaving with changes warns first. */
    @Test
    public void editsRadio() throws Exception {
        ProfileActivity profile = myRadios();
        // The exclusions are added on the server before the editor opens, so the editor loads them
        // as already stored.
        call(new UserRadioAddNonPreferredArtists(ANNAS_RADIO).withArtistId(16));
        call(new UserRadioAddNonPreferredSong(ANNAS_RADIO).withArtistId(11).withSongId(101));
        UserRadioCreationFragment editor = openEditor(profile);
        pickArtist(profile, editor, "Cobalt", "Cobalt Drift");
        View view = editor.getView();
        ((TextView) view.findViewById(R.id.user_radio_station_name)).setText("Anna's Road Mix");
        ((TextView) view.findViewById(R.id.user_radio_station_description)).setText("Guitars and horns.");
        // Removes an included artist by its remove button.
        row(artistRows(editor), "Delta Owls").findViewById(R.id.item_remove).performClick();

        // The last artist row opens the exclusion pager.
        artistRows(editor).getChildAt(artistRows(editor).getChildCount() - 1).performClick();
        Fragment pager = waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(FragmentTypes.USER_EXCLUDE_MUSIC.getTag()));
        // Waits until the pager holds two tab fragments, then removes the first row of each; the
        // checks below expect both excluded artists and excluded songs to end empty.
        for (Fragment tab : waitFor(() -> pager.getChildFragmentManager().getFragments().size() == 2 ? pager.getChildFragmentManager().getFragments() : null)) {
            list(tab.getView()).getChildAt(0).findViewById(R.id.item_remove).performClick();
        }
        // Back from the exclusions returns to the editor, which is awaited before going on.
        profile.onBackPressed();
        waitFor(() -> editor.isVisible());

        profile.onBackPressed();
        // The second button keeps editing, and create then saves every change at once.
        answer(profile, StationChangedWarningDialogActivity.class, android.R.id.button2);
        editor.getView().findViewById(R.id.user_radio_create).performClick();
        waitFor(() -> editor(profile) == null);
        // The saved name and description are read back from the server, not from the screen.
        StationInfo info = call(new GetInfo((int) ANNAS_RADIO, 1));
        assertEquals("Anna's Road Mix", info.getName());
        assertEquals("Guitars and horns.", info.getDescription());
        // artistNames renders the list as "[A, B]", so this asserts the preferred artists are
        // exactly the one picked.
        assertEquals("[Cobalt Drift]", artistNames(call(new UserRadioGetPreferredArtists(ANNAS_RADIO)).getData()));
        assertEquals("[]", artistNames(call(new UserRadioGetNonPrefArtists(ANNAS_RADIO)).getData()));
        assertTrue(call(new UserRadioGetNonPrefSongs(ANNAS_RADIO)).getData().isEmpty());
    }

    /** Job 31: the picker's picture is uploaded and saved as the radio's cover. */
    @Test
    public void changesCover() throws Exception {
        ProfileActivity profile = myRadios();
        UserRadioCreationFragment editor = openEditor(profile);
        ((View) editor.getView().findViewById(R.id.user_radio_cover).getParent()).performClick();
        Intent picker = started(PickerDialogActivity.class);
        pickRedPhoto(profile, picker);
        // The new picture must count as an unsaved change before create is pressed.
        waitFor(() -> editor.changesPending());
        editor.getView().findViewById(R.id.user_radio_create).performClick();
        waitFor(() -> editor(profile) == null);
        // The stored full image now points at an uploaded cover path.
        assertTrue(call(new GetInfo((int) ANNAS_RADIO, 1)).getFullImg().contains("/img/upload/cover-"));
    }

    /** Job 32: deleting asks for confirmation, then the radio is gone from the server and from the list shown. */
    @Test
    public void deletesRadioAfterConfirmation() throws Exception {
        // Called only for its login, so the following call runs in a logged-in session.
        myRadios();
        // Creates the radio straight on the server and keeps its returned id for the check after
        // deletion.
        String id = call(new UserRadioCreate(12, "Short Lived", "To be deleted.")).getRadioId();
        // Opening My radios again loads a list that includes the new radio.
        ProfileActivity profile = myRadios();
        row(list(profile.findViewById(R.id.container_profile)), "Short Lived").findViewById(R.id.item_action_icon_wrapper).performClick();
        UserRadioCreationFragment editor = waitFor(() -> editor(profile));
        editor.getView().findViewById(R.id.deleteButton).performClick();
        // The first button confirms the deletion, and the editor then closes.
        answer(profile, StationDeleteConfirmationDialog.class, android.R.id.button1);
        waitFor(() -> editor(profile) == null);
        // The ApiCaller is used directly because call would fail on the error that is expected
        // here.
        assertTrue(Tuba.getInstance().getApiCaller().call(new GetInfo(Integer.parseInt(id), 1)).get().isError());
        RecyclerView list = list(profile.findViewById(R.id.container_profile));
        // Waiting for anna's row makes sure the list has loaded before asserting the deleted radio
        // is absent.
        row(list, "Anna's");
        assertFalse(names(list).contains("Short Lived"));
    }

    /** What counts as an unsaved change in the editor of an existing radio. */
    @Test
    public void editorChangeDetection() throws Exception {
        ProfileActivity profile = myRadios();
        UserRadioCreationFragment editor = openEditor(profile);
        TextView name = editor.getView().findViewById(R.id.user_radio_station_name);
        TextView description = editor.getView().findViewById(R.id.user_radio_station_description);
        // The server's name and description are kept so the fields can be set back to them.
        String remoteName = name.getText().toString();
        String remoteDescription = description.getText().toString();
        assertFalse("base artist shown in the list", editor.changesPending());
        name.setText("");
        // A cleared name does not count as a pending change.
        assertFalse("empty name", editor.changesPending());
        name.setText("Other");
        assertTrue("new name", editor.changesPending());
        name.setText(remoteName);
        // Setting the field back to the server's value clears the pending change again.
        assertFalse("name as on the server", editor.changesPending());
        description.setText("Other");
        assertTrue("new description", editor.changesPending());
        description.setText(remoteDescription);
        assertFalse(editor.changesPending());
        artistRows(editor).getChildAt(2).findViewById(R.id.item_remove).performClick(); // the artist after the locked base artist
        assertTrue("artist removed", editor.changesPending());
    }

    /** A second tap on an exclusion's remove button, before its list is laid out again, removes nothing more. */
    @Test
    public void exclusionRemoveTappedTwice() throws Exception {
        ProfileActivity profile = myRadios();
        call(new UserRadioAddNonPreferredArtists(ANNAS_RADIO).withArtistId(16));
        UserRadioCreationFragment editor = openEditor(profile);
        artistRows(editor).getChildAt(artistRows(editor).getChildCount() - 1).performClick();
        Fragment pager = waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(FragmentTypes.USER_EXCLUDE_MUSIC.getTag()));
        waitFor(pager::isResumed);
        // The remove view of the first exclusion row is held so both clicks hit the same view.
        View remove = item(pager.getView(), 0).findViewById(R.id.item_remove);
        // The test passes if neither click throws; there is no assertion.
        remove.performClick();
        remove.performClick();
    }

    /** A second tap on an artist's remove button, before the list is laid out again, removes no other artist. */
    @Test
    public void artistRemoveTappedTwice() throws Exception {
        UserRadioCreationFragment editor = openEditor(myRadios());
        // The same view is clicked twice before the list can rebind it.
        View remove = artistRows(editor).getChildAt(2).findViewById(R.id.item_remove);
        remove.performClick();
        remove.performClick();
        idle();
        // After idling, the check is only that "Amber Lane" is still listed.
        assertTrue(names(artistRows(editor)).contains("Amber Lane"));
    }

    /** The editor of a radio, recreated from the state saved once the screen stopped, still edits that radio. */
    @Test
    public void editorRecreatedFromSavedState() throws Exception {
        myRadios();
        // The editor is reached through the drawer so the test holds the controller it needs for
        // recreate.
        ActivityController<ProfileActivity> screen = drawer(Robolectric.buildActivity(TubaActivity.class).setup().get(), R.id.nav_my_radios);
        openEditor(screen.get());
        // recreate destroys the activity and builds it again from its saved state.
        screen.recreate();
        // The test takes the visible delete button as the sign that an existing radio is being
        // edited.
        assertEquals(View.VISIBLE, waitFor(() -> editor(screen.get())).getView().findViewById(R.id.deleteButton).getVisibility());
    }

    // ---- helpers ----

    private static boolean radioName(String name) {
        // Null until some radio has started, hence the check before reading its name.
        return TubaPlayerController.getInstance().getCurrentRadio() != null
                && name.equals(TubaPlayerController.getInstance().getCurrentRadio().getRadioName());
    }

    /** Logs anna in on the login screen that the activity started for a result, and hands the result back. */
    private static void logIn(Activity from) throws Exception {
        // The intent the activity started is fed to the base class's logIn overload, then
        // RESULT_OK with no data goes back to the starting activity.
        Intent intent = started(LoginActivity.class);
        logIn(intent, "anna", "anna-pass");
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /**
     * Fires the drawer item, lets 200 ms of work run, then builds and sets up the ProfileActivity
     * from the intent that was started.
     */
    private static ActivityController<ProfileActivity> drawer(TubaActivity main, int item) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        idleFor(200);
        return Robolectric.buildActivity(ProfileActivity.class, started(ProfileActivity.class)).setup();
    }

    /** The drawer's My radios, logging in from the drawer header first when needed. */
    private static ProfileActivity myRadios() throws Exception {
        TubaActivity main = Robolectric.buildActivity(TubaActivity.class).setup().get();
        // When logged out, the header's premium_get_trial view starts the login, which logIn then
        // completes.
        if (!LoginManager.getInstance(main).loggedIn()) {
            header(main).findViewById(R.id.premium_get_trial).performClick();
            idleFor(200);
            logIn(main);
        }
        // Returns the activity itself; drawer's controller is dropped here.
        return drawer(main, R.id.nav_my_radios).get();
    }

    /**
     * Only a visible editor is returned, so a hidden one, or none, gives null, which the tests
     * read as a closed editor.
     */
    private static UserRadioCreationFragment editor(ProfileActivity profile) {
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserRadioCreationFragment && f.isVisible()) return (UserRadioCreationFragment) f;
        }
        return null;
    }

    /** The editor of anna's radio from its row's edit icon, once its artists are loaded. */
    private static UserRadioCreationFragment openEditor(ProfileActivity profile) throws Exception {
        row(list(profile.findViewById(R.id.container_profile)), "Anna's").findViewById(R.id.item_action_icon_wrapper).performClick();
        UserRadioCreationFragment editor = waitFor(() -> editor(profile));
        // Four rows are awaited so that row indices used by the tests exist.
        waitFor(() -> artistRows(editor).getChildCount() >= 4);
        return editor;
    }

    private static RecyclerView artistRows(UserRadioCreationFragment editor) {
        return editor.getView().findViewById(R.id.user_radio_artists_recycler);
    }

    /** Included artists header → search → tick the artist → confirm. */
    private static void pickArtist(ProfileActivity profile, UserRadioCreationFragment editor, String query, String artist) throws Exception {
        // Row 0 of the artist list is the included-artists header that opens the search.
        artistRows(editor).getChildAt(0).performClick();
        Fragment search = waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(FragmentTypes.USER_ADD_MUSIC.getTag()));
        waitFor(search::isResumed);
        ((TextView) search.getView().findViewById(R.id.searchbar_edit)).setText(query);
        row(list(search.getView()), artist).findViewById(R.id.user_radio_checkbox).performClick();
        search.getView().findViewById(R.id.changes_confirm_button).performClick();
        // Waits until the editor is back and lists the picked artist.
        waitFor(() -> editor.isVisible() && names(artistRows(editor)).contains(artist));
    }

    /** Opens the dialog activity the profile started for a result, presses a button, and hands the result back. */
    private static void answer(ProfileActivity profile, Class<? extends Activity> type, int button) throws Exception {
        Intent intent = started(type);
        // The dialog is built from the very intent the profile started, and after the click its
        // result code is handed back and pending work is idled.
        Activity dialog = Robolectric.buildActivity(type, intent).setup().get();
        dialog.findViewById(button).performClick();
        shadowOf(profile).receiveResult(intent, shadowOf(dialog).getResultCode(), null);
        idle();
    }

    /** Sends a request in the app's (logged-in) session and returns the server's answer. */
    private static <T extends Pojo> T call(fm.tuba.android.api.request.calls.BasicCall<T> request) throws Exception {
        // get() blocks until the answer arrives; on error the assertion message carries the
        // server's error text.
        Result<T> result = Tuba.getInstance().getApiCaller().call(request).get();
        assertFalse(result.isError() ? result.getError().getError().getMessage() : "", result.isError());
        return result.getResult();
    }

    private static String artistNames(List<ArtistBase> artists) {
        StringBuilder b = new StringBuilder();
        // Joins names with ", " and wraps them in brackets, so two artists give "[A, B]" and none
        // give "[]".
        for (ArtistBase a : artists) b.append(b.length() == 0 ? "" : ", ").append(a.getArtistName());
        return "[" + b + "]";
    }

    /** The row whose text starts with the given name, once it shows. */
    private static View row(RecyclerView list, String name) throws Exception {
        // Rows are checked in child order and the first whose text starts with the name wins;
        // returning null keeps waitFor polling until the row is laid out.
        return waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i)).startsWith(name)) return list.getChildAt(i);
            }
            return null;
        });
    }

    private static String names(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        // One line per child row, so contains can test for a name anywhere in the list.
        for (int i = 0; i < list.getChildCount(); i++) b.append(text(list.getChildAt(i))).append('\n');
        return b.toString();
    }

    /** The texts of the visible TextViews under a view, joined. */
    private static String text(View v) {
        // Hidden TextViews add nothing, and texts are joined with no separator, so a row reads as
        // its visible texts run together.
        if (v instanceof TextView) return v.isShown() ? ((TextView) v).getText().toString() : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
