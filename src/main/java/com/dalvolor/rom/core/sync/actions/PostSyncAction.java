package com.dalvolor.rom.core.sync.actions;

import android.content.Context;

import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.SearchDatabase;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.history.ui.UpdateFetcher;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.RemoteImporter;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.ui.dialogs.mode.RemoteListUpdater;
import com.dalvolor.rom.ui.media.items.ListDownloader;

import app.trackdialog.RemoteSyncHelper;

/**
 * The step run on the sync thread after the catalogue sync: starts the actor and search-term
 * syncs (each unless it is already running), then fetches the lists, each stored with the
 * version its setting names.
 */
public class PostSyncAction {

    public static void run(Context context) {
        if (!ActorDatabase.ActorUpdater.isUpdating) {
            ActorDatabase.ActorUpdater.startUpdate(new ActorDatabase(context), context);
        }
        if (!SearchDatabase.SearchUpdater.running) {
            SearchDatabase.SearchUpdater.startSync(new SearchDatabase(context), context);
        }
        RemoteListUpdater.fetchRemoteList(context, SettingsReader.readSetting(context, "city_list_version"));
        RemoteSyncHelper.syncRemoteEntries(context, SettingsReader.readSetting(context, "app_list_version"));
        RemoteImporter.importRemoteData(context, SettingsReader.readSetting(context, "ticker_list_version"));
        UpdateFetcher.fetch(context, SettingsReader.readSetting(context, "promo_list_version"));
        ListDownloader.downloadAndStore(context, SettingsReader.readSetting(context, "link_list_version"));
    }
}
