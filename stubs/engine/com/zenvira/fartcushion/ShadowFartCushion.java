/*
 * Stand-in for the native game engine, libfartcushion.so, which is not built here. Under
 * Robolectric this shadow replaces FartCushion's static initializer, so the class loads without
 * the library; a run or a test calls CoreActivity's static entry points in the engine's place.
 */
package com.zenvira.fartcushion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(FartCushion.class)
public class ShadowFartCushion extends ShadowActivity {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
