/*
 * Describes one audio entry by id, name, type and source path, and gives the statement that
 * creates its table. Setters return the same object, so calls can be chained.
 */
package com.dormevio.zhiyue.android.sqlite.model;

import java.io.Serializable;

public class DBVideoClipBGM implements Serializable {

    public String audioId;
    public String name;
    public String sourcePath;
    public String type;

    public static String createTableSql(String tableName) {
        // Columns use underscores, such as audio_id and source_path, while the fields are camel
        // case, so any code that maps rows onto this class has to translate the names.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id TEXT,name TEXT,type TEXT,source_path TEXT)";
    }

    public String getAudioId() {
        return audioId;
    }

    public String getName() {
        return name;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getType() {
        return type;
    }

    public DBVideoClipBGM setAudioId(String audioId) {
        this.audioId = audioId;
        return this;
    }

    public DBVideoClipBGM setName(String name) {
        this.name = name;
        return this;
    }

    public DBVideoClipBGM setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        return this;
    }

    public DBVideoClipBGM setType(String type) {
        this.type = type;
        return this;
    }

}
