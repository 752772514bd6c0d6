package com.dalvolor.rom.ui.main.widgets;

import com.dalvolor.rom.data.favorites.model.FavoriteItem;

import java.util.ArrayList;

/**
 * Builds the ticker text of the favourites overlay: header, the titles joined by the separator,
 * footer.
 */
public class SubtitleFormatter {

    public static String format(ArrayList<FavoriteItem> items, String separator, String header, String footer) {
        StringBuilder text = new StringBuilder(header);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0)
                text.append(separator);
            text.append(items.get(i).getTitle());
        }
        return text.append(footer).toString();
    }
}
