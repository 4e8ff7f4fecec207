/*
 * Eager singleton whose FeedCache writes raw feed JSON pages to a file in the app cache directory,
 * one JSON text per line.
 */
package news.cache;

import com.mob.newssdk.utils.AppContext;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 缓存：新闻流的原始返回写入应用缓存目录的 news_feed_cache 文件，一页一行。
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final FeedCache feedCache = new FeedCache();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public FeedCache getFeedCache() {
        return feedCache;
    }

    public static class FeedCache {
        /** append false replaces the cached pages with this one. Write errors are ignored. */
        public synchronized void save(JSONObject data, boolean append) {
            File file = new File(AppContext.getContext().getCacheDir(), "news_feed_cache");
            // try-with-resources closes the writer, flushing the line, even when the write fails.
            try (FileWriter writer = new FileWriter(file, append)) {
                writer.write(data.toString() + "\n");
            } catch (IOException e) {
            }
        }
    }
}
