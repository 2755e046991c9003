/*
 * Feeds an expandable list from sound groups: each group is a header row, and each sound is a row
 * with its name and a favorite star. The constructor copies the group list into allGroups.
 * shownGroups points either at that copy or at a filtered list that filter builds from it, and
 * every count, item and view lookup reads shownGroups. Favorite state is read and changed through
 * MainActivity's static helpers. Each toggle calls notifyDataSetChanged so every row redraws with
 * the stored state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.teldabex.nadinethebrain.MainActivity;
import de.teldabex.nadinethebrain.R;

import java.util.ArrayList;

/**
 * Groups as headers, one row per sound with its name and a favorite toggle. filter narrows the
 * rows to the names that contain a text.
 */
public class SoundGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * A copy, since the fragment clears and refills its own list on every load.
     */
    private final ArrayList<SoundGroup> allGroups;
    private ArrayList<SoundGroup> shownGroups;

    public SoundGroupAdapter(Context context, ArrayList<SoundGroup> groups) {
        this.context = context;
        // The copy is shallow: the SoundGroup objects and their entry lists are still shared with
        // the caller.
        allGroups = new ArrayList<SoundGroup>(groups);
        // Nothing is filtered yet, so both fields point at the same list object; filter with an
        // empty text brings back this state.
        shownGroups = allGroups;
    }

    /**
     * Keeps the sounds whose name contains the text, ignoring case, and drops the groups left
     * empty. An empty text shows every group again.
     */
    public void filter(String text) {
        // Both sides are lower-cased, so the match ignores case: "ARBEIT" matches a name
        // containing "arbeit".
        String query = text.toLowerCase();
        if (query.isEmpty()) {
            shownGroups = allGroups;
        } else {
            // Builds new SoundGroup objects that hold only the matches, so allGroups and its entry
            // lists stay untouched and the next query filters from the full set again.
            shownGroups = new ArrayList<SoundGroup>();
            for (SoundGroup group : allGroups) {
                ArrayList<SoundEntry> matches = new ArrayList<SoundEntry>();
                for (SoundEntry entry : group.getEntries()) {
                    if (entry.getName().toLowerCase().contains(query))
                        matches.add(entry);
                }
                // Groups with no match are left out, so group positions shift. With no match
                // anywhere, getGroupCount returns 0.
                if (!matches.isEmpty())
                    shownGroups.add(new SoundGroup(group.getName(), matches));
            }
        }
        // Makes the list read the counts again and redraw after shownGroups was replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return shownGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shownGroups.get(groupPosition).getEntries().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shownGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shownGroups.get(groupPosition).getEntries().get(childPosition);
    }

    /**
     * Ids are the positions, so the list's combined id of a row is its packed position, which the
     * fragment's long-press handler reads.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so rows at the same position in different groups get
        // the same id; hasStableIds below reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header is reused when one is given. The header layout's root is cast straight
        // to TextView, so it must be one.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.sound_group, parent, false);
        ((TextView) convertView).setText(shownGroups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.sound_row, parent, false);
        // Goes through getChild so the row shows the filtered groups, not allGroups.
        final SoundEntry entry = (SoundEntry) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.soundName)).setText(entry.getName());

        ImageView favorite = convertView.findViewById(R.id.favorite);
        // The image is set again on every bind, because a recycled row may still show another
        // sound's star.
        favorite.setImageResource(MainActivity.isFavorite(entry.getId(), context) ? R.drawable.fav_on : R.drawable.fav_off);
        // A new listener on each bind captures this row's entry and replaces the one left from the
        // recycled row's previous sound.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored state at click time rather than the image shown, so the click
                // flips whatever is stored now.
                if (MainActivity.isFavorite(entry.getId(), context))
                    MainActivity.removeFavorite(entry.getId(), context);
                else
                    MainActivity.addFavorite(entry, context);
                // Redraws all rows so every star image matches the new stored state.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
