/*
 * Checks that a Cache, sized by the array it is given, overwrites its oldest entry together with
 * that entry's time stamp when full, and that an empty array is refused.
 */
package com.welbevex.android.transport.nextbus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CacheTest {

    @Test
    public void aNewEntryOverwritesTheOldest() {
        // With two slots, storing c overwrites a even though a was read just before, so eviction
        // follows the order of storing, not of use.
        Cache<String> cache = new Cache<String>(new String[2]);
        assertNull(cache.maybeGet("a"));
        cache.store("a", "1");
        cache.store("b", "2");
        assertEquals("1", cache.maybeGet("a"));
        cache.store("c", "3");
        assertNull(cache.maybeGet("a"));
        assertNull(cache.maybeGetTimeStamp("a"));
        assertEquals("2", cache.maybeGet("b"));
        assertEquals("3", cache.maybeGet("c"));
        assertNotNull(cache.maybeGetTimeStamp("c"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void needsAtLeastOneSlot() {
        new Cache<String>(new String[0]);
    }
}
