package com.dalvolor.rom.app.library.items;

import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ParsedEntry;
import com.dalvolor.rom.favorites.Item;

public class DownloadProgress{
    private ParsedEntry label;
    private Item stats;

    public DownloadProgress(ParsedEntry label){
        this.label = label;
        this.stats = new Item("", 0L, 0L, false, 0L);
    }

    public ParsedEntry getLabel () {
        return label;
    }

    public int getPercent(){
        double size;
        long total;
        try{
            size = stats.getSize() * 100L;
            total = stats.getLastUsed();
        }catch (Exception ex){
            return 0;
        }
        return (int) (size / total);
    }

    public Item getStats() {
        return stats;
    }

    public boolean hasName(){
        return !label.getText().trim().isEmpty();
    }

    public String getDisplayText(){
        try{
            return label.serialize() + "#_#" + stats.serialize();
        }catch (Exception ex){
            return "";
        }
    }

    public void setStats(Item stats) {
        if(stats == null){
            this.stats = new Item("", 0L, 0L, false, 0L);
        }else{
            this.stats = stats;
        }
    }

    public DownloadProgress(ParsedEntry label, Item stats){
        this.label = label;
        if(stats == null){
            this.stats = new Item("", 0L, 0L, false, 0L);
        }else{
            this.stats = stats;
        }
    }

    public static DownloadProgress parse(String input){
        try {
            String[] parts = input.split("#_#");
            return new DownloadProgress( ParsedEntry.parse(parts[0]), Item.deserialize(parts[1]));
        }catch (Exception ex){
            return null;
        }
    }
}
