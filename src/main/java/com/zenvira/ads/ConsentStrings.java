/*
 * Holds the Android resource ids for the consent dialog's title, message and button labels, which
 * AlertDialog.Builder in ConsentDialog uses.
 */
package com.zenvira.ads;

public final class ConsentStrings {
    public static final int messageResId = 2131886199;
    public static final int negativeResId = 2131886210;
    public static final int positiveResId = 2131886233;
    public static final int titleResId = 2131886200;
}
