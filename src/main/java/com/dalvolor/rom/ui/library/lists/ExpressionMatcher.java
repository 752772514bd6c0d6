/*
 * Decides whether a target string satisfies a search expression built from bracketed terms,
 * parenthesised groups and the operators " && " and " || ". matches first rewrites each ("…") pair
 * into […] and hands the result to evaluateGroups, which splits out the top-level parenthesised
 * groups and evaluates each one recursively. A piece with no parentheses left goes to
 * evaluateSimple, which splits it on the operators and tests each term against the target with
 * contains. Both levels fold their results strictly left to right, with no precedence between &&
 * and ||. Any exception anywhere makes the whole match false.
 */
package com.dalvolor.rom.ui.library.lists;

import java.util.ArrayList;
import java.util.Arrays;

public class ExpressionMatcher {

    public static boolean matches(String target, String expression) {
        try {
            return evaluateGroups(
                    target,
                    expression
                            .replace("(\"", "[")
                            .replace("\")", "]")
            );
        } catch (Exception ignored) {
            // Any exception raised while parsing or folding, such as an operator with no term
            // after it, ends here as "no match".
            return false;
        }
    }

    private static boolean evaluateGroups(String target, String expression) {

        //получаем список всех групп скобок для рекурсивной обработки
        ArrayList<String> searchStrings = new ArrayList<>();
        ArrayList<Boolean> condition = new ArrayList<>();
        ArrayList<Boolean> searchResults = new ArrayList<>();

        // Splitting on "" yields one string per character. When a group opens, the "(" still falls
        // through to item += c, so the collected group starts with "(" and is trimmed at close.
        // For "((a) || (b))" the outer group becomes "(a) || (b)" and is parsed again.
        String[] chars = expression.split("");
        int groupCnt = 0;
        String item = "";
        for(int i = 0; i< chars.length; i++) {
            String c = chars[i];
            if(c.equals("(") ) {
                groupCnt++;
            }else if(c.equals(")")) {
                groupCnt--;
                if(groupCnt ==0) {
                    if(item.startsWith("(")) {
                        item = item.substring(1);
                    }
                    searchStrings.add(item);

                    // The bound check keeps substring(i + 1, i + 5) inside the string. If the four
                    // characters after a group are not an operator, they are collected into the
                    // next item.
                    if(i+ 4 < expression.length()) {
                        String conditionChar = expression.substring(i + 1, i + 5);
                        if(conditionChar.equals(" && ")){
                            condition.add(true);
                            // Added to the loop's own i++, this skips the whole four-character
                            // operator. For "(a) && (b)" the result is the items "a" and "b" with
                            // one true (AND) condition.
                            i += 4;
                        }else if(conditionChar.equals(" || ")){
                            condition.add(false);
                            i += 4;
                        }
                    }
                    item = "";
                    continue;
                }
            }
            item += c;
        }
        //a term after the last group is one more item
        if(!searchStrings.isEmpty() && !item.trim().isEmpty()) {
            searchStrings.add(item);
        }

        //рекурсивно проверяем каждый элемент группы скобок
        for(String search: searchStrings) {
            searchResults.add(
                    evaluateGroups(target, search)
            );
        }

        //Если ни одной скобки не осталось, значит простой поиск
        if(searchStrings.size() == 0) {
            return evaluateSimple(expression, target);
        }

        //собираем результаты поисков вместе по логическим операторам
        //each operator takes the result so far
        boolean res = searchResults.get(0);
        // Folding "A || B && C" gives (A || B) && C. Each condition i joins the running result
        // with item i + 1.
        for(int i = 0; i < condition.size(); i++) {
            if(condition.get(i)) {
                //И
                res = (res && searchResults.get(i + 1));
            }else {
                //ИЛИ
                res = (res || searchResults.get(i + 1));
            }
        }
        return res;
    }

    private static boolean evaluateSimple(String expression, String target) {
        ArrayList<String> search = new ArrayList<>();
        ArrayList<Boolean> searchRes = new ArrayList<>();
        ArrayList<Boolean> condition = new ArrayList<>();

        //собираем логические операторы, второй символ оператора пропускаем
        String[] chars = expression.split("");
        // Each '&' or '|' records one operator. Skipping the following character makes "&&" and
        // "||" count once.
        for(int i = 0; i < chars.length; i++) {
            String c = chars[i];
            if(c.equals("&") ) {
                condition.add(true);
                i++;
            }else if(c.equals("|")) {
                condition.add(false);
                i++;
            }
        }

        // Both operators become one marker, so a single split yields the terms in order, matching
        // the operator list built above.
        String modExpression = expression
                .replace(" || ", "####")
                .replace(" && ", "####");

        if(modExpression.contains("####")) {
            search.addAll(Arrays.asList(modExpression.split("####")));
        }else {
            search.add(modExpression);
            // A lone term gets a dummy OR. The size guard in the fold below leaves its own result
            // unchanged: for one term, res = r0 and 1 < 1 is false.
            condition.add(false);
        }

        for(String searchStr: search) {
            if(searchStr.contains("")) {
                if(target.contains(searchStr.replace("", "").replace("]", ""))) {
                    searchRes.add(false);
                }else {
                    searchRes.add(true);
                }
            }else if(searchStr.contains("")) {
                if(target.contains(searchStr.replace("", "").replace("]", ""))) {
                    searchRes.add(true);
                }else {
                    searchRes.add(false);
                }
            }
        }


        //each operator takes the result so far
        boolean res = searchRes.get(0);
        for(int i = 0; i < condition.size(); i++) {
            if(condition.get(i)) {
                //И
                res = (res && searchRes.get(i + 1));
            }else {
                //ИЛИ
                res = (res || (i + 1 < searchRes.size() && searchRes.get(i + 1)));
            }
        }
        return res;
    }
}
