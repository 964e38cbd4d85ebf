/*
 * Checks the face template store in three parts. DbDataPackager keeps a string-encoded list of at
 * most eight models. NativeManager adds recognised images behind a switch and a score threshold.
 * ModelDB keeps face and fingerprint rows per name. Names get a System.nanoTime suffix because
 * NativeManager and ModelDB keep state that outlives a single instance.
 */
package com.syrirex.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ringOfImages() {
        DbDataPackager packager = new DbDataPackager();
        String data = packager.addModel("b");
        for (int i = 1; i <= 9; i++) {
            data = packager.addRecogItem(data, "r" + i);
        }
        // Slot 0 keeps the base model, and recognised items cycle through slots 1 to 7. r1 to r7
        // fill those slots, then r8 replaces r1 and r9 replaces r2.
        assertEquals(Arrays.asList("b", "r8", "r9", "r3", "r4", "r5", "r6", "r7"), packager.getModels(data));
        // addModels keeps only the first eight of the nine models given.
        data = packager.addModels(Arrays.asList("m0", "m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8"));
        assertEquals(Arrays.asList("m0", "m1", "m2", "m3", "m4", "m5", "m6", "m7"), packager.getModels(data));
        data = packager.addRecogItem(data, "r1");
        // On a full list built by addModels, the next recognised item replaces slot 1, leaving m0
        // in place.
        assertEquals(Arrays.asList("m0", "r1", "m2", "m3", "m4", "m5", "m6", "m7"), packager.getModels(data));
    }

    @Test
    public void addRecogThresholdAndSwitch() {
        NativeManager manager = new NativeManager(context);
        String name = "nm" + System.nanoTime();
        assertNull(manager.getModels(name));
        manager.addModel(name, "b");
        // A null image is rejected with -1; while updating is off, a valid image is ignored with
        // 0.
        assertEquals(-1, manager.addRecog(name, null, 1));
        assertEquals(0, manager.addRecog(name, "off", 1));
        manager.setModelUpdate(true);
        // With updating on, a score of 0.79 falls below the default threshold and returns 0, an
        // unknown name returns 0, and 0.81 is accepted with 1.
        assertEquals(0, manager.addRecog(name, "low", 0.79));
        assertEquals(0, manager.addRecog(name + "x", "none", 1));
        assertEquals(1, manager.addRecog(name, "r1", 0.81));
        manager.setUpdateThreshold(0.9);
        // A new instance still has updating on and threshold 0.9, so both settings persist beyond
        // the instance. A score of exactly 0.9 passes, so the bound is inclusive.
        NativeManager again = new NativeManager(context);
        assertEquals(0, again.addRecog(name, "low", 0.89));
        assertEquals(1, again.addRecog(name, "r2", 0.9));
        assertEquals(Arrays.asList("b", "r1", "r2"), again.getModels(name));
    }

    @Test
    public void modelDbRows() {
        ModelDB db = ModelDB.getInstance(context);
        String name = "db" + System.nanoTime();
        assertEquals(-1, db.addItemFace(name, null));
        assertFalse(db.isItemExist(name));
        assertNull(db.queryFace(name));
        // Each add inserts a new row, so the name now has two face rows and one finger row;
        // queryFace returns the first face.
        assertTrue(db.addItemFace(name, "f1") > 0);
        assertTrue(db.addItemFace(name, "f2") > 0);
        assertTrue(db.addItemFinger(name, "p1") > 0);
        assertEquals("f1", db.queryFace(name));
        assertNull(db.queryFinger(name));
        // updateItemFinger changes every row of the name and returns the count, 3. A missing name
        // gives 0, and a null value gives -1.
        assertEquals(3, db.updateItemFinger(name, "p2"));
        assertEquals("p2", db.queryFinger(name));
        assertEquals(0, db.updateItemFace(name + "x", "g"));
        assertEquals(-1, db.updateItemFace(name, null));
        db.addItemFace(name + "x", "g");
        assertEquals(3, db.deleteItem(name));
        assertFalse(db.isItemExist(name));
        assertTrue(db.isItemExist(name + "x"));
        // A null name deletes all rows, including the remaining "x" row, which leaves queryAll
        // empty.
        assertTrue(db.deleteItem(null) >= 1);
        Cursor all = db.queryAll();
        assertEquals(0, all.getCount());
        all.close();
    }
}
