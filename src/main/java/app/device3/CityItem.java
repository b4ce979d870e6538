package app.device3;

import com.norbenia.projectframe.interf.SetValue;

import java.util.List;

/**
 * One row of the city picker. type says what the row is: 1 a header (the text is its name), 2 a
 * city, 4 a group whose children are cities. Cities come from the "hot" and "city" arrays of the
 * city list ({"id", "name"}); pinyin is filled from the name and orders the list.
 */
public class CityItem extends BaseBean {
    private int type;
    @SetValue("id")
    private int id;
    @SetValue("name")
    private String name;
    private String pinyin;
    private List<CityItem> children;

    public CityItem() {
        this.type = 2;
    }

    public CityItem(int type) {
        this.type = type;
    }

    public CityItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public CityItem(int type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public List<CityItem> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setChildren(List<CityItem> children) {
        this.children = children;
    }
}
