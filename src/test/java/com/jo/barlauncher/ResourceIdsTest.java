/*
 * Uses reflection to compare every public field in each nested class of the library's generated R
 * with the field of the same name in the app's R. Plain ids must be equal, and int arrays must
 * match element by element.
 */
package com.jo.barlauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * The committed R is the app's R: every resource that aapt compiled must keep R's id, as pinned
 * in res/values/public.xml.
 */
public class ResourceIdsTest {

    @Test
    public void everyCompiledResourceHasItsCommittedId() throws Exception {
        int compared = 0;
        for (Class<?> generated : com.mobeta.android.dslv.R.class.getDeclaredClasses()) {
            // Each nested class, such as id or string, is looked up in the app's R by its simple
            // name; a missing class or field throws and fails the test.
            Class<?> committed = Class.forName(R.class.getName() + "$" + generated.getSimpleName());
            for (Field field : generated.getFields()) {
                String name = generated.getSimpleName() + "." + field.getName();
                Object expected = committed.getField(field.getName()).get(null);
                if (expected instanceof int[]) {
                    assertArrayEquals(name, (int[]) expected, (int[]) field.get(null));
                } else {
                    assertEquals(name, expected, field.get(null));
                }
                compared++;
            }
        }
        // Guards against a vacuous pass when the library's R declares no fields.
        assertTrue(compared > 0);
    }
}
