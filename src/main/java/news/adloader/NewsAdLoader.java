/*
 * Assembles one feed page from up to three asynchronous sources: the news card request, a batch of
 * native express ads and a single draw-video entry ad. Each source's callback writes its outcome
 * into single-element arrays captured by the listeners, then calls notifyIfReady, which judges the
 * current snapshot. A shared done flag makes the caller's callback fire at most once. Ad show,
 * close, click and error events go to the app's ad listener when one is registered.
 */
package news.adloader;

import android.app.Activity;
import android.content.Intent;

import com.mob.adsdk.AdSdk;
import com.mob.newssdk.DrawFeedActivity;
import com.mob.newssdk.NewsSdk;
import com.mob.newssdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import news.cache.CacheManager;
import news.card.FeedParser;
import news.card.NewsCard;
import news.error.NewsException;
import news.feed.FeedRequest;
import news.feed.FeedResult;
import news.loader.Loader;
import news.loader.callback.LoadCallback;
import news.net.JsonCallback;
import news.report.FeedbackReporter;

import org.json.JSONObject;

public class NewsAdLoader implements Loader<FeedRequest, FeedResult> {
    public void load(final Activity context, FeedRequest request, final LoadCallback<FeedResult> callback) {
        final List<NewsCard> cards = new ArrayList<>();
        // One-element arrays let the anonymous callbacks below write results back into these
        // locals, which Java requires to be effectively final.
        final Throwable[] cardError = new Throwable[]{null};
        final List<AdSdk.NativeExpressAd> adList = new ArrayList<AdSdk.NativeExpressAd>();
        final Throwable[] adError = new Throwable[]{null};
        final Object[] drawEntry = new Object[]{null};
        final Throwable[] drawError = new Throwable[]{null};
        // Shared by every notifyIfReady call of this load; once true, later callbacks are ignored.
        final boolean[] done = new boolean[]{false};
        FeedbackReporter.requestFeed(request.channelId, request.channelName,
                request.count, request.action, request.offset, request.extra,
                new JsonCallback() {
                    public void onSuccess(JSONObject data) {
                        FeedParser parser = new FeedParser();
                        parser.parse(data);
                        // The raw response goes to the feed cache before the parsed cards are
                        // handed on.
                        CacheManager.getInstance().getFeedCache().save(data, true);
                        cards.addAll(parser.getCards());
                        notifyIfReady(cards, cardError[0], adList, adError[0],
                                drawEntry[0], drawError[0], callback, done);
                    }

                    public void onFailure(Throwable t) {
                        // A card failure decides the whole load: notifyIfReady reports it through
                        // onFailed whatever the ad sources produced.
                        cardError[0] = t;
                        notifyIfReady(cards, cardError[0], adList, adError[0],
                                drawEntry[0], drawError[0], callback, done);
                    }
                });
        if (!NewsSdk.getInstance().hasAd()) {
            // Without the ad SDK both ad slots are marked failed and load returns before either ad
            // request starts, so only the card request can complete the load.
            adError[0] = drawError[0] = new NewsException(1, "No AdSdk");
            return;
        } else {
            if (request.adCount <= 0) {
                // An adCount of zero or less skips the native ad request; recording an error lets
                // notifyIfReady treat the ad slot as settled.
                adError[0] = new NewsException(2, "Not insert");
            } else {
                String adUnitId = NewsSdk.getInstance().getConfig().getUnitId();
                float adWidth = ScreenUtils.pxToDp(context, ScreenUtils.getDisplayWidth());
                AdSdk.getInstance().loadNativeExpressAd(context, adUnitId, adWidth, request.adCount,
                        new AdSdk.NativeExpressAdListener() {
                            public void onAdLoad(List<AdSdk.NativeExpressAd> list) {
                                adList.addAll(list);
                                notifyIfReady(cards, cardError[0], adList, adError[0],
                                        drawEntry[0], drawError[0], callback, done);
                            }

                            public void onError(String id, int code, String message) {
                                NewsSdk.AdListener listener = NewsSdk.getInstance().getAdEventListener();
                                if (listener != null) {
                                    listener.onError(id, code, message);
                                }
                                // Errors carrying an id are only forwarded to the app listener;
                                // only an error with a null id marks the ad request as failed.
                                if (id != null) {
                                    return;
                                }
                                adError[0] = new NewsException(code, message);
                                notifyIfReady(cards, cardError[0], adList, adError[0],
                                        drawEntry[0], drawError[0], callback, done);
                            }

                            public void onAdShow(String id) {
                                NewsSdk.AdListener listener = NewsSdk.getInstance().getAdEventListener();
                                if (listener != null) {
                                    listener.onAdShow(id);
                                }
                            }

                            public void onAdClose(String id) {
                                NewsSdk.AdListener listener = NewsSdk.getInstance().getAdEventListener();
                                if (listener != null) {
                                    listener.onAdClose(id);
                                }
                            }

                            public void onAdClick(String id) {
                                NewsSdk.AdListener listener = NewsSdk.getInstance().getAdEventListener();
                                if (listener != null) {
                                    listener.onAdClick(id);
                                }
                            }
                        });
            }
        }
        // A negative draw-entry position in the SDK params means no draw entry is wanted, so that
        // slot is marked failed up front.
        if (NewsSdk.getInstance().getConfig().getParams().getDrawEntryPosition() < 0) {
            drawError[0] = new NewsException(2, "Not insert");
        } else {
            String adUnitId = NewsSdk.getInstance().getConfig().getDrawEntryUnitId();
            try {
                AdSdk.getInstance().loadDrawVideoEntry(context, adUnitId, new AdSdk.DrawVideoEntryListener() {
                    public void onLoad(String id, AdSdk.DrawVideoEntry ad) {
                        drawEntry[0] = ad;
                        notifyIfReady(cards, cardError[0], adList, adError[0],
                                drawEntry[0], drawError[0], callback, done);
                    }

                    public void onError(String id, int code, String message) {
                        drawError[0] = new NewsException(code, message);
                        notifyIfReady(cards, cardError[0], adList, adError[0],
                                drawEntry[0], drawError[0], callback, done);
                    }

                    // Clicking the draw entry opens DrawFeedActivity from the loading activity.
                    public void onClick(String id, int actionType) {
                        Intent intent = new Intent(context, DrawFeedActivity.class);
                        context.startActivity(intent);
                    }
                });
            } catch (Throwable th) {
                // Any throwable while starting the draw entry request is recorded as error code 3
                // instead of escaping load.
                drawError[0] = new NewsException(3, "No draw video");
            }
        }
    }

    /**
     * A card error reports failure. Otherwise success needs at least one card plus a native ad
     * error, or native ads together with a draw error, or a draw entry. Example: 10 cards, 3 ads,
     * no ad error and a draw error give onLoaded with those cards and ads and a null draw entry;
     * 10 cards with no ads and no errors yet keep waiting. An empty card list never succeeds.
     */
    private void notifyIfReady(List<NewsCard> cards,
                               Throwable cardError,

                               List<AdSdk.NativeExpressAd> ads,
                               Throwable adError,

                               Object drawEntry,
                               Throwable drawError,

                               LoadCallback<FeedResult> cb, boolean[] done) {
        if (done[0]) return;
        if (cardError != null) {
            cb.onFailed(cardError);
            done[0] = true;
        } else if (!cards.isEmpty()
                && (adError != null
                || (!ads.isEmpty() && drawError != null)
                || drawEntry != null)) {
            cb.onLoaded(new FeedResult(cards, ads, drawEntry));
            done[0] = true;
        }
    }
}
