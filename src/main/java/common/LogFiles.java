package common;

import java.io.File;

/** Where the log writer keeps its files: rootDir/dirName, names starting with prefix; no files while rootDir is null. */
public class LogFiles {
    public static File rootDir;
    public static String dirName = "xlog";
    public static String prefix = "ott";
}
