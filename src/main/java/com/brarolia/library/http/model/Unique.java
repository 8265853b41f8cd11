/*
 * Pairs two string identifiers; both start null and change only through the setters or the public
 * fields.
 */
package com.brarolia.library.http.model;

public class Unique {
    public String chiperId;
    public String uniqueId;

    public String getChiperId() {
        return chiperId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setChiperId(String chiperId) {
        this.chiperId = chiperId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
