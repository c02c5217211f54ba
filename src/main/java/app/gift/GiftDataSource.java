/*
 * Keeps one gift list in step with an on/off switch, a GiftLoader and package install changes.
 * Loads are started here (a local load on enabling, a manual refresh, or timed update requests),
 * and their outcome comes back through onGiftLoadBegin and onGiftLoadEnd. Non-empty results are
 * merged into the shared GiftResult and announced to the GiftDataListener. Queries see the list
 * only while enabled, and an empty list otherwise. checkInstallState may call the listener from a
 * background thread.
 */
package app.gift;

import android.util.Log;

import com.prisario.appwall.GiftEntity;

import executor.BackgroundExecutor;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import loader.GiftDataListener;
import loader.GiftLoadListener;
import loader.GiftLoader;
import loader.GiftPreferences;

import model.GiftResult;

import poster.PosterCache;

import query.GiftQuery;
import query.InstallStateChecker;
import query.NextGiftPosterQuery;

/*
 * 礼物数据源
 */
public class GiftDataSource implements GiftLoadListener {
    private final GiftDataListener listener;
    /**
     * The only gift list: queries read it, load results merge into it, and clear or install
     * changes modify it.
     */
    private final GiftResult gifts = new GiftResult();
    private final GiftLoader updater;
    /**
     * Starts false, so loads, refreshes and update checks do nothing until setEnabled(true).
     */
    private boolean enabled;

    public GiftDataSource(GiftDataListener dataChangeListener) {
        this.listener = dataChangeListener;
        // The loader reports back to this object through GiftLoadListener.
        this.updater = new GiftLoader(this);
    }

    public GiftDataListener getListener() {
        return listener;
    }

    public int getGiftCount() {
        return gifts.size();
    }

    public boolean isNetTaskRunning() {
        return updater.isRunning();
    }

    @Override
    public void onGiftLoadEnd(int loadFrom, GiftResult giftResult) {
        if (AppLog.enabled) {
            Log.e("DataSource", "onGiftLoadEnd from:" + loadFrom + " giftResult:" + (giftResult == null ? "null" : giftResult.toString()));
        }
        if (enabled && giftResult != null) {
            if (giftResult.isEmpty()) {
                if (loadFrom == 0) {
                    checkUpdate();
                }
            } else {
                giftResult.prepare();
                gifts.update(giftResult);
                listener.onDataChanged();
            }

        }

        if (loadFrom == 1) {
            listener.onLoadEnd();
        }
    }

    @Override
    public void onGiftLoadBegin(int loadFrom) {
        if (AppLog.enabled) {
            Log.e("DataSource", "onGiftLoadBegin:" + loadFrom);
        }
        if (loadFrom == 1) {
            listener.onLoadBegin();
        }
    }

    public void onGiftInstallStateChanged(String pkg, boolean install) {
        if (AppLog.enabled) {
            Log.e("DataSource", "onGiftInstallStateChanged packageName:" + pkg + " installed:" + install);
        }
        // The listener is told only when the gift list reports that the change affected it.
        if (gifts.onInstallStateChanged(pkg, install)) {
            listener.onDataChanged();
        }
    }

    /**
     * @param next            当前礼物
     * @param containCurrGift 是否包含当前礼物
     */
    public void preloadNextGiftPoster(GiftEntity next, boolean containCurrGift) {
        if (AppLog.enabled) {
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + containCurrGift);
        }

        // Collects the gifts NextGiftPosterQuery picks relative to next and preloads each poster;
        // while disabled the query sees an empty list, so nothing is preloaded.
        List<GiftEntity> willCacheEntities = (List<GiftEntity>) query(new NextGiftPosterQuery(next, containCurrGift));
        for (GiftEntity entity : willCacheEntities) {
            PosterCache.preload(entity.getPoster());
        }
    }

    /**
     * 设置广告墙开关状态
     */
    public void setEnabled(boolean enabled) {
        // Acts only on a real change: switching off clears the list and notifies; switching on
        // starts a local load whose result arrives in onGiftLoadEnd.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (!enabled) {
                gifts.clear();
                listener.onDataChanged();
            } else {
                if (AppLog.enabled) {
                    Log.e("DataSource", "setAppWallEnable loadFromLocal");
                }
                updater.loadFromLocal();
            }
        }
        this.enabled = enabled;
    }

    /**
     * 手动刷新礼物
     */
    public void refreshUpdate() {
        if (!enabled) {
            return;
        }

        updater.refresh();
    }

    /**
     * 如果广告墙为开启状态，则尝试进行更新。
     */
    public void checkUpdate() {
        if (enabled) {
            boolean checkReset = false;
            if (!gifts.isEmpty()) {
                // Times are in milliseconds. Example: with an update interval of 3600000 and a
                // last update 4000000 ago, an update is requested; an empty list always requests
                // one.
                checkReset = System.currentTimeMillis() - GiftPreferences.getLastUpdateTime() > GiftPreferences.getUpdateInterval();
            } else {
                checkReset = true;
            }

            if (AppLog.enabled) {
                Log.e("DataSource", "checkUpdate requestUpdate:" + checkReset);
            }
            if (checkReset) {
                updater.requestUpdate();
            }
        }
    }

    /**
     * 如果广告墙为开启状态，则按子更新间隔尝试进行更新
     */
    public void checkSubUpdate() {
        if (enabled) {
            boolean checkReset = false;
            if (!gifts.isEmpty()) {
                // Same rule as checkUpdate, measured against the sub-update interval instead.
                checkReset = System.currentTimeMillis() - GiftPreferences.getLastUpdateTime() > GiftPreferences.getSubUpdateInterval();
            } else {
                checkReset = true;
            }

            if (AppLog.enabled) {
                Log.e("DataSource", "checkSubUpdate requestUpdate:" + checkReset);
            }
            if (checkReset) {
                updater.requestUpdate();
            }
        }
    }

    /**
     * 检查所有包名的安装状态是否发生了改变
     */
    public void checkInstallState() {
        if (AppLog.enabled) {
            Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + isNetTaskRunning());
        }
        // Skipped while a network task runs. The list is copied on the calling thread so the
        // executor works on a snapshot, and the listener is called from that background thread
        // when the checker returns any entries.
        if (!isNetTaskRunning()) {
            final ArrayList<GiftEntity> giftList = new ArrayList<>(gifts.getGifts());
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (!new InstallStateChecker().check(giftList).isEmpty()) {
                        listener.onDataChanged();
                    }
                }
            });
        }
    }

    /**
     * 清空当前的礼物列表
     */
    public void clearGifts() {
        gifts.clear();
        listener.onDataChanged();
    }

    /**
     * 查询礼物
     */
    public Object query(GiftQuery queryApi) {
        // While disabled, the query gets a fresh empty list, so callers see the results for no
        // gifts.
        return queryApi.query(enabled ? gifts.getGifts() : new ArrayList<GiftEntity>(0));
    }

    public interface UpdateListener {

        void onLocalLoad();

        void onSubUpdate();
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
