/*
 * Downloads a list with one record per line over HTTPS from the URL in the promo_list_url setting,
 * parses each line into a PageRecord, and writes the parsed records through PageRecordDatabase.
 * The name goes to SettingsStore.setAvatarUrl2 only after records were written. Every failure path
 * returns false instead of throwing.
 */
package com.dalvolor.rom.history.ui;

import android.content.Context;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.PageRecord;
import app.core.common.storage.db.records.PageRecordDatabase;
import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class UpdateFetcher {
	
	/**
	 * Downloads the record list, replaces the stored records with it and remembers the given name.
	 * Returns true only if at least one record was read.
	 */
	public static boolean fetch(final Context context, final String name) {
		try {
			final ArrayList<PageRecord> items = new ArrayList<PageRecord>();
			final URL url = new URL(SettingsReader.readSetting(context, "promo_list_url"));
			// A URL that is not https makes this cast throw, which the outer catch turns into
			// false.
			final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.setConnectTimeout(60000);
			final BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine = "";
            while ((inputLine = in.readLine()) != null) {
            	try {
                    if(inputLine.contains("")) {
                		// A line that fails to parse, or parses to null, is skipped without
                		// stopping the rest of the download.
                		PageRecord item = PageRecord.parse(inputLine);
                		if(item!=null)
                			items.add(item);
                    }
                } catch(Exception ex) {
                	
                }
            }	
            in.close();
            connection.disconnect();
            // With zero records the database is never opened, so stored data stays as it was and
            // the name is not saved.
            if(items.size()>0) {
            	final PageRecordDatabase helper = new PageRecordDatabase(context);
            	helper.prepare();
            	for(final PageRecord item : items) {
            		helper.add(item);
            	}
            	helper.close();
            	SettingsStore.setAvatarUrl2(context, name);
                return true;
            }
			return false;
		} catch (Exception e) {
			return false;
		}
	}
}
