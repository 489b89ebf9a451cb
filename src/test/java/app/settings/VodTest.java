/*
 * Robolectric tests of the VOD screen against a local service: the top-level rows in cinema order,
 * an item that plays, a restricted group's password, holding items into favorites, and the search
 * keyboard. Setup first resets static state that outlives each activity: the unlock flag, the
 * favorites and the loaded groups. It then logs in, waits for the groups, opens the VOD tab and
 * waits for the first group's items. Each read or click first measures and lays out the list so
 * its row views exist.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.one.digital.app.R;

import org.bitspark.android.AppRun;
import org.bitspark.android.Config;
import org.bitspark.android.Spark;
import org.bitspark.android.keyboard.custom.MyKeyBoardView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ott.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VodTest {

    private StandInServer server;
    private Spark spark;

    @Before
    public void logInAndOpenVod() throws Exception {
        // A correct password in an earlier test would otherwise leave restricted groups open.
        Spark.restrictedUnlocked = false;
        // Favorites are static too; the favorites test needs them empty at its start.
        Spark.favorites.getChannels().clear();
        server = AppRun.demoLogin();
        // Without this, the wait below could see the groups left over from the previous test.
        v5.ChannelData.clear();
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        // The VOD screen binds the groups once they are loaded; opening it first would bind them twice.
        AppRun.until(() -> v5.ChannelData.groups != null);
        spark.findViewById(R.id.rb_vod).performClick();
        // These are the first group's items, so this waits until the VOD screen has loaded its
        // first list.
        AppRun.until(() -> names(R.id.channel_rview).equals("Desert Chase,Harbour Run"));
    }

    @After
    public void stopService() {
        server.stop();
    }

    /** The list, laid out so that its entries exist as views. */
    private RecyclerView laidOut(int list) {
        RecyclerView view = spark.findViewById(list);
        if (view != null) {
            // Raw ints act as MeasureSpecs whose mode bits are zero: UNSPECIFIED with a size of
            // 1920 and 1080.
            view.measure(1920, 1080);
            view.layout(0, 0, 1920, 1080);
        }
        return view;
    }

    private String names(int list) {
        RecyclerView view = laidOut(list);
        // A missing or hidden list reads as "", so a test can wait for a list to go away.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // For example, "A\nB\n" becomes "A,B".
        return AppRun.texts(view).trim().replace("\n", ",");
    }

    private void choose(int list, int position) {
        // The position counts laid-out child views, which matches the adapter position only while
        // the list is unscrolled.
        laidOut(list).getChildAt(position).performClick();
    }

    @Test
    public void groupsFromTheServiceListInTheCinemaOrderTheirItemsAndAnItemPlays() {
        assertEquals("Películas,Series,Novedades,Adults,Mine", names(R.id.groupL1_rview));
        // Row 2 is the news row; its panel opens and must be closed before the group list is read.
        choose(R.id.groupL1_rview, 2);
        assertTrue("the news row opens the news", ott.vlc.News112.visible(spark));
        ott.vlc.News112.close(spark);
        assertEquals("Action,Comedy", names(R.id.group_rview));
        choose(R.id.group_rview, 1);
        // Choosing a group loads its items through the service, so the test waits for them.
        AppRun.until(() -> names(R.id.channel_rview).equals("The Wrong Hat"));
        choose(R.id.channel_rview, 0);
        Intent play = shadowOf(spark).getNextStartedActivity();
        assertEquals("ott.vlc.PlayerActivity", play.getComponent().getClassName());
        // The play intent carries the item's media address on the local service's port, plus its
        // title.
        assertEquals("http://127.0.0.1:" + server.port() + "/media/wrong-hat.mp4", play.getStringExtra("url"));
        assertEquals("The Wrong Hat", play.getStringExtra("title"));
    }

    private void enterPassword(String password) {
        // The first group here is restricted, so the click opens the password dialog; its input is
        // the first EditText among the dialog's focusable views.
        choose(R.id.group_rview, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView();
        EditText input = (EditText) content.getFocusables(View.FOCUS_DOWN).stream()
                .filter(v -> v instanceof EditText).findFirst().get();
        input.setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aRestrictedGroupStaysClosedUntilItsPasswordOpensIt() {
        // Row 3 opens without a password, but its only group is restricted: it is listed, a toast
        // explains, and its items stay hidden.
        choose(R.id.groupL1_rview, 3);
        AppRun.until(() -> names(R.id.group_rview).equals("Late night"));
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(spark.getString(R.string.Click_Restricted_Group), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, spark.findViewById(R.id.channel_rview).getVisibility());
        enterPassword("1234");
        // A wrong password gives the error toast and leaves the items hidden.
        AppRun.until(() -> spark.getString(R.string.password_err).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spark.findViewById(R.id.channel_rview).getVisibility());
        // Config.lockPassword is read at the time of the call, so the test always enters whatever
        // password the app holds.
        enterPassword(Config.lockPassword);
        AppRun.until(() -> names(R.id.channel_rview).equals("Midnight Show"));
    }

    @Test
    public void heldItemsListUnderFavoritesBesidePopularAndLeaveItWhenHeldAgain() {
        // Row 4 holds Popular and Favorites, and Popular's items show first.
        choose(R.id.groupL1_rview, 4);
        AppRun.until(() -> names(R.id.group_rview).equals("Popular,Favorites"));
        AppRun.until(() -> names(R.id.channel_rview).equals("Desert Chase,The Wrong Hat"));
        // A long click on an item in Popular adds it to Favorites.
        laidOut(R.id.channel_rview).getChildAt(1).performLongClick();
        choose(R.id.group_rview, 1);
        AppRun.until(() -> names(R.id.channel_rview).equals("The Wrong Hat"));
        // A long click inside Favorites removes the item, which empties the list.
        laidOut(R.id.channel_rview).getChildAt(0).performLongClick();
        AppRun.until(() -> names(R.id.channel_rview).isEmpty());
        choose(R.id.group_rview, 1);
        // Choosing the empty Favorites group shows the hint instead of items.
        AppRun.until(() -> spark.findViewById(R.id.favorite_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchKeysNarrowTheShownItemsAndClosingShowsThemAll() {
        spark.findViewById(R.id.searchBtn).performClick();
        assertEquals(View.VISIBLE, spark.findViewById(R.id.keyboard_layout).getVisibility());
        MyKeyBoardView keys = spark.findViewById(R.id.keyboardView);
        keys.type("H");
        keys.type("A");
        keys.type("R");
        // Each key narrows the list; after "HAR" only one item remains.
        assertEquals("Harbour Run", names(R.id.channel_rview));
        // The same button closes the keyboard and brings back every item.
        spark.findViewById(R.id.searchBtn).performClick();
        assertEquals(View.GONE, spark.findViewById(R.id.keyboard_layout).getVisibility());
        assertEquals("Desert Chase,Harbour Run", names(R.id.channel_rview));
    }
}
