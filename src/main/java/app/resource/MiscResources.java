package app.resource;

/**
 * This class holds identifiers of raw and XML resources, not their contents.
 */
public final class MiscResources {
    public static final int remote_config_defaults;

    public static final int zendesk_files_path = 2131820546;

    // Assigned here, so it is not a compile-time constant
    static {
        remote_config_defaults = 2131820545;
    }
}
