package com.du.gamesearch.tools;

/**
 * Immutable two-value holder with value-based equality and hashing.
 */
public class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static Pair of(Object first, Object second) {
        return new Pair(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        try {
            Pair rhs = (Pair) o;
            // Calls equals on this pair's own first and second, so both must be non-null here.
            if (this.first.equals(rhs.first)) {
                return this.second.equals(rhs.second);
            }
            return false;
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the hashes as (h1 + 31) * 31 + h2; hashes 1 and 2 give 32 * 31 + 2 = 994.
        return ((this.first.hashCode() + 31) * 31) + this.second.hashCode();
    }
}
