package unnamed;

/**
 * A wallpaper list could not be loaded; unchecked, the load tasks catch it and report a failure.
 */
public class WallpaperException extends RuntimeException {

    public WallpaperException(String message) {
        super(message);
    }
}
