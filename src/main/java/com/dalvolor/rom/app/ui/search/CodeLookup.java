package com.dalvolor.rom.app.ui.search;

/**
 * Two-way table between a code prefix (lower-case letters) and its number: letters count in
 * base 26 with a = 1 ... z = 26, aa = 27 and so on. A prefix that is empty or holds another
 * character has no number (0); a number below 1 has no prefix ("").
 */
public class CodeLookup {

    public static int lookup(String prefix) {
        if (prefix == null || prefix.isEmpty())
            return 0;
        int number = 0;
        for (char c : prefix.toLowerCase().toCharArray()) {
            if (c < 'a' || c > 'z')
                return 0;
            number = number * 26 + (c - 'a' + 1);
        }
        return number;
    }

    public static String lookup(int number) {
        StringBuilder prefix = new StringBuilder();
        while (number > 0) {
            number--;
            prefix.insert(0, (char) ('a' + number % 26));
            number /= 26;
        }
        return prefix.toString();
    }

    /** Orders two prefixes by their numbers. */
    public static int compare(String first, String second) {
        return Integer.compare(lookup(first), lookup(second));
    }
}
