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
    private String text;

    public ParsedEntry(int number2, boolean enabled2, String text2, ArrayList<String> firstList2, ArrayList<String> secondList2) {
        this.enabled = enabled2;
        this.number = number2;
        this.text = text2;
        this.firstList = firstList2;
        this.secondList = secondList2;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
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
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(this.enabled ? "*" : "");
        stringBuilder2.append(this.number);
        stringBuilder2.append("#");
        stringBuilder2.append(this.text);
        stringBuilder2.append("#");
        serialized = stringBuilder2.toString();
        StringBuilder stringBuilder3 = new StringBuilder();
        Iterator it = this.firstList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (str.length() > 10) {
                if (!stringBuilder3.toString().isEmpty()) {
                    stringBuilder3.append("@_@");
                }
                stringBuilder3.append(str.trim());
            }
        }
        stringBuilder2 = new StringBuilder();
        stringBuilder2.append(serialized);
        stringBuilder2.append(stringBuilder3.toString());
        serialized = stringBuilder2.toString();
        stringBuilder3 = new StringBuilder();
        stringBuilder2 = new StringBuilder();
        stringBuilder2.append(serialized);
        stringBuilder2.append("#");
        serialized = stringBuilder2.toString();
        for (String str2 : this.secondList) {
            if (str2.length() > 10) {
                if (!stringBuilder3.toString().isEmpty()) {
                    stringBuilder3.append("@_@");
                }
                stringBuilder3.append(str2.trim());
            }
        }
        StringBuilder stringBuilder4 = new StringBuilder();
        stringBuilder4.append(serialized);
        stringBuilder4.append(stringBuilder3.toString());
        return stringBuilder4.toString();
    }

    public static ParsedEntry parse(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<String> arrayList2 = new ArrayList<>();
        try {
            String[] split = str.trim().split("#", -1);
            boolean contains = split[0].contains("*");
            int parsedNumber = Integer.parseInt(split[0].trim().replace("*", ""));
            String entryText = split[1].trim();
            String[] split2 = split[2].split("@_@");
            for (String part : split2) {
                if (part.trim().length() > 10) {
                    arrayList.add(part.trim());
                }
            }
            try {
                String[] split3 = split[3].split("@_@");
                int length = split3.length;
                int i = 0;
                while (i < length) {
                    String str2 = split3[i];
                    if (str2.trim().length() > 10) {
                        arrayList2.add(str2.trim());
                    }
                    i++;
                }
            } catch (Exception ignored) {
            }
            return new ParsedEntry(parsedNumber, contains, entryText, arrayList, arrayList2);
        } catch (Exception e) {
            return null;
        }
    }
}
