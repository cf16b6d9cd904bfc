package android.app.wallpaper;

/**
 * Stand-in for the platform class android.app.wallpaper.WallpaperDescription (API 36), which the
 * SDK 35 android-all jar lacks. Robolectric 4.18's ShadowWallpaperManager declares static fields of
 * this type, so without it WallpaperManager fails to load in the host (NoClassDefFoundError). The
 * shadow only stores references to it; nothing here is called.
 */
public final class WallpaperDescription {
}
