/*
 * Holds one query string, set in the constructor and exposed read-only.
 */
package com.dalvolor.rom.catalog.screens.search;

public class FilterQuery {

    private String query;

    public FilterQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

}
