/*
 * Serves a three-item RSS 2.0 feed from a JDK HttpServer on a loopback port chosen by the system.
 * It runs RssFetcher against it on the test thread under the feed name "news". It then queries the
 * RSS content provider for that feed's top three items. Finally it checks that an observer on the
 * provider's root URI was told of a change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A theme's RSS feed is fetched into the RSS provider, and its observers hear of it. */
@RunWith(RobolectricTestRunner.class)
public class RssTest {

    @Test
    public void fetchedHeadlinesAreServedByTheProvider() throws Exception {
        StringBuilder feed = new StringBuilder("<rss version=\"2.0\"><channel><title>News</title>");
        for (int i = 1; i <= 3; i++) {
            feed.append("<item><title>Headline ").append(i).append("</title><link>http://news/").append(i)
                    .append("</link><description>Story ").append(i).append("</description></item>");
        }
        final byte[] body = feed.append("</channel></rss>").toString().getBytes("UTF-8");
        // Port 0 lets the system choose a free port, which is read back later through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            // The content length sent up front equals the number of body bytes, written next.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final boolean[] changed = { false };
        RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(
                Uri.parse("content://com.qihoo360.launcher.screenlock.rss"), true, new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changed[0] = true;
                    }
                });
        try {
            // run() is called directly, so fetching and storing finish before the query; the
            // server is stopped in finally even if run throws.
            new RssFetcher("http://127.0.0.1:" + server.getAddress().getPort() + "/feed", "news").run();
        } finally {
            server.stop(0);
        }
        Cursor items = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.qihoo360.launcher.screenlock.rss/itemtop/news/3"), null, null, null, null);
        assertEquals(3, items.getCount());
        items.close();
        assertTrue(changed[0]);
    }
}
