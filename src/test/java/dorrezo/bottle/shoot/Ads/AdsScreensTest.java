/*
 * Runs the real screens under Robolectric against an in-process HttpServer on a free loopback
 * port. startServer must run before any screen launches: it repoints the static HOST_URL at the
 * server and fills `replies` with canned JSON keyed by service path, which a test may overwrite
 * before launching. The handler records each request body in `posted`, and settle waits for the
 * screens' background requests so that assertions see finished lists.
 */
package dorrezo.bottle.shoot.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dorrezo.bottle.shoot.R;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens, from the launcher activity on, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class AdsScreensTest {

    static final String CATEGORY_LIST = "category_list_service.php", APP_LIST = "app_list_by_category_service.php";
    HttpServer server;
    /**
     * `replies` maps a path to the body served; `posted` keeps only the last body received for
     * each path.
     */
    final Map<String, String> replies = new HashMap<>(), posted = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Read relative to the working directory, so tests must run from the project root; gives
        // Picasso a real image to decode.
        byte[] png = Files.readAllBytes(Path.of("stubs/app.png"));
        // Port 0 lets the system pick a free port, so an AdsServer running on 8080 is not
        // disturbed.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Drops the leading slash so "/b.png" becomes "b.png" and service paths match the map
            // keys.
            String path = ex.getRequestURI().getPath().substring(1);
            posted.put(path, new String(ex.getRequestBody().readAllBytes()));
            // Every path other than b.png needs an entry in `replies`.
            byte[] body = path.equals("b.png") ? png : replies.get(path).getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The real port is only known once the server is bound.
        Ads_Static_Data.HOST_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String banner = "'banner_image':'" + Ads_Static_Data.HOST_URL + "b.png'";
        // The first id is a JSON string and the second a number, so both forms reach the screens'
        // parsing.
        replies.put(CATEGORY_LIST, "{'data':{'cat_list':[{'category_id':'1','category_name':'Action'," + banner
                + "},{'category_id':7,'category_name':'Puzzle'," + banner + "}]}}");
        replies.put(APP_LIST, "{'data':[{'app_name':'Sky','app_icon':'i','package_name':'a.sky'," + banner
                + "},{'app_name':'Word','app_icon':'i','package_name':'a.word'," + banner + "}]}");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Waits for the screens' requests to end and runs their results on the main thread. */
    static void settle() throws Exception {
        // AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task
        // finishes, every task queued before it has finished too; work on other executors is not
        // waited for. A wait past 10 seconds throws TimeoutException.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(10, TimeUnit.SECONDS);
        // Runs what the background work posted to the main thread, such as onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitBanner(RecyclerView list, int id) throws Exception {
        // Checks the second row, so at least two rows must be laid out. Picasso sets the drawable
        // later, so each round idles the main looper 50 ms and sleeps 20 ms, for up to 200 rounds
        // (about 4 s of sleep).
        ImageView image = list.getChildAt(1).findViewById(id);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());
    }

    static String text(RecyclerView list, int row, int id) {
        // The child index equals the row position only while the list is unscrolled, which holds
        // for these two-row lists.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static RecyclerView launcherList() throws Exception {
        Activity launcher = Robolectric.setupActivity(Ads_CategoryActivity.class);
        settle();
        return launcher.findViewById(R.id.rv_category);
    }

    /** Taps a category row on the launcher and returns the intent that the tap starts. */
    static Intent tapCategory(int row) throws Exception {
        RecyclerView list = launcherList();
        list.getChildAt(row).performClick();
        // Robolectric records started activities instead of launching them; the list's context is
        // the launcher activity.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    static Ads_CategoryAppActivity openApps(Intent intent) throws Exception {
        // The intent is passed at build time so its extras reach onCreate.
        Ads_CategoryAppActivity screen = Robolectric.buildActivity(Ads_CategoryAppActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.rv_category_app);
    }

    @Test
    public void launcherListsEachCategoryWithItsBanner() throws Exception {
        RecyclerView list = launcherList();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Action", text(list, 0, R.id.tvcategoryname));
        assertEquals("Puzzle", text(list, 1, R.id.tvcategoryname));
        awaitBanner(list, R.id.ivcategorybanner);
    }

    @Test
    public void tappingACategoryOpensItsAppScreen() throws Exception {
        Intent intent = tapCategory(1);
        assertEquals(Ads_CategoryAppActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is Puzzle, whose id came as the number 7.
        assertEquals(7, intent.getIntExtra("category_id", -1));
        assertEquals("Puzzle", intent.getStringExtra("category_name"));
        Ads_CategoryAppActivity screen = openApps(intent);
        assertEquals("Puzzle", ((TextView) screen.findViewById(R.id.txt)).getText().toString());
        assertFalse(screen.getSupportActionBar().isShowing());
    }

    @Test
    public void appScreenShowsTheTappedCategorysApps() throws Exception {
        RecyclerView grid = grid(openApps(tapCategory(1)));
        // The screen posts form-encoded text, which the handler stored verbatim.
        assertEquals("category_id=7", posted.get(APP_LIST));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Sky", text(grid, 0, R.id.tvappname));
        assertEquals("Word", text(grid, 1, R.id.tvappname));
        assertNotNull(grid.getChildAt(0).findViewById(R.id.app_dwn).getAnimation());
        awaitBanner(grid, R.id.ivbanner);
    }

    @Test
    public void tappingAnAppOpensItsStorePage() throws Exception {
        Ads_CategoryAppActivity screen = openApps(tapCategory(0));
        grid(screen).getChildAt(1).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=a.word", store.getDataString());
    }

    @Test
    public void backArrowClosesTheAppScreen() throws Exception {
        Ads_CategoryAppActivity screen = openApps(tapCategory(0));
        screen.findViewById(R.id.ivback).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void replyThatIsNotJsonShowsNoRowsAndSaysSo() throws Exception {
        replies.put(CATEGORY_LIST, "<html>down</html>");
        replies.put(APP_LIST, "<html>down</html>");
        // A non-JSON reply leaves the list without an adapter and shows one toast; the count adds
        // up over the test, hence 1 and then 2.
        assertNull(launcherList().getAdapter());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(grid(openApps(new Intent())).getAdapter());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Could not load the list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryRowsStopBeforeAnElementMissingAKey() throws Exception {
        replies.put(CATEGORY_LIST, replies.get(CATEGORY_LIST).replace("'category_name':'Puzzle',", ""));
        // Rows parsed before the bad element are kept; the rest are dropped.
        assertEquals(1, launcherList().getAdapter().getItemCount());
    }

    @Test
    public void appRowsStopBeforeAnElementMissingAKey() throws Exception {
        replies.put(APP_LIST, replies.get(APP_LIST).replace("'package_name':'a.word',", ""));
        assertEquals(1, grid(openApps(tapCategory(0))).getAdapter().getItemCount());
    }

    @Test
    public void appScreenWithoutACategoryIdPostsZero() throws Exception {
        openApps(new Intent().putExtra("category_name", "None"));
        assertEquals("category_id=0", posted.get(APP_LIST));
    }
}
