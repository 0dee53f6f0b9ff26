package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Fallback encoder that always throws. The message names the value's canonical class name, which
 * is null for anonymous and local classes.
 */
public final class a_2 implements ObjectEncoder {
    public static final a_2 a = new a_2();

    @Override
    public final void encode(Object value, Object ctx) {
        ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw new EncodingException(new StringBuilder("Couldn't find encoder for type ")
                .append(value.getClass().getCanonicalName()).toString());
    }
}
