/*
 * One JUnit test: FallbackEncoder.INSTANCE must refuse an ArrayList passed with a null context,
 * throwing an EncodingException whose message names the value's full class name.
 */
package com.google.firebase.encoders.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;

import org.junit.Test;

import java.util.ArrayList;

public class FallbackEncoderTest {

    @Test
    public void throwsNamingTheValuesClass() {
        EncodingException e = assertThrows(EncodingException.class, () -> FallbackEncoder.INSTANCE.encode(new ArrayList<>(), null));
        assertEquals("Couldn't find encoder for type java.util.ArrayList", e.getMessage());
    }
}
