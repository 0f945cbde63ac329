/*
 * Checks a Map built over a CoreStringDictionary and a List built over a CoreArray against the
 * java.util contracts they are used under. It also runs a few string checks. Each test builds its
 * own backing object, so no state is shared between tests.
 */
package com.esri.arcgisruntime.internal.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;

import org.junit.Test;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionAdaptersTest {

    @Test
    public void mapOverDictionary() {
        CoreStringDictionary d = new CoreStringDictionary();
        Map<String, String> m = new x(d);
        assertNull(m.put("a", "1"));
        assertEquals("1", m.put("a", "2"));
        m.put("b", "3");
        Iterator<Map.Entry<String, String>> it = m.entrySet().iterator();
        Map.Entry<String, String> first = it.next();
        assertEquals("a", first.getKey());
        assertEquals("2", first.getValue());
        // The second remove after the same next must not throw and must not take anything else
        // out: b is still the next entry.
        it.remove();
        it.remove();
        assertEquals("b", it.next().getKey());
        assertFalse(it.hasNext());
        // Adding through the entry set refuses a key that is already there, leaving b at 3, and
        // accepts a new key.
        assertFalse(m.entrySet().add(new SimpleEntry<>("b", "9")));
        assertTrue(m.entrySet().add(new SimpleEntry<>("c", "4")));
        HashMap<String, String> expected = new HashMap<>();
        expected.put("b", "3");
        expected.put("c", "4");
        assertEquals(expected, m);
        assertEquals("3", m.remove("b"));
        assertEquals(Collections.singletonMap("c", "4"), m);
        assertEquals("4", d.a("c"));
    }

    @Test
    public void listConvertsEachElementOnceAndRefusesChanges() {
        // Counts calls to the array's c. After the equals and get(1) below, the count must be 2,
        // one per element, so each element is converted once and later reads do not call c again.
        int[] reads = {0};
        List<String> l = z.a(new CoreArray("p", "q") {
            @Override
            public CoreElement c(int index) {
                reads[0]++;
                return super.c(index);
            }
        });
        assertEquals(Arrays.asList("p", "q"), l);
        assertEquals("q", l.get(1));
        assertEquals(2, reads[0]);
        assertThrows(UnsupportedOperationException.class, () -> l.add("r"));
        assertThrows(UnsupportedOperationException.class, () -> l.remove("p"));
        assertThrows(UnsupportedOperationException.class, () -> l.removeAll(l));
        assertThrows(UnsupportedOperationException.class, l::clear);
        assertTrue(z.a(null).isEmpty());
    }

    @Test
    public void stringChecks() {
        assertTrue(y.a(null) && y.a("") && y.b(" "));
        assertEquals("http://h/a/", y.c("http://h/a//"));
        assertEquals("a", y.c("a"));
        assertTrue(y.d("HTTPS://h"));
        assertFalse(y.d("ftp://http"));
    }
}
