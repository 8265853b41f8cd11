/*
 * Carries one record's id, name, image, file path and JSON text, and supplies the statement that
 * creates its table. Each setter returns the same object, so a record can be filled in one chained
 * expression.
 */
package com.dormevio.zhiyue.android.sqlite.model;

import java.io.Serializable;

public class DBMagicInfo implements Serializable {

    public String magicId;
    public String name;
    public String img;
    public String filePath;
    public String json;

    public static String createTableSql(String tableName) {
        // The auto-increment id is separate from magic_id, which has no uniqueness constraint, so
        // the same magicId can fill several rows. Column names are written out literally here and
        // are not derived from the field names.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT, magic_id TEXT,name TEXT,img TEXT,filePath TEXT,json TEXT)";
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMagicId() {
        return magicId;
    }

    public String getImg() {
        return img;
    }
    public String getJson() {
        return json;
    }

    public String getName() {
        return name;
    }

    public DBMagicInfo setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public DBMagicInfo setMagicId(String magicId) {
        this.magicId = magicId;
        return this;
    }

    public DBMagicInfo setImg(String img) {
        this.img = img;
        return this;
    }

    public DBMagicInfo setJson(String json) {
        this.json = json;
        return this;
    }

    public DBMagicInfo setName(String name) {
        this.name = name;
        return this;
    }
}
