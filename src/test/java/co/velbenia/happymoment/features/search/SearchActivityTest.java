/*
 * Robolectric tests drive the place search screen against the loopback REST stub, which
 * RestStubServer.start() brings up at the start of each case. One case starts the search from a
 * new-moment screen with photo coordinates, taps the first result and feeds the returned intent
 * back to that screen. Another puts coordinates straight into the intent and types searches. The
 * last has no coordinates, relies on the device's last known location, and then meets an
 * unreachable server. The private helpers type a term and press the keyboard search action, wait
 * for a filled list, and read row names and label texts.
 */
package co.velbenia.happymoment.features.search;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.newMoment.NewMomentActivity;
import co.velbenia.happymoment.rest.RestClient;
import co.velbenia.happymoment.stubs.RestStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTestCase {

    @Test
    public void tappedPlaceNearThePhotoGoesBackToTheCaller() {
        // start() may be called by every test: it builds the server only on the first call and
        // returns the same base URL after that.
        RestStubServer.start();
        Intent photo = new Intent(RuntimeEnvironment.getApplication(), NewMomentActivity.class)
                .putExtra("EXTRA_PHOTO_URI", "file:///foto.jpg");
        // The caller is a real new-moment screen so that its place fields can be read once the
        // search result comes back to it.
        NewMomentActivity caller = Robolectric.buildActivity(NewMomentActivity.class, photo).setup().get();
        SearchActivity.startAcivity(caller, new float[]{-22.95f, -43.21f});
        // startAcivity launches through the caller, so the intent it sent is taken from the shadow
        // and used to build the search screen with the coordinates it carries.
        Intent request = shadowOf(caller).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();

        RecyclerView list = awaitList(search);
        // These coordinates lie next to Cristo Redentor, and results come nearest first, so it is
        // the top row.
        assertEquals("Cristo Redentor", names(list).get(0));
        // A tap on a row has to both finish the screen and set RESULT_CODE_OK.
        list.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals(SearchActivity.RESULT_CODE_OK, shadowOf(search).getResultCode());

        // Robolectric does not pass results between activities by itself; receiveResult hands the
        // search's code and intent to the caller as onActivityResult would.
        shadowOf(caller).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Cristo Redentor", text(caller, R.id.new_moment_text_place_name));
        assertEquals("Parque Nacional da Tijuca", text(caller, R.id.new_moment_text_place_address));
    }

    @Test
    public void typedSearchNeedsThreeLettersFiltersByNameNearestFirst() {
        RestStubServer.start();
        // The MASP coordinates go straight into the intent, with no caller screen.
        Intent masp = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("EXTRA_PHOTO_URI", new float[]{-23.5614f, -46.6559f});
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, masp).setup().get();
        RecyclerView list = awaitList(search);
        assertEquals("MASP - Museu de Arte de São Paulo", names(list).get(0));

        // Two letters are below the minimum, so the only effect checked is the warning toast.
        search("ab", search);
        assertEquals(search.getString(R.string.search_warning_place), ShadowToast.getTextOfLatestToast());

        search("municipal", search);
        // Only the two venues with "municipal" in the name come back, Theatro first because it
        // lies nearer the MASP coordinates.
        assertEquals(Arrays.asList("Theatro Municipal de São Paulo", "Mercado Municipal de São Paulo"), names(awaitList(search)));

        // A term that matches no venue shows the empty layout with the no-results text instead of
        // a list.
        search("zzz", search);
        await(() -> search.findViewById(R.id.empty_list_layout).getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.search_empty_info_1), text(search, R.id.empty_list_info));
    }

    @Test
    public void withoutPhotoCoordinatesTheDeviceLocationIsSearchedAround() throws Exception {
        String server = RestStubServer.start();
        // With no coordinates in the intent and no last known location set yet, the screen shows
        // the location error in its empty layout.
        SearchActivity nowhere = Robolectric.buildActivity(SearchActivity.class).setup().get();
        await(() -> nowhere.findViewById(R.id.empty_list_layout).getVisibility() == View.VISIBLE);
        assertEquals(nowhere.getString(R.string.home_msg_error_location_title), text(nowhere, R.id.empty_list_info));

        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(-22.9490);
        device.setLongitude(-43.1550);
        // The GPS fix is set on the shadow LocationManager before the next screen is built, so it
        // is already there when that screen asks for a location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        // A fresh activity is needed because the first one has already settled on its error.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("Pão de Açúcar", names(awaitList(search)).get(0));

        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(RestClient.URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            search("praia", search);
            await(() -> search.findViewById(R.id.empty_list_layout).getVisibility() == View.VISIBLE);
        } finally {
            // start() sets the property only on its first call, so the base URL must be put back
            // here, or later tests would keep using the closed port.
            System.setProperty(RestClient.URL_PROPERTY, server);
        }
        assertEquals(search.getString(R.string.msg_error_connection_title), text(search, R.id.empty_list_info));
    }

    /**
     * Sets the text and then fires the keyboard's search action, the same path a user takes by
     * pressing search.
     */
    private static void search(String term, SearchActivity search) {
        EditText edit = search.findViewById(R.id.search_place_edit_place);
        edit.setText(term);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Returns only once the list is shown and has at least one row view, so callers can read rows
     * right away; a search with no match never meets this, which is why those cases wait on the
     * empty layout.
     */
    private static RecyclerView awaitList(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.search_place_list);
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads the row views laid out in the RecyclerView, not the adapter data, so only rows
     * currently on screen are listed, top first.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.search_place_name)).getText().toString());
        }
        return names;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
