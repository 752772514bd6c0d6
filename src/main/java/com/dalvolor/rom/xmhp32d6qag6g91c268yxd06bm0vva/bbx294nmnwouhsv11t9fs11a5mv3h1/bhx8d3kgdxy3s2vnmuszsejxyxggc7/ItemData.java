/*
 * Holds one schedule-list row: a PageRecord, its ScheduleRecord and four display texts. All six
 * are set once in the constructor and there are no setters, so a row never changes after it is
 * built. Nothing is checked, so each getter returns exactly what the caller passed, null included.
 */
package com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.player.episodes.common.ScheduleRecord;

/** One row of the schedule list: the catalogue page, its schedule record and the four texts the row shows. */
public class ItemData {
    private PageRecord page;
    private ScheduleRecord record;
    /**
     * The four texts are told apart only by position, primary through quaternary, so callers must
     * pass them in the order the row reads them.
     */
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;

    public ItemData(PageRecord page, ScheduleRecord record, String primaryText, String secondaryText, String tertiaryText, String quaternaryText) {
        this.page = page;
        this.record = record;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.quaternaryText = quaternaryText;
    }

    public PageRecord getPage() {
        return page;
    }

    public ScheduleRecord getRecord() {
        return record;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    public String getQuaternaryText() {
        return quaternaryText;
    }
}
