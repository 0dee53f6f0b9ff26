/*
 * Plain JUnit test of CustomClassMapper.convertToCustomClass turning a map of values into a
 * Sample, including a nested SavedWallModel, and rejecting values that do not fit a field.
 */
package com.google.firebase.database.core.utilities.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.bravidor.hdwallpapers.models.SavedWallModel;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class CustomClassMapperTest {

    /**
     * Sample mixes public fields, a nested model and a private field set only through its setter,
     * so each way of setting a value is covered.
     */
    public static class Sample {
        public int count;
        public Double ratio;
        public SavedWallModel wallpaper;
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Test
    public void mapsFieldsAndSettersConvertingTypes() {
        Map<String, Object> wallpaper = new HashMap<>();
        wallpaper.put("link", "http://localhost:8765/img/ocean.png");
        wallpaper.put("name", "ocean");
        wallpaper.put("unknown", "ignored");
        Map<String, Object> value = new HashMap<>();
        // Long values must narrow to the int 7 and widen to the Double 2.0, and the unknown key in
        // the nested map must be skipped.
        value.put("count", 7L);
        value.put("ratio", 2L);
        value.put("title", "Sea");
        value.put("wallpaper", wallpaper);

        Sample sample = CustomClassMapper.convertToCustomClass(value, Sample.class);
        assertEquals(7, sample.count);
        assertEquals(2.0, sample.ratio, 0);
        assertEquals("Sea", sample.title);
        assertEquals("ocean", sample.wallpaper.name);
        assertEquals("http://localhost:8765/img/ocean.png", sample.wallpaper.link);
        assertFalse(sample.wallpaper.selected);

        // The map is changed in place so the other entries stay valid; a string or a null for the
        // primitive int must be rejected with IllegalArgumentException rather than left at 0.
        value.put("count", "seven");
        assertThrows(IllegalArgumentException.class, () -> CustomClassMapper.convertToCustomClass(value, Sample.class));
        value.put("count", null);
        assertThrows(IllegalArgumentException.class, () -> CustomClassMapper.convertToCustomClass(value, Sample.class));
    }
}
