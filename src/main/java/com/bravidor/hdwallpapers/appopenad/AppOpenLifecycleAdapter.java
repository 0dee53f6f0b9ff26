package com.bravidor.hdwallpapers.appopenad;

import android.annotation.SuppressLint;

import androidx.lifecycle.e;
import androidx.lifecycle.f_2;
import androidx.lifecycle.j_2;
import androidx.lifecycle.o_2;

/**
 * Only an ON_START that is not the catch-all pass reaches AppOpenManager.onStart; every other
 * event is ignored.
 */
@SuppressLint("RestrictedApi")
public class AppOpenLifecycleAdapter implements e {

    public final AppOpenManager mReceiver;

    public AppOpenLifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(j_2 owner, f_2.b_2 event, boolean onAny, o_2 logger) {
        boolean hasLogger = logger != null;

        if (onAny) {
            return;
        }

        if (event == f_2.b_2.ON_START) {
            if (hasLogger) {
                // remember the call in the logger's mask so onStart runs only once per event
                Integer previous = (Integer) logger.a.get("onStart");
                int previousMask = previous != null ? previous : 0;
                boolean wasCalled = (previousMask & 1) != 0;
                logger.a.put("onStart", previousMask | 1);
                // A repeat ON_START is skipped only when a logger is passed; with no logger, every
                // delivery calls onStart.
                if (wasCalled) {
                    return;
                }
            }
            mReceiver.onStart();
        }
    }
}
