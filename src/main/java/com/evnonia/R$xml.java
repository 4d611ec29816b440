/*
 * Assigns an int id to each XML resource, for code that loads it through calls such as
 * Resources.getXml. There are sixteen values, from 2132017152 to 2132017167, in declaration order.
 */
package com.evnonia;

public final class R$xml {
    /**
     * The private constructor leaves the class as nothing more than static constant fields.
     */
    private R$xml() {
    }

    /**
     * These are compile-time constants copied into callers, so renumbering them requires those
     * callers to be recompiled.
     */
    public static final int aid_list = 2132017152;
    public static final int bd_file_path = 2132017153;
    public static final int csj_file_path = 2132017154;
    public static final int file_paths = 2132017155;
    public static final int file_paths_public = 2132017156;
    public static final int gdt_file_path = 2132017157;
    public static final int jz_network_security_config = 2132017158;
    public static final int meishu_file_path = 2132017159;
    public static final int mobad_provider_path = 2132017160;
    public static final int mtg_provider_paths = 2132017161;
    public static final int network_security_config = 2132017162;
    public static final int ow_file_paths = 2132017163;
    public static final int provider_path = 2132017164;
    public static final int provider_paths = 2132017165;
    public static final int toutiao = 2132017166;
    public static final int util_code_provider_paths = 2132017167;
}
