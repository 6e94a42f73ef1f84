/*
 * Robolectric tests for the search over stored moments. Each case seeds moments by one author
 * through the Firebase client at URL, opens the search-by-term screen and types terms. The first
 * case reaches the screen from the home menu and finds moments by city. The second checks which
 * fields a term can match, the order of results, the minimum-length warning, and the empty and
 * no-match states. The keys helper reads the adapter's moment list, so it sees every filtered
 * moment, not only the rows laid out.
 */
package co.velbenia.happymoment.features.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.home.MomentAdapter;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchByTermActivityTest extends AppTestCase {

    @Test
    public void termTypedInHomeSearchShowsTheMatchingMoments() {
        seed("m1", "Pôr do sol", "Arpoador", null, "Rio de Janeiro", null);
        seed("m2", "Museu lindo", "MASP", null, "São Paulo", null);
        seed("m3", "Cristo ao fundo", "Cristo Redentor", null, "Rio de Janeiro", null);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The screen is opened from the home menu, and the intent that the menu item started is
        // used to build it.
        shadowOf(home).clickMenuItem(R.id.action_search);
        SearchByTermActivity search = Robolectric.buildActivity(SearchByTermActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.search_by_term_list);
        await(() -> list.getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.search_by_term_edit)).setText("rio");
        // "rio" matches the city of m1 and m3 only; m2 is in São Paulo.
        await(() -> list.getChildCount() == 2);
        ArrayList<View> shown = new ArrayList<>();
        // Both calls append to shown, so the count of 2 checks the two comments together.
        list.findViewsWithText(shown, "Cristo ao fundo", View.FIND_VIEWS_WITH_TEXT);
        list.findViewsWithText(shown, "Pôr do sol", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, shown.size());
    }

    @Test
    public void termMatchesAnyPlaceFieldOrTheCommentIgnoringCaseNewestFirst() {
        seed("m1", "Mar calmo", null, null, null, null);
        seed("m2", null, "Mercado do Mar", null, null, null);
        seed("m3", null, null, "Av. Beira-Mar, 10", null, null);
        seed("m4", null, null, null, "Maringá", null);
        seed("m5", null, null, null, null, "Marrocos");
        seed("m6", "Sem nada", "Louvre", "Rue de Rivoli", "Paris", "França");
        SearchByTermActivity search = Robolectric.setupActivity(SearchByTermActivity.class);
        EditText edit = search.findViewById(R.id.search_by_term_edit);
        RecyclerView list = search.findViewById(R.id.search_by_term_list);
        await(() -> list.getVisibility() == View.VISIBLE);
        // With no term, all six moments show in reverse seeding order, m6 first.
        assertEquals(Arrays.asList("m6", "m5", "m4", "m3", "m2", "m1"), keys(list));

        // Uppercase "MAR" still matches, and m1 to m5 each hold it in a different field: comment,
        // place name, address, city and country; m6 has it in none. The list is read right after
        // setText with no wait, so the filter applies at once on a text change.
        edit.setText("MAR");
        assertEquals(Arrays.asList("m5", "m4", "m3", "m2", "m1"), keys(list));

        edit.setText("ma");
        // With two letters, the search action only warns, and the five moments left by "MAR" stay
        // listed.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_warning_term), ShadowToast.getTextOfLatestToast());
        assertEquals(5, keys(list).size());

        // Clearing the text brings all six back.
        edit.setText("");
        assertEquals(6, keys(list).size());

        edit.setText("zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_list_layout).getVisibility());
        assertEquals(search.getString(R.string.search_empty_info_1),
                ((TextView) search.findViewById(R.id.empty_list_info)).getText().toString());
    }

    /**
     * Takes the moments in the adapter's order, which is the order the list shows them.
     */
    private static List<String> keys(RecyclerView list) {
        List<String> keys = new ArrayList<>();
        for (Moment moment : ((MomentAdapter) list.getAdapter()).getMomentList()) {
            keys.add(moment.key);
        }
        return keys;
    }

    /** A moment as the app stores it, by an author the backend holds. */
    private static void seed(String key, String comment, String localName, String address, String city, String country) {
        // Every moment gets the same author u1; setValue replaces the node each time, so repeated
        // calls still leave one user.
        Firebase ref = new Firebase(URL);
        ref.child("users").child("u1").setValue(new User("Ana", "Lima", "ana.busca@exemplo.com", null));
        Moment moment = new Moment();
        moment.userKey = "u1";
        moment.comment = comment;
        moment.localName = localName;
        moment.address = address;
        moment.city = city;
        moment.country = country;
        // Fields passed as null stay null on the moment, so in the second case each of m1 to m5
        // has just one field a term can hit.
        ref.child("moments").child(key).setValue(moment);
    }
}
