/*
 * Holds one sound as a fixed pair of display name and raw resource id. The adapter shows the name,
 * and favorites are looked up by the id.
 */
package unnamed;

/**
 * One sound: the text shown for it and its raw resource id.
 */
public class SoundEntry {

    private final String name;
    private final int id;

    public SoundEntry(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
