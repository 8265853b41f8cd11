/*
 * Loads the system partition's build.prop into a Properties object when constructed, throwing
 * IOException if it cannot be read, and answers key lookups with a caller-supplied default.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {

    public final Properties properties;

    public BuildProp() throws IOException {
        properties = new Properties();
        properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
    }

    public static BuildProp create() throws IOException {
        return new BuildProp();
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
