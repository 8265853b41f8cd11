/*
 * Reads a whole file as UTF-8 text for the template loader.
 */
package com.wellatro.framework.mobile.chartlet.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

public class jsonUtils {

    /**
     * Appends one char at a time to a StringBuffer. Returns the full text, "" for an empty file,
     * and null if opening or reading throws.
     */
    public static String readJsonFile(File filename) {
        String jsonStr = "";
        try {
            File jsonFile = filename;
            try (FileReader fileReader = new FileReader(jsonFile);
                 Reader reader = new InputStreamReader(new FileInputStream(jsonFile), "utf-8")) {
                int ch = 0;
                StringBuffer sb = new StringBuffer();
                while ((ch = reader.read()) != -1) {
                    sb.append((char) ch);
                }
                jsonStr = sb.toString();
                return jsonStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
