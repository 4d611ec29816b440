/*
 * Gives each raw resource file an int id for Android calls such as Resources.openRawResource. The
 * thirteen values rise by one, from 2131755008 to 2131755020.
 */
package com.evnonia;

public final class R$raw {
    /**
     * The private constructor means the class is never instantiated, so its fields are only read
     * statically.
     */
    private R$raw() {
    }

    public static final int beep = 2131755008;
    public static final int ddx_hint = 2131755009;
    public static final int idap_rsa_public_key = 2131755010;
    public static final int no_notice = 2131755011;
    public static final int novioce = 2131755012;
    public static final int order_hand = 2131755013;
    public static final int realm_properties = 2131755014;
    public static final int wbcf_blinking = 2131755015;
    public static final int wbcf_good = 2131755016;
    public static final int wbcf_keep_face_in = 2131755017;
    public static final int wbcf_open_mouth = 2131755018;
    public static final int wbcf_read_loudly = 2131755019;
    public static final int wbcf_shake_head = 2131755020;
}
