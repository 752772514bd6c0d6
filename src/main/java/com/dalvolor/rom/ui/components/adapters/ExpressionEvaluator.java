/*
 * Decides whether a key string satisfies a boolean expression of substring tests. evaluate
 * rewrites ("x") into [x], then evaluateGroups splits the text at top-level parentheses, evaluates
 * each group recursively and combines the results with the operator written after each closing
 * parenthesis. Text with no complete top-level group goes to matchesTerms, where [x] is true if
 * the key contains x and ![x] is true if it does not. Any exception along the way makes evaluate
 * return false.
 */
package com.dalvolor.rom.ui.components.adapters;

import java.util.ArrayList;
import java.util.Arrays;

public class ExpressionEvaluator {

    /**
     * Each & or | character records one operator and skips the next character, so && and || count
     * once each; the terms themselves come from splitting on the spaced forms " && " and " || ".
     */
    private static boolean matchesTerms(String wert, String key) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<Boolean> results = new ArrayList<>();
        ArrayList<Boolean> ops = new ArrayList<>();
        String[] parts = wert.split("");
        for(int w = 0; w<parts.length; w++) {
            if (parts[w].equals("&")) {
                ops.add(true);
                w++;
            } else if (parts[w].equals("|")) {
                ops.add(false);
                w++;
            }
        }
        wert = wert.replace(" || ", "####").replace(" && ", "####");
        if (wert.contains("####")) {
            items.addAll(Arrays.asList(wert.split("####")));
        } else {
            // A lone term gets a single OR entry, which the bound check in the fold turns into a
            // no-op, so the result is just that term's test.
            items.add(wert);
            ops.add(false);
        }

        for(String item : items) {
            // ![ is tested first because a negated term also contains [. A term with neither
            // bracket adds no result, and if no term adds one, results.get(0) throws.
            if (item.contains("![")) {
                if (!key.contains(item.replace("![", "").replace("]", ""))) {
                    results.add(true);
                } else {
                    results.add(false);
                }
            } else if (item.contains("[")) {
                if (key.contains(item.replace("[", "").replace("]", ""))) {
                    results.add(true);
                } else {
                    results.add(false);
                }
            }
        }
        // the terms are joined from left to right, each operator taking the result so far
        boolean result = results.get(0);
        for(int n = 0; n<ops.size(); n++) {
            if (ops.get(n)) {
                if (result && results.get(n+1)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                if (result || (n+1 < results.size() && results.get(n+1))) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;

    }

    // Evaluates an expression of terms joined by && and || (with parentheses) against the key.
    public static boolean evaluate(String key, String wert) {
        try {
            // Example: ("abc") becomes [abc], the bracket form that the term tests strip off.
            wert = wert.replace("(\"", "[").replace("\")", "]");
            return evaluateGroups(key, wert);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean evaluateGroups(String key, String wert) {
        ArrayList<Boolean> results = new ArrayList<>();
        ArrayList<Boolean> ops = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>();
        String[] chars = wert.split("");
        String open = "";
        int gr = 0;
        // gr is the parenthesis depth; the opening parenthesis is also appended to open, which is
        // why a leading ( is stripped when the group closes.
        for(int p = 0; p<chars.length; p++) {
            if (chars[p].equals("(")) {
                gr++;
            } else if (chars[p].equals(")")) {
                gr--;
                if (gr == 0) {
                    if (open.startsWith("(")) {
                        open = open.substring(1);
                    }
                    items.add(open);
                    // Only an operator written directly after the parenthesis, as exactly four
                    // characters with its spaces, is seen; p+=4 skips it. Example: ([a] || [b]) &&
                    // ([c]) gives the items [a] || [b] and [c], joined by one AND.
                    if (p+4 < wert.length()) {
                        String op = wert.substring(p+1, p+5);
                        if (op.equals(" && ")) {
                            ops.add(true);
                            p+=4;
                        } else if (op.equals(" || ")) {
                            ops.add(false);
                            p+=4;
                        }
                    }
                    open = "";
                    continue;
                }
            }
            open+= chars[p];
        }
        // a term after the last group is one more item
        if (!items.isEmpty() && !open.trim().isEmpty()) {
            items.add(open);
        }

        for(String item : items) {
            results.add(evaluateGroups(key, item));
        }
        // No top-level group closed, so the text is a flat list of terms; this is where the
        // recursion ends.
        if (items.size() == 0) {
            return matchesTerms(wert, key);
        } else {
            boolean result = results.get(0);
            for(int n = 0; n<ops.size(); n++) {
                if (ops.get(n)) {
                    // Here a surplus operator makes results.get(n+1) throw, which evaluate turns
                    // into false.
                    if (result && results.get(n+1)) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    if (result || results.get(n+1)) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
            return result;
        }


    }

}
