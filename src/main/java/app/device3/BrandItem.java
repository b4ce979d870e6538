package app.device3;

import com.norbenia.projectframe.interf.SetValue;

import java.io.Serializable;

/**
 * One row of the IR brand (or model) list: a brand read from the cloud's list ("id", "name"; a
 * model list names it "bn"), or a letter header that the sorted list puts before each new initial.
 */
public class BrandItem implements Serializable {
    /** Type of a letter header row. */
    public static final int TYPE_LETTER = 0;
    /** Type of a brand row. */
    public static final int TYPE_BRAND = 1;

    @SetValue("id")
    private String id;
    @SetValue({"name", "bn"})
    private String name;
    private int type = TYPE_BRAND;
    private String letter;
    private String sortKey;

    public BrandItem() {
    }

    public BrandItem(int type, String letter) {
        this.type = type;
        this.letter = letter;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * The header's letter, or for a brand row the upper-case initial of its sort key.
     */
    public String getLetter() {
        return type == TYPE_LETTER ? letter : getSortKey().substring(0, 1).toUpperCase();
    }

    /**
     * The key the list is sorted and grouped by. When none is set it is the brand name; a name that
     * does not start with a Latin letter sorts under "#".
     */
    public String getSortKey() {
        if (sortKey == null) {
            String n = name == null ? "" : name.trim();
            char c = n.isEmpty() ? '#' : Character.toUpperCase(n.charAt(0));
            sortKey = (c >= 'A' && c <= 'Z') ? n.toUpperCase() : "#" + n;
        }
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
