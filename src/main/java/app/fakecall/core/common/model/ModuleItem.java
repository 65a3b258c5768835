package app.fakecall.core.common.model;

/**
 * One caller style in the module picker: its label and picture.
 */
public class ModuleItem {
    public String name;
    public int iconRes;

    public ModuleItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
