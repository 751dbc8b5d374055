/*
 * Plain JUnit tests of StateHolder, with no Android. initOnce keeps the first source it is given,
 * and getCachedState returns DEFAULT while the holder is empty. Equality follows the held sources:
 * comparing a set holder with an unset one copies the source into the unset one. Two holders with
 * different sources are unequal yet share a hash code.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import app.state.StateHolder;
import app.state.ValueSource;
import app.state.ValueState;

import org.junit.Test;

public class StateHolderTest {
    /** A source that is its own key. */
    private static ValueSource source() {
        // Each call makes a new anonymous object, so two calls never return the same source.
        // getSource returns the object itself.
        return new ValueSource() {
            @Override
            public ValueState getState() {
                return ValueState.DEFAULT;
            }

            @Override
            public ValueSource getSource() {
                return this;
            }
        };
    }

    @Test
    public void firstInitWinsAndStateFallsBackToDefault() {
        StateHolder holder = new StateHolder();
        assertEquals(ValueState.DEFAULT, holder.getCachedState());

        ValueSource first = source();
        assertSame(first, holder.initOnce(first));
        // A second initOnce with a different source still returns the first source.
        assertSame(first, holder.initOnce(source()));
    }

    @Test
    public void equalityFollowsTheSources() {
        assertEquals(new StateHolder(), new StateHolder());

        ValueSource shared = source();
        StateHolder set = new StateHolder();
        set.initOnce(shared);
        StateHolder unset = new StateHolder();
        // comparing hands the set holder's source to the unset one
        assertEquals(set, unset);
        assertSame(shared, unset.cachedSource);

        StateHolder other = new StateHolder();
        other.initOnce(source());
        assertNotEquals(set, other);
        // The holders are unequal, but their hash codes match.
        assertEquals(set.hashCode(), other.hashCode());
    }
}
