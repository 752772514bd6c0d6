/*
 * Holds a TagEntry category, a PageRecord owner, and text and detail strings. All four fields are
 * set only in the constructor and are read through getters, since the class has no setters.
 */
package app.settings;

import com.dalvolor.rom.catalog.screens.search.TagEntry;
import com.dalvolor.rom.favorites2.PageRecord;

public class ResultEntry {

    private TagEntry category;
    private PageRecord owner;
    private String text;
    private String detail;

    public ResultEntry(TagEntry category, PageRecord owner, String text, String detail){

        this.category = category;
        this.owner = owner;
        this.text = text;
        this.detail = detail;
    }

    public String getText(){
        return this.text;
    }

    public String getDetail(){
        return this.detail;
    }

    public TagEntry getCategory(){
        return this.category;
    }

    public PageRecord getOwner(){
        return this.owner;
    }
}
