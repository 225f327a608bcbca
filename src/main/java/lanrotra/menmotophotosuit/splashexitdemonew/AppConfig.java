/*
 * Static values that SaveActivity and ShareActivity share through plain fields rather than
 * intents.
 */
package lanrotra.menmotophotosuit.splashexitdemonew;

public class AppConfig {
    // The folder under external storage that SaveActivity writes its JPEGs to.
    public static String appFolder = "PhotoSuitEditor";
    // Set by SaveActivity to the file it saved last, which ShareActivity sends.
    public static String savedImagePath;
}
