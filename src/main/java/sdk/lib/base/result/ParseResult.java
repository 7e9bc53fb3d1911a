/*
 * An immutable holder that is empty when its value is null; of(null) behaves exactly like empty().
 */
package sdk.lib.base.result;

import com.google.common.base.Function;

/**
 * The outcome of parsing a value: the value, or nothing when it was missing or could not be read.
 */
public final class ParseResult<T> {
    /**
     * One shared empty instance serves every type, which is sound because it holds no value.
     */
    private static final ParseResult<?> EMPTY = new ParseResult<>(null);

    private final T value;

    private ParseResult(T value) {
        this.value = value;
    }

    public static <T> ParseResult<T> of(T value) {
        return new ParseResult<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> ParseResult<T> empty() {
        return (ParseResult<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public boolean isValid() {
        return isPresent();
    }

    public T get() {
        if (value == null) {
            // Unlike orElse, get throws on an empty result, so callers check isPresent first.
            throw new IllegalStateException("no value");
        }
        return value;
    }

    public T getValue() {
        return get();
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public T valueOr(T other) {
        return orElse(other);
    }

    public <R> ParseResult<R> map(Function<? super T, R> mapper) {
        // A mapper that returns null gives an empty result, since of(null) holds no value.
        return value != null ? of(mapper.apply(value)) : ParseResult.<R>empty();
    }
}
