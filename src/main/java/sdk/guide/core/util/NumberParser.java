/*
 * Turns reward text into a BigDecimal wrapped in ParseResult, with helpers for a double view and
 * for positivity checks.
 */
package sdk.guide.core.util;

import java.math.BigDecimal;

import sdk.lib.base.result.ParseResult;

/**
 * Reads reward amounts given as text.
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static ParseResult<BigDecimal> parse(String text) {
        if (text == null) {
            return ParseResult.empty();
        }
        try {
            // Surrounding whitespace is trimmed, so " 2.50 " gives 2.50; empty or non-numeric text
            // throws NumberFormatException and becomes an empty result.
            return ParseResult.of(new BigDecimal(text.trim()));
        } catch (NumberFormatException e) {
            return ParseResult.empty();
        }
    }

    public static ParseResult<BigDecimal> parseDecimal(String text) {
        return parse(text);
    }

    public static ParseResult<Double> parseDouble(String text) {
        ParseResult<BigDecimal> parsed = parse(text);
        // Converting to double may round the decimal.
        return parsed.isPresent() ? ParseResult.of(parsed.get().doubleValue()) : ParseResult.<Double>empty();
    }

    public static boolean isPositive(BigDecimal amount) {
        // Zero, negatives and null all give false.
        return amount != null && amount.signum() > 0;
    }

    public static boolean isValidAmount(BigDecimal amount) {
        return isPositive(amount);
    }
}
