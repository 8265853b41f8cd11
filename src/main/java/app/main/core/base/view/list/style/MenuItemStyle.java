package app.main.core.base.view.list.style;

/**
 * How a clip row of the main menu looks, by the clip's column type. A row is rebuilt, not reused,
 * when its style changes.
 */
public enum MenuItemStyle {
    /** A clip that opens when tapped. */
    CLIP,
    /** Column types 100 and 7: a row that opens nothing itself. */
    GROUP;

    public static MenuItemStyle getStyle(int columnType) {
        return columnType == 100 || columnType == 7 ? GROUP : CLIP;
    }
}
