package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data;

import java.util.ArrayList;

public class SearchPair {
    private String key = "";
    private String value = "";

    // ------------------------
    // constructor definition
    // ------------------------
    public SearchPair(String k, String v) {
        this.key = k;
        this.value = v;
    }

    // ------------------------
    // to text
    // ------------------------
    public String toText() {
        try {
            return this.key + ": " + this.value;
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------
    // get key
    // ------------------------
    public String getKey() {
        return this.key;
    }

    // ------------------------
    // get value
    // ------------------------
    public String getValue() {
        return this.value;
    }

    // ------------------------
    // parse text to object
    // ------------------------
    public static SearchPair parse(String search) {
        try {
            // check if splitter exists
            if (search.contains(": ")) {
                String[] array = search.split(": ", -1);

                // return new pair
                return new SearchPair(array[0], array[1]);
            }
        } catch (Exception e) { /* Do nothing */ }

        // not found or error
        return null;
    }

    // ------------------------
    // parse array list
    // ------------------------
    public static ArrayList<SearchPair> parseAll(String search) {
        ArrayList<SearchPair> list = new ArrayList<>();

        try {
            // split collection
            String[] split = search.split("\n");

            // loop and parse split strings
            for (String str : split) {
                try {
                    // make sure before anything
                    // that the record is not empty
                    if (str.trim().isEmpty()) continue;

                    // parse string to search object
                    SearchPair pair = parse(str);
                    if (pair != null) list.add(pair);
                } catch (Exception e) { /* Do nothing */ }
            }

        } catch (Exception e) { /* Do nothing */ }

        // done / error
        return list;
    }

    // ------------------------
    // join array list
    // ------------------------
    public static String join(ArrayList<SearchPair> list) {
        try {
            StringBuilder builder = new StringBuilder();

            // loop and join as text
            for (SearchPair pair : list) {
                if (!builder.toString().isEmpty()) {
                    builder.append("\n");
                }

                // append line to builder
                builder.append(pair.toText());
            }

            // done
            return builder.toString();
        } catch (Exception e) { /* Do nothing */ }

        // error
        return "";
    }
}
