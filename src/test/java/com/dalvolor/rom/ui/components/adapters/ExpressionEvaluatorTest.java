/*
 * Checks the evaluator against one fixed address: quoted terms in parentheses, negation, chains of
 * && and ||, and nested groups joined by either operator.
 */
package com.dalvolor.rom.ui.components.adapters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The URL patterns the web players catch media with: ("text") terms, !("text"), && and ||, and (groups). */
public class ExpressionEvaluatorTest {

    /**
     * Contains live, m3u8 and token but none of mp4, ads or vod, which decides every expected
     * result below.
     */
    private static final String URL = "https://cdn.example.test/live/ch1/index.m3u8?token=1";

    @Test
    public void termsAndNegation() {
        assertTrue(ExpressionEvaluator.evaluate(URL, "(\"m3u8\")"));
        assertFalse(ExpressionEvaluator.evaluate(URL, "(\"mp4\")"));
        assertTrue(ExpressionEvaluator.evaluate(URL, "(\"live\") && !(\"ads\")"));
        // token does occur in the address, so its negation is false and the whole && fails.
        assertFalse(ExpressionEvaluator.evaluate(URL, "(\"live\") && !(\"token\")"));
        assertTrue(ExpressionEvaluator.evaluate(URL, "(\"m3u8\") || (\"mp4\") || (\"vod\")"));
    }

    @Test
    public void groupsJoinedByAndOr() {
        assertTrue(ExpressionEvaluator.evaluate(URL, "((\"live\") && (\"m3u8\")) && (!(\"ads\"))"));
        assertFalse(ExpressionEvaluator.evaluate(URL, "((\"live\")) && ((\"mp4\"))"));
        assertTrue(ExpressionEvaluator.evaluate(URL, "((\"vod\")) || ((\"m3u8\"))"));
        assertFalse(ExpressionEvaluator.evaluate(URL, "((\"vod\")) || ((\"mp4\"))"));
        assertTrue(ExpressionEvaluator.evaluate(URL, "((\"m3u8\")) || ((\"mp4\")) || ((\"vod\"))"));
        // The && group fails on vod and mp4, but the || with m3u8 still makes the whole expression
        // true.
        assertTrue(ExpressionEvaluator.evaluate(URL, "((\"vod\") && (\"mp4\")) || (\"m3u8\")"));
        // one group alone gives its own result
        assertTrue(ExpressionEvaluator.evaluate(URL, "((\"vod\") || (\"m3u8\"))"));
    }
}
