/*
 * Declares six int ID constants: two fixed by literal initializers and four blank finals set once
 * in the static block, together filling 2131296458 to 2131296463 with no gap.
 */
package ui.resources;

/**
 * Utility class for integer resource IDs.
 */
@SuppressWarnings("unused")
public final class IntegerResources {

    public final static int zuia_button_banner_animation_delay;
    public final static int zuia_button_banner_animation_duration;
    /**
     * A literal initializer makes this a compile-time constant, so it is copied into callers; the
     * static-block fields are read at run time instead.
     */
    public final static int zuia_button_banner_max_lines = 2131296460;
    public final static int zuia_button_line_count;
    public final static int zuia_connection_banner_animation_duration;
    public final static int zuia_conversation_cell_divider_alpha = 2131296463;

    static {
        zuia_button_banner_animation_delay = 2131296458;
        zuia_button_banner_animation_duration = 2131296459;
        zuia_button_line_count = 2131296461;
        zuia_connection_banner_animation_duration = 2131296462;
    }
}
