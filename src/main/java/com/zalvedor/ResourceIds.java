/*
 * Compile-time int constants for string resources: four button labels and one message, inlined
 * wherever they are used.
 */
package com.zalvedor;

public final class ResourceIds
{
    public static final int mcd_button_cancel = 0x7f060041;
    public static final int mcd_button_no = 0x7f060043;
    public static final int mcd_button_ok = 0x7f060040;
    public static final int mcd_button_yes = 0x7f060042;
    public static final int mcd_kill_app_msg = 0x7f060044;
}
