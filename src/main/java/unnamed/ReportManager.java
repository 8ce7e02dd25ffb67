/*
 * Sends ad tracking reports (impression, click, render start, render end and render info) over
 * HTTP, storing each one in a ReportStore before sending and removing it only after a 200
 * response. A single lazily created instance must have init called first; until then every track
 * and send method logs and returns without storing or sending anything. Each report is sent on the
 * ThreadPool, failed attempts are retried on Timer threads through sendUrlWithRetry or
 * sendBytesWithRetry, and reportPendingTracks replays whatever is still stored, such as reports
 * left unsent when the process ended.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.garrilix.common.utils.AppUtils;
import com.xunmeng.i.c;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReportManager {
    /** The setting that holds where render info goes; unset, the built-in address. */
    public static final String KEY_RENDER_INFO_URL = "KEY_RENDER_INFO_URL";

    /**
     * Null until init; holds every report not yet confirmed sent and is shared by the track
     * methods, their callbacks and reportPendingTracks.
     */
    ReportStore reportStore;
    HttpSender httpSender;
    /**
     * Set last in init and checked at the top of every track method and every send attempt,
     * retries included.
     */
    boolean initialized = false;
    String appId;
    @SuppressLint("StaticFieldLeak")
    private static ReportManager instance;
    /**
     * Used by trackRenderInfo for the network check, the package name and the app version.
     */
    private Context context;

    private ReportManager(){}

    private static String renderInfoUrl() {
        // Read at every send rather than cached, so a changed setting applies to sends started
        // afterwards, including replays by reportPendingTracks; a retry keeps the address its
        // first attempt used.
        return SpHelper.getString(KEY_RENDER_INFO_URL, "https://otk.pinduoduo.com/s.gif");
    }

    /**
     * Posts bodyContent to url once per retryIndex, from the given start up to 4, two seconds
     * apart, and reports only through callback.onSuccess: true on the first 200, false once
     * retryIndex passes 4; onFailure is never called here. Starting at 1, as every caller does: if
     * attempts 1 to 4 fail, attempt 4 also sends its exception to CrashReporter, and about two
     * seconds later index 5 yields onSuccess(false). If the manager is not initialized, the
     * callback is never called.
     */
    final void sendBytesWithRetry(final String url, final byte[] bodyContent, final int retryIndex, final int backoff, final int engine, final ResultCallback<Boolean> callback) {
        if (!initialized) {
            AdLog.d("ReportManager", "is not Init, just return");
            return;
        }
        try {

            // give up after the last retry
            if (retryIndex > 4) {
                callback.onSuccess(false);
                return;
            }

            HttpResponse response = httpSender.post(url, bodyContent, engine);
            if (response.getStatusCode() != 200) {
                // A non-200 status is thrown so it takes the same retry path as a network error.
                throw new  c("trace exception status:" + response.getStatusCode());
            }
            callback.onSuccess(true);
        } catch (Exception e) {
            // Only the last real attempt is reported, so one failing report yields at most one
            // crash entry.
            if (retryIndex == 4) {
                CrashReporter.getInstance().reportException(e);
            }
            // Retries run on a new Timer thread, not the caller's thread, so callbacks after the
            // first attempt arrive on a timer thread. Each timer ends its thread once its one
            // retry has started.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    sendBytesWithRetry(url, bodyContent, retryIndex + 1, backoff, engine, callback);
                }
            }, 2000);
            e.printStackTrace();
        }
    }

    /**
     * Same retry scheme as sendBytesWithRetry, but it issues a GET for url with no body; every
     * stored tracking URL type goes through it.
     */
    final void sendUrlWithRetry(final String url, final int retryIndex, final int backoff, final int engine, final ResultCallback<Boolean> callback) {
        if (!initialized) {
            AdLog.d("ReportManager", "is not Init, just return");
            return;
        }
        try {

            // give up after the last retry
            if (retryIndex > 4) {
                callback.onSuccess(false);
                return;
            }
            HttpResponse response = httpSender.get(url, engine);
            if (response.getStatusCode() != 200) {
                throw new c("trace exception status:" + response.getStatusCode());
            }
            callback.onSuccess(true);
        } catch (Exception e) {
            if (retryIndex == 4) {
                CrashReporter.getInstance().reportException(e);
            }
            // Same one-shot two-second timer as in sendBytesWithRetry, so retried GETs also call
            // back on a timer thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    sendUrlWithRetry(url, retryIndex + 1, backoff, engine, callback);
                }
            }, 2000);
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on first call; it has no store, sender or context until init runs.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    private String buildWinPriceParam(int winPrice) {
        // Builds the value that replaces __WIN_PRICE__: the app key, a '!', then the signature of
        // the decimal price, e.g. appKey + "!" + sign("150") for a price of 150.
        return AppConfig.getInstance().getAppKey() + "!" + AppConfig.getInstance().sign(String.valueOf(winPrice));
    }

    /**
     * Replays every stored report on the ThreadPool, using ReportConstants.TRACK_KEY as the engine
     * instead of a placement hash. Each report is removed only when its send succeeds; one still
     * failing after its retries stays stored for the next call.
     */
    public void reportPendingTracks() {
        if (!initialized) {
            AdLog.d("ReportManager", "is not Init, just return");
            return;
        }

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<TrackEvent> events = reportStore.getPendingEvents();
                for (TrackEvent event : events) {
                    if (event == null) continue;
                    // Types 0 (impression), 1 (render end), 2 (click) and 4 (render start) hold a
                    // full URL to GET. Type 3 holds the render-info query string, which is POSTed
                    // as the body.
                    switch (event.getType()) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                            sendUrlWithRetry(event.getContent(), 1, 2000, ReportConstants.TRACK_KEY, new ResultCallback<Boolean>() {
                                @Override
                                public void onFailure(Exception e) {

                                }

                                @Override
                                public void onSuccess(Boolean ret) {
                                    if (ret != null && ret) {
                                        reportStore.remove(event.getId());
                                    }
                                }
                            });
                            break;
                        case 3:
                            sendBytesWithRetry(renderInfoUrl(), event.getContent().getBytes(), 1, 2000, ReportConstants.TRACK_KEY, new ResultCallback<Boolean>() {
                                @Override
                                public void onFailure(Exception e) {

                                }

                                @Override
                                public void onSuccess(Boolean ret) {
                                    if (ret != null && ret) {
                                        reportStore.remove(event.getId());
                                    }
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
                // First attempts run synchronously on this thread, so flush follows them; removals
                // made by later timer retries happen after this flush.
                reportStore.flush();
            }
        });
    }

    public void trackRenderStart(AdItem adItem, int width, int height, String placementId) {
        if (!initialized) {
            AdLog.d("ReportManager", "is not Init, just return");
            return;
        }
        final int engine = StringHasher.getInstance().hash(placementId);

        AdMaterial adMaterial = adItem.getMaterial();
        if (adMaterial == null || adMaterial.getRenderUrls() == null) {
            return;
        }

        // The impression is dereferenced without a check, so items passed here must carry one.
        final String impId = adItem.getImpression().getImpId();

        // One report per render URL, each stored as type 4 before its send so that a failure
        // leaves it for reportPendingTracks. The four coordinate placeholders all get -999, e.g.
        // w=__WIDTH__&dx=__DOWN_X__ at 320 by 50 becomes w=320&dx=-999.
        for (int i = 0; i < adMaterial.getRenderUrls().size(); i++) {
            final int index = i;
            final String finalTrackUrl = adMaterial.getRenderUrls().get(i)
                    .replace("__WIDTH__", String.valueOf(width))
                    .replace("__HEIGHT__", String.valueOf(height))
                    .replace("__DOWN_X__", String.valueOf(-999))
                    .replace("__DOWN_Y__", String.valueOf(-999))
                    .replace("__UP_X__", String.valueOf(-999))
                    .replace("__UP_Y__", String.valueOf(-999));
            final TrackEvent trackEvent = TrackEvent.create(impId, finalTrackUrl, 4);
            reportStore.save(trackEvent);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    sendUrlWithRetry(finalTrackUrl, 1, 2000, engine, new ResultCallback<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {

                        }

                        @Override
                        public void onSuccess(Boolean success) {
                            if (success != null && success) {
                                reportStore.remove(trackEvent.getId());
                                // Only the first URL's success is logged.
                                if (index == 0) {
                                    AdLog.d("ReportManager", "impId is: " + impId + " track shake success");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the item's click URLs at most once per item: the tracked flag is set before the
     * material checks, so even an item with no click URLs counts as tracked and later clicks send
     * nothing.
     */
    public void trackClick(AdItem adItem, String placementId) {
        if (!initialized) {
            AdLog.d("ReportManager", "is not Init, just return");
            return;
        }

        final int engine = StringHasher.getInstance().hash(placementId);
        final String impId = adItem.getImpression().getImpId();

        if (adItem.isTracked()) {
            return;
        }
        adItem.setTracked(true);

        AdMaterial adMaterial = adItem.getMaterial();
        if (adMaterial == null)
            return;
        if (adMaterial.getClickUrls() == null || adMaterial.getClickUrls().isEmpty())
            return;
        int winPrice = adItem.getWinPrice();

        for (int i = 0; i < adMaterial.getClickUrls().size(); i++) {
            final String trackUrl = adMaterial.getClickUrls().get(i);
            // A win price of 0 leaves any __WIN_PRICE__ placeholder in the URL as it is; otherwise
            // it is replaced by buildWinPriceParam.
            final String finalTrackUrl = winPrice == 0 ? trackUrl :
                    trackUrl.replace("__WIN_PRICE__", buildWinPriceParam(winPrice));
            final TrackEvent trackEvent = TrackEvent.create(impId, finalTrackUrl, 2);
            reportStore.save(trackEvent);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    sendUrlWithRetry(finalTrackUrl, 1, 2000, engine, new ResultCallback<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {

                        }

                        @Override
                        public void onSuccess(Boolean success) {
                            if (success != null && success) {
                                reportStore.remove(trackEvent.getId());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts a render-info query string to renderInfoUrl. Unlike the other track methods, it stores
     * nothing when no network is available, so such reports are dropped rather than replayed.
     */
    public void trackRenderInfo(final String placementId,String impId,RenderInfo renderInfo){
        if (!initialized) {
            AdLog.d("ReportManager", "is not Init, just return");
            return;
        }
        if(!NetworkUtils.isNetworkAvailable(context)){
            return;
        }
        StringBuilder sb = new StringBuilder();
        // request_id and report_time come from separate clock reads and can differ by a
        // millisecond.
        sb.append("sdk_version=").append("3.3.5")
                .append("&request_id=").append(System.currentTimeMillis())
                .append("&imp_id=").append(impId)
                .append("&report_time=").append(System.currentTimeMillis())
                .append("&app_id=").append(appId)
                .append("&app_bundle_id=").append(context.getPackageName())
                .append("&app_version=").append(AppUtils.getVersionName(context))
                .append("&os=").append("android")
                .append("&os_version=").append(Build.VERSION.RELEASE)
                .append("&model=").append(Build.MODEL);
        // Each metric equal to -1 is left out, e.g. is_render 1 with render time -1 adds only
        // &is_render=1.
        if(renderInfo.getIsRender() != -1){
            sb.append("&").append("is_render=").append(renderInfo.getIsRender());
        }
        if(renderInfo.getRenderTime() != -1){
            sb.append("&").append("render_time=").append(renderInfo.getRenderTime());
        }
        if(renderInfo.getIsLandingPageLoad() != -1){
            sb.append("&").append("is_landing_page_load=").append(renderInfo.getIsLandingPageLoad());
        }
        if(renderInfo.getLandingPageLoadTime() != -1){
            sb.append("&").append("landing_page_load_time=").append(renderInfo.getLandingPageLoadTime());
        }
        if(renderInfo.getIsDeeplinkLoad() != -1){
            sb.append("&").append("is_deeplink_load=").append(renderInfo.getIsDeeplinkLoad());
        }
        // Stored as type 3 with the query string itself, which reportPendingTracks posts as the
        // body; the bytes use the platform's default charset.
        final TrackEvent trackEvent = TrackEvent.create(impId, sb.toString(), 3);
        reportStore.save(trackEvent);
        final byte[] data = sb.toString().getBytes();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sendBytesWithRetry(renderInfoUrl(), data, 1, 2000, StringHasher.getInstance().hash(placementId), new ResultCallback<Boolean>() {
                    @Override
                    public void onFailure(Exception e) {

                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        if (success != null && success) {
                            reportStore.remove(trackEvent.getId());
                        }
                    }
                });
            }
        });
    }

    /**
     * Must run before any tracking; each call replaces the sender, store, context and app id.
     * appId also goes into every render-info query.
     */
    public void init(Context context, String appId, String appSecret) {
        this.httpSender = HttpSender.create(appId);
        this.reportStore = ReportStore.getInstance(context);
        this.context = context;
        this.appId = appId;
        initialized = true;
    }

    /**
     * Same as trackRenderStart, including the placeholder filling, but stores each URL as type 1.
     */
    public void trackRenderEnd(final AdItem adItem, int width, int height, String placementId) {
        if (!initialized) {
            AdLog.d("ReportManager", "is not Init, just return");
            return;
        }
        final int engine = StringHasher.getInstance().hash(placementId);
        AdMaterial adMaterial = adItem.getMaterial();
        if (adMaterial == null || adMaterial.getRenderUrls() == null) {
            return;
        }
        final String impId = adItem.getImpression().getImpId();
        for (int i = 0; i < adMaterial.getRenderUrls().size(); i++) {
            final int index = i;
            final String finalTrackUrl = adMaterial.getRenderUrls().get(i)
                    .replace("__WIDTH__", String.valueOf(width))
                    .replace("__HEIGHT__", String.valueOf(height))
                    .replace("__DOWN_X__", String.valueOf(-999))
                    .replace("__DOWN_Y__", String.valueOf(-999))
                    .replace("__UP_X__", String.valueOf(-999))
                    .replace("__UP_Y__", String.valueOf(-999));
            final TrackEvent trackEvent = TrackEvent.create(impId, finalTrackUrl, 1);
            reportStore.save(trackEvent);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    sendUrlWithRetry(finalTrackUrl, 1, 2000, engine, new ResultCallback<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {

                        }

                        @Override
                        public void onSuccess(Boolean success) {
                            if (success != null && success) {
                                reportStore.remove(trackEvent.getId());
                                if (index == 0) {
                                    AdLog.d("ReportManager", "impId is: " + impId + " track click success");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Unlike trackClick there is no tracked flag, so every call stores and sends each impression
     * URL again; the win price is applied as in trackClick.
     */
    public void trackImpression(AdItem adItem, String placementId) {
        if (!initialized) {
            AdLog.d("ReportManager", "is not Init, just return");
            return;
        }
        final int engine = StringHasher.getInstance().hash(placementId);
        AdMaterial adMaterial = adItem.getMaterial();
        if (adMaterial == null) {
            return;
        }
        // Returns without storing anything if there is no material or no impression URL.
        if (adMaterial.getImpressionUrls() == null || adMaterial.getImpressionUrls().isEmpty()) {
            return;
        }
        int winPrice = adItem.getWinPrice();
        String impId = adItem.getImpression().getImpId();
        for (int i = 0; i < adMaterial.getImpressionUrls().size(); i++) {
            final String trackUrl = adMaterial.getImpressionUrls().get(i);
            final String finalTrackUrl = winPrice == 0 ? trackUrl :
                    trackUrl.replace("__WIN_PRICE__", buildWinPriceParam(winPrice));
            final TrackEvent trackEvent = TrackEvent.create(impId, finalTrackUrl, 0);
            reportStore.save(trackEvent);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    sendUrlWithRetry(finalTrackUrl, 1, 2000, engine, new ResultCallback<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {

                        }

                        @Override
                        public void onSuccess(Boolean success) {
                            if (success != null && success) {
                                reportStore.remove(trackEvent.getId());
                            }
                        }
                    });
                }
            });
        }
    }
}
