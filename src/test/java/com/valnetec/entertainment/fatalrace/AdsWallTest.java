/*
 * Drives the game's ads wall through the engine call, taps its grid cells and checks what each tap
 * posts to the ads server. It then covers a direct video whose play fails and WQ_SDK's own list
 * popup, which the game closes. find and collect walk a view tree so a test can pick the nth view
 * of a type. tapCell builds one cell, clicks it and returns the single new post that the tap
 * caused. Each test starts the game on language row 1 and logs in first, since the posts carry the
 * logged-in member's id.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.braravik.android.AndroidActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltalix.sdk.GameViewBannerCallback;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.WQ_SDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.adxmi.android.os.OffersManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** S21 the ads wall, the direct video and WQ_SDK's popup, which the game closes. */
@RunWith(RobolectricTestRunner.class)
public class AdsWallTest
{
    /**
     * skip is a zero-based index into the matches in walk order: find(wall, Button.class, 1) is
     * the second button met. Fewer matches than skip + 1 throw IndexOutOfBoundsException.
     */
    static <T extends View> T find(View v, Class<T> type, int skip)
    {
        List<T> found = new ArrayList<>();
        collect(v, type, found);
        return found.get(skip);
    }

    /**
     * Walks parent before children, so a matching ViewGroup comes ahead of any matching view
     * inside it.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> found)
    {
        if (type.isInstance(v))
        {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }

    /** Taps the grid cell as the player does and waits for the ads server's answer. */
    static Map<String, String> tapCell(GridView grid, int position, int postsBefore)
    {
        // A null convertView gives a fresh cell view, and performClick runs that view's own click
        // listener without laying out the grid.
        grid.getAdapter().getView(position, null, grid).performClick();
        // postsBefore is the count read before the tap, so waiting past it and reading that index
        // returns this tap's post. For example, with 3 earlier posts it waits for a fourth and
        // returns get(3).
        AppDriver.waitFor(() -> AppDriver.server().adsPosts().size() > postsBefore);
        return AppDriver.server().adsPosts().get(postsBefore);
    }

    @Test
    public void theGameOpensTheWallTheOffersAndVideoTabsPostToTheAdsServerAndTheEngineHearsTheClose() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        // Reading the counter first lets the check after the Adxmi tap expect exactly one more
        // wall.
        int walls = OffersManager.getInstance(game).wallsShown;
        ClientJNI.showAdvert(game);
        // The popup alone is not enough: the grid has no adapter until its rows have arrived, and
        // counting cells before then would fail.
        AppDriver.waitFor(() -> AppDriver.popup() != null && find(AppDriver.popup().getContentView(), GridView.class, 0).getAdapter() != null);
        View wall = AppDriver.popup().getContentView();
        GridView grid = find(wall, GridView.class, 0);
        assertEquals(2, grid.getAdapter().getCount()); // Download rows with Show "1": Adxmi, Fyber

        Map<String, String> post = tapCell(grid, 0, AppDriver.server().adsPosts().size());
        assertEquals("Adxmi", post.get("adsName"));
        assertEquals("Download", post.get("adsType"));
        assertTrue(Integer.parseInt(post.get("userID")) > 10000); // the logged-in member
        assertEquals("001172", post.get("extraParams"));
        // The Adxmi tap both posts and opens the offers wall.
        AppDriver.waitFor(() -> OffersManager.getInstance(game).wallsShown == walls + 1);

        post = tapCell(grid, 1, AppDriver.server().adsPosts().size());
        assertEquals("Fyber", post.get("adsName"));
        // The Fyber tap posts and starts an activity for a result.
        AppDriver.waitFor(() -> shadowOf(game).getNextStartedActivityForResult() != null);

        find(wall, Button.class, 1).performClick(); // "Video" tab: the Tapjoy row is hidden
        // The tab switch reuses the same grid object, whose adapter now holds one row.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Video", tapCell(grid, 0, AppDriver.server().adsPosts().size()).get("adsType"));

        // popup() returns null once no popup is showing, so the click on the content view must
        // have dismissed it.
        wall.performClick();
        assertNull(AppDriver.popup());
        AppDriver.waitForEngine("ClientJNI.onGameViewAdColose(adswall)");
    }

    @Test
    public void aTapjoyOfferTapClosesTheProgressDialog() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        JsonArray ads = AppDriver.server().content().getAsJsonArray("advData");
        // The added row sits after the two default rows, which is why the tap below uses cell 2.
        JsonObject tapjoy = JsonParser.parseString("{\"AdsType\": \"Download\", \"Show\": \"1\", \"AdsName\": \"Tapjoy\"}").getAsJsonObject();
        ads.add(tapjoy);
        try
        {
            ClientJNI.showAdvert(game);
            AppDriver.waitFor(() -> AppDriver.popup() != null && find(AppDriver.popup().getContentView(), GridView.class, 0).getAdapter() != null);
            GridView grid = find(AppDriver.popup().getContentView(), GridView.class, 0);
            assertEquals("Tapjoy", tapCell(grid, 2, AppDriver.server().adsPosts().size()).get("adsName"));
            // Taken right after the tap, the latest dialog is the one that tap showed.
            Dialog progress = ShadowDialog.getLatestDialog();
            AppDriver.waitFor(() -> !progress.isShowing());
        }
        finally
        {
            // Runs even when an assertion fails, so the server content is restored for the tests
            // after this one.
            ads.remove(tapjoy);
        }
    }

    @Test
    public void aDirectVideoPostsAndReportsThatItCouldNotPlay() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        List<String> heard = new ArrayList<>();
        int posts = AppDriver.server().adsPosts().size();
        GameviewHandlerUtils.getInstance().startWqAd(game, "a", "k", "f", "fk", "racer", "1", "x", 3, () -> heard.add("closed"),
                new GameViewBannerCallback()
                {
                    @Override
                    public void onVideoPlayFail(Bundle bundle)
                    {
                        // Adds the bundle's value under "onVideoPlayFail", which the assertion
                        // below expects to equal the key itself.
                        heard.add(bundle.getString("onVideoPlayFail"));
                    }

                    @Override
                    public void onVideoPlayInterrupt(Bundle bundle)
                    {
                        heard.add("interrupt");
                    }

                    @Override
                    public void onVideoPlayComplete(Bundle bundle)
                    {
                        heard.add("complete");
                    }
                });
        // Waits for the first callback only; the equality check then proves it was the failure and
        // not a completion or interrupt.
        AppDriver.waitFor(() -> heard.size() == 1);
        assertEquals(List.of("onVideoPlayFail"), heard);
        // The post carries the fifth argument given to startWqAd as its roleID.
        assertEquals("racer", AppDriver.server().adsPosts().get(posts).get("roleID"));

        WQ_SDK wq = new WQ_SDK(game, "10001");
        wq.initAdxmi("a", "k");
        wq.setCallbackAdsWall(() -> heard.add("closed"));
        int walls = OffersManager.getInstance(game).wallsShown;
        wq.showAdsWall(game.findViewById(android.R.id.content));
        ListView list = find(AppDriver.popup().getContentView(), ListView.class, 0);
        // Clicking the first list row shows one offers wall but leaves the popup open, as the next
        // two checks show.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(walls + 1, OffersManager.getInstance(game).wallsShown);
        assertTrue(AppDriver.popup().isShowing());

        AppDriver.popup().getContentView().performClick(); // the grey backdrop
        assertNull(AppDriver.popup());
        // Exactly one "closed" after the failure shows that a single close callback ran for the
        // backdrop tap.
        assertEquals(List.of("onVideoPlayFail", "closed"), heard);
    }
}
