/*
 * Holds one music entry, each field tagged through @SetValue with its key; the methods only get
 * and set the fields.
 */
package app.device3;

import com.norbenia.projectframe.interf.SetValue;

public class MusicItem extends BaseBean {
    @SetValue("id")
    private String id;
    @SetValue("name")
    private String name;
    /**
     * The url key is held in play_url, and the play key below in selected, which is a String.
     */
    @SetValue("url")
    private String play_url;
    @SetValue("play")
    private String selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
