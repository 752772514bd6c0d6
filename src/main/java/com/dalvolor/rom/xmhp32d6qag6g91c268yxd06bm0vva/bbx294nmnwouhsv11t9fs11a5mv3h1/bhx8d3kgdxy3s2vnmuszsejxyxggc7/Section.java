/*
 * Pairs a RecordValues row with the ResultEntry list shown under it. addResult appends to the very
 * list passed to the constructor, so the caller's list grows as well, and a null list makes
 * addResult throw.
 */
package com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7;

import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.jyjajgjth7c6o0zizr9ct3tosmc0u5.iwea7ujhbzy99o0vmbrfdny8j6hw45.RecordValues;

import app.settings.ResultEntry;

import java.util.ArrayList;

/** One home-screen section: its stored row (title and order) and the results listed under it. */
public class Section {
    private RecordValues entry;
    private ArrayList<ResultEntry> results;

    public Section(RecordValues entry, ArrayList<ResultEntry> results) {
        this.entry = entry;
        this.results = results;
    }

    public RecordValues getEntry() {
        return entry;
    }

    public ArrayList<ResultEntry> getResults() {
        return results;
    }

    public void addResult(ResultEntry result) {
        results.add(result);
    }
}
