/*
 * Pairs a header name with the list of its sounds. The list is kept as passed, not copied, so
 * changes the caller makes to it show through getEntries.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A header of the sound list with the sounds shown under it.
 */
public class SoundGroup {

    private final String name;
    private final ArrayList<SoundEntry> entries;

    public SoundGroup(String name, ArrayList<SoundEntry> entries) {
        this.name = name;
        this.entries = entries;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SoundEntry> getEntries() {
        return entries;
    }
}
