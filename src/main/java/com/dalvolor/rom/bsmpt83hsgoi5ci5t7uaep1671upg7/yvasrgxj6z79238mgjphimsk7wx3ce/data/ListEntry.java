package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data;

import com.dalvolor.rom.core.data.model.Record;
import com.dalvolor.rom.favorites2.PageRecord;

/** One row of the recent-updates list: the timed record, the catalogue page it names and its category/city label. */
public class ListEntry {
    private Record record;
    private PageRecord page;
    private String key;

    public ListEntry(Record record, PageRecord page, String key) {
        this.record = record;
        this.page = page;
        this.key = key;
    }

    public Record getAdapter() {
        return record;
    }

    public PageRecord getData() {
        return page;
    }

    public String getKey() {
        return key;
    }
}
