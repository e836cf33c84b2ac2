package com.galbera.findmedecor;

import java.util.UUID;

/**
 * App-wide constants.
 */
public class Settings {

    // The site's own account; its blogs are the "fmd_blog" type.
    public static final UUID fmd_user_uuid = UUID.fromString("6f1c1b9e-3c55-4f7a-9a8e-2f1d6c0a0001");
}
