/*
 * Holds one numbered entry with an enabled flag, a text and two string lists. It converts the
 * entry to and from a one-line form "[*]number#text#items#items", with list items joined by "@_@".
 * serialize writes that form and parse reads it back. Both directions keep only list items longer
 * than ten characters, so short items do not survive a round trip. The lists are stored and
 * returned by reference, so changes through a getter show up in the next serialize.
 */
package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data;

import android.content.Context;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

import java.util.ArrayList;
import java.util.Iterator;

public class ParsedEntry {
    private boolean enabled;
    private ArrayList<String> firstList;
    private int number;
    private ArrayList<String> secondList;
    /**
     * Must not be null: formatLabel and hasText call trim on it.
     */
    private String text;

    public ParsedEntry(int entryNumber, boolean entryEnabled, String entryText, ArrayList<String> entryFirstList, ArrayList<String> entrySecondList) {
        this.enabled = entryEnabled;
        this.number = entryNumber;
        this.text = entryText;
        this.firstList = entryFirstList;
        this.secondList = entrySecondList;
    }

    public void setEnabled(boolean entryEnabled) {
        this.enabled = entryEnabled;
    }

    public String getText() {
        return this.text;
    }

    public ArrayList<String> getSecondList() {
        return this.secondList;
    }

    public ArrayList<String> getFirstList() {
        return this.firstList;
    }

    public int getNumber() {
        return this.number;
    }

    /**
     * Gives the number followed directly by the text, or just the number when the text is blank.
     * For example, 7 and "Intro" give "7Intro", and 7 and "  " give "7".
     */
    public String formatLabel() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.number + "");
        if (!this.text.trim().isEmpty()) {
            stringBuilder.append("");
            stringBuilder.append(this.text);
        }
        return stringBuilder.toString();
    }

    public boolean hasText() {
        return !this.text.trim().isEmpty();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Joins a setting value, a space, the number and, only when enabled, a second setting value.
     */
    public String toDisplayString(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SettingsReader.readSetting(context, ""));
        stringBuilder.append(" ");
        stringBuilder.append(getNumber());
        stringBuilder.append(isEnabled() ? SettingsReader.readSetting(context, "") : "");
        return stringBuilder.toString();
    }

    public String serialize() {
        String serialized;
        StringBuilder builder = new StringBuilder();
        // An enabled entry is marked by a leading "*". parse finds it with contains and strips it
        // before reading the number.
        builder.append(this.enabled ? "*" : "");
        builder.append(this.number);
        builder.append("#");
        builder.append(this.text);
        builder.append("#");
        serialized = builder.toString();
        StringBuilder joinedItems = new StringBuilder();
        Iterator it = this.firstList.iterator();
        while (it.hasNext()) {
            String item = (String) it.next();
            // The separator is added only once something has been kept, so the first kept item has
            // none. For example, ["short", "abcdefghijkl"] yields "abcdefghijkl".
            if (item.length() > 10) {
                if (!joinedItems.toString().isEmpty()) {
                    joinedItems.append("@_@");
                }
                joinedItems.append(item.trim());
            }
        }
        builder = new StringBuilder();
        builder.append(serialized);
        builder.append(joinedItems.toString());
        serialized = builder.toString();
        // The buffer is reset so that first-list items are not repeated in the second field. With
        // enabled, 3, "Hi", the first list above and an empty second list, the result is
        // "*3#Hi#abcdefghijkl#".
        joinedItems = new StringBuilder();
        builder = new StringBuilder();
        builder.append(serialized);
        builder.append("#");
        serialized = builder.toString();
        for (String item : this.secondList) {
            if (item.length() > 10) {
                if (!joinedItems.toString().isEmpty()) {
                    joinedItems.append("@_@");
                }
                joinedItems.append(item.trim());
            }
        }
        StringBuilder result = new StringBuilder();
        result.append(serialized);
        result.append(joinedItems.toString());
        return result.toString();
    }

    public static ParsedEntry parse(String serialized) {
        ArrayList<String> firstItems = new ArrayList<>();
        ArrayList<String> secondItems = new ArrayList<>();
        try {
            // The -1 limit keeps trailing empty fields, so "*3#Hi##" still yields four fields.
            String[] fields = serialized.trim().split("#", -1);
            boolean entryEnabled = fields[0].contains("*");
            // A non-numeric number, a null input or fewer than three fields throws, and the outer
            // catch turns that into a null result.
            int parsedNumber = Integer.parseInt(fields[0].trim().replace("*", ""));
            String entryText = fields[1].trim();
            String[] firstParts = fields[2].split("@_@");
            for (String part : firstParts) {
                // Blank parts, such as the single "" from an empty field, fail this length test
                // and are dropped.
                if (part.trim().length() > 10) {
                    firstItems.add(part.trim());
                }
            }
            try {
                // A missing fourth field throws here. The inner catch leaves the second list empty
                // instead of rejecting the whole entry.
                String[] secondParts = fields[3].split("@_@");
                int length = secondParts.length;
                int i = 0;
                while (i < length) {
                    String part = secondParts[i];
                    if (part.trim().length() > 10) {
                        secondItems.add(part.trim());
                    }
                    i++;
                }
            } catch (Exception ignored) {
            }
            return new ParsedEntry(parsedNumber, entryEnabled, entryText, firstItems, secondItems);
        } catch (Exception e) {
            return null;
        }
    }
}
