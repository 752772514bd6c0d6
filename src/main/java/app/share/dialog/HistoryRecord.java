/*
 * A display-ready record. The constructor turns the numeric rank, count and rating into strings,
 * using "-" where there is no value, and trims the summary. The other fields are stored as given
 * and are exposed only through getters.
 */
package app.share.dialog;

import java.util.ArrayList;

import com.dalvolor.rom.app.ui.search.CategoryEntry;
import com.dalvolor.rom.favorites2.PageRecord;

public class HistoryRecord {

    private PageRecord owner;
    private String title;
    private String author;
    private String tag;
    private String summary;
    private String link;

    private String rank;
    private String count;
    private String rating;

    private ArrayList<CategoryEntry> children;

    public HistoryRecord(PageRecord owner, String title, String author, String summary, int rank, int count, float rating, String link, String tag, ArrayList<CategoryEntry> children){

        this.owner = owner;
        this.title = title;
        this.author = author;
        // summary must not be null, because trim is called on it directly.
        this.summary = summary.trim();
        // A rank of 5 is stored as "5", while 0 or any negative rank is stored as "-". The count
        // follows the same rule.
        if(rank > 0){
            this.rank = rank+"";
        }
        else{
            this.rank = "-";
        }
        if(count > 0){
            this.count = count+"";
        }
        else{
            this.count = "-";
        }
        // Only exactly 0 becomes "-". A rating of 7.0 becomes "7.0/10" and then "7/10", and 7.5
        // stays "7.5/10".
        if(rating == 0.0f){
            this.rating = "-";
        }
        else{
            this.rating = (rating + "/10").replace(".0","");
        }
        this.link = link;

        this.tag = tag;

        // The caller's list reference is stored as is, so later changes to that list show through
        // getChildren.
        this.children = children;
    }

    public String getCount(){
        return this.count;
    }

    public ArrayList<CategoryEntry> getChildren(){
        return this.children;
    }

    public String getRating(){
        return this.rating;
    }

    public String getLink(){
        return this.link;
    }

    public String getSummary(){
        return this.summary;
    }

    public String getAuthor(){
        return this.author;
    }

    public String getTag(){
        return this.tag;
    }

    public String getTitle(){
        return title;
    }

    public String getRank(){
        return rank;
    }

    public PageRecord getOwner(){
        return this.owner;
    }
}
