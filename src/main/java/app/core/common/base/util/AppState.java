package app.core.common.base.util;

/**
 * State shared across screens: photoType is 1 for an ID photo, 2 for a portrait.
 */
public class AppState {
    public static int photoType;
}
