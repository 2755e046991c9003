/*
 * Shows sound clips in an expandable list grouped by source, choosing what to show from the
 * fragment argument "someint": 0 favourites, 1 the Nadine list, 2 the other list, 3 both. Every
 * rebuild goes through loadGroups, which refills the shared groups list, binds a fresh adapter and
 * expands every group. The action bar SearchView calls back into this fragment; typing switches to
 * mode 3 and filters, and clearing the text restores the fragment's own mode. A tap plays a clip
 * through IntegrityChecker.showWithCheck, and a long press opens popup menus to share, save or
 * download it. The static text and icon arrays are paired by index and are also read by
 * IntegrityChecker.findIconId.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import de.teldabex.nadinethebrain.MainActivity;
import de.teldabex.nadinethebrain.R;

import java.util.ArrayList;

public class SoundListFragment extends Fragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {

    /**
     * Replaced on every loadGroups call and null until the first one; setUserVisibleHint relies on
     * that null to skip reloads before the view exists.
     */
    private SoundGroupAdapter adapter;
    /**
     * Set in onCreateView; loadGroups and onQueryTextChange look up child views through it, so
     * neither may run before onCreateView.
     */
    View rootView;
    private ExpandableListView listView;
    /**
     * One list object kept for the fragment's lifetime: loadGroups clears and refills it in place,
     * then hands it to each new adapter.
     */
    private ArrayList<SoundGroup> groups = new ArrayList<SoundGroup>();
    /**
     * Read from the arguments in onViewCreated; it decides what loadGroups shows whenever the
     * search text is empty.
     */
    private int mode;

    /**
     * Returning true consumes the header click, so tapping a group cannot collapse it; together
     * with expandAllGroups the lists stay open.
     */
    private void disableGroupClick () {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * A mode outside 0–3 matches no case and leaves groups empty, but an adapter is still built
     * and bound.
     */
    private void loadGroups(int mode) {
        groups.clear();

        switch (mode) {
            case 0:
                // Favourites are read fresh on each call, so every reload reflects changes made
                // elsewhere.
                ArrayList<SoundEntry> favs = MainActivity.getFavorites(getActivity());
                SoundGroup favGroup = new SoundGroup("Favoriten", favs);
                groups.add(favGroup);
                break;
            case 1:
                addGroup("Nadine", nadineTexts, nadineIconIds);
                break;
            case 2:
                addGroup("Weitere", otherTexts, otherIconIds);
                break;
            case 3:
                addGroup("Nadine", nadineTexts, nadineIconIds);
                addGroup("Weitere", otherTexts, otherIconIds);
                break;
        }

        // Any filter state in the previous adapter is discarded, because a new adapter is built
        // from the refilled groups each time.
        listView = rootView.findViewById(R.id.soundList);
        adapter = new SoundGroupAdapter(getContext(), groups);
        listView.setAdapter(adapter);
        // Runs after every rebuild, so each reload and each search keystroke shows groups
        // expanded.
        expandAllGroups();

    }

    /**
     * Loops over icons.length and indexes texts with the same i, so texts must have at least that
     * many entries. Because entries are paired by index, reordering one array needs the same
     * change in the other.
     */
    private void addGroup(String name, String[] texts, Integer[] icons) {
        ArrayList<SoundEntry> soundEntries = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            SoundEntry s = new SoundEntry(texts[i], icons[i]);
            soundEntries.add(s);
        }
        SoundGroup soundGroup = new SoundGroup(name, soundEntries);
        groups.add(soundGroup);

    }

    private void expandAllGroups() {

        // Ausgeklappt starten
        int count = adapter.getGroupCount();
        // Positions 1..count map to indices 0..count-1. Example: mode 3 gives count 2 and expands
        // groups 0 and 1; with count 0 the loop does nothing.
        for (int position = 1; position <= count; position++)
            listView.expandGroup(position - 1);

    }

    /**
     * Uses listView, which loadGroups assigns, so it must run after loadGroups; onViewCreated
     * keeps that order.
     */
    private void setupListeners() {

        // Klick auf Eintrag
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Reads the adapter field at click time, so positions resolve against the adapter
                // the latest loadGroups built, matching what the list shows.
                SoundEntry entry = (SoundEntry) adapter.getChild(groupPosition, childPosition);
                // Passes the window's root view from v.getRootView(), not this fragment's rootView
                // field.
                IntegrityChecker.showWithCheck(entry.getId(), getActivity(), v.getRootView());
                // Returning false does not mark the child click as handled.
                return false;
            }
        });


        // Langer Klick auf Eintrag
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View v, int position, long id) {

                boolean returnValue = false;
                // The id from this listener is an ExpandableListView packed position; only child
                // rows get a menu, and a long press on a group header returns false.
                int itemType = ExpandableListView.getPackedPositionType(id);
                if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    int groupPosition =  ExpandableListView.getPackedPositionGroup(id);
                    final int childPosition =  ExpandableListView.getPackedPositionChild(id);

                    // Final, so both nested menu listeners can capture the same entry.
                    final SoundEntry entry = (SoundEntry) adapter.getChild(groupPosition, childPosition);

                    final PopupMenu popup = new PopupMenu(getActivity(), v);
                    popup.inflate(R.menu.popup_menu);
                    // The listener is attached right after show() on the same thread, so it is in
                    // place before any menu click can be delivered.
                    popup.show();
                    // Klick in Kontextmenü
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                     @Override
                     public boolean onMenuItemClick(MenuItem item) {
                         // An item id that matches no case does nothing; the method still returns
                         // false.
                         switch (item.getItemId()) {
                             case R.id.popup_teilen:
                                 MainActivity.shareSound(entry, getActivity());
                                 break;
                             case R.id.popup_deutschlandwappen:
                                 // zweites Kontextmenü definieren

                                 final PopupMenu popup2 = new PopupMenu(getActivity(), v);
                                 popup2.inflate(R.menu.popup_save);
                                 popup2.show();
                                 popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                     @Override
                                     public boolean onMenuItemClick(MenuItem item) {
                                         switch (item.getItemId()) {
                                             case R.id.popup_speichern1:
                                                 // The first three options pass slots 0, 1 and 2 to
                                                 // setAsSound. The fourth saves nothing; it only
                                                 // explains how to use a saved file as a notification
                                                 // tone.
                                                 MainActivity.setAsSound(0, entry, getActivity());
                                                 break;
                                             case R.id.popup_speichern2:
                                                 MainActivity.setAsSound(1, entry, getActivity());
                                                 break;
                                             case R.id.popup_speichern3:
                                                 MainActivity.setAsSound(2, entry, getActivity());
                                                 break;
                                             case R.id.popup_speichern4:
                                                 // The dialog only explains; it needs no entry and
                                                 // saves nothing.
                                                 AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                 builder.setTitle("Sound als Kontaktton..");
                                                 builder.setMessage("Um einen Sound als Kontaktton zu nutzen, " +
                                                         "speichere ihn am besten über die Funktion " +
                                                         "'im Download-Ordner speichern' ab. Dann gehst du z.B. bei Whatsapp " +
                                                         "auf einen Kontakt (Kontakt anzeigen) und wählst dort " +
                                                         "unter 'Eigene Benachrichtigungen' den zuvor abgespeicherten Ton aus.");
                                                 builder.setCancelable(true);
                                                 AlertDialog alert = builder.create();
                                                 alert.show();
                                                 break;
                                         }
                                         // Returns false for every item.
                                         return false;
                                     }
                                 });
                                 break;
                             case R.id.popup_download:
                                 MainActivity.downloadSound(entry, getActivity());
                                 break;
                         }
                         return false;
                     }
                    });
                    // Set only for child rows; returning true consumes the long press so no
                    // ordinary click is handled for it.
                    returnValue = true;

                }
                return returnValue;
            }
        });
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // getArguments() must not be null; a missing "someint" key reads as 0, which shows
        // favourites.
        mode = getArguments().getInt("someint");
        // Order matters: loadGroups assigns listView, which disableGroupClick and setupListeners
        // both use.
        loadGroups(mode);
        disableGroupClick();
        setupListeners();
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public boolean onClose() {
        // Clearing the filter with an empty string and expanding again restores the full view of
        // the current adapter. Returning false lets the SearchView run its default close handling.
        adapter.filter("");
        expandAllGroups();
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This fragment registers itself as both the query and the close listener;
        // setHasOptionsMenu(true) in onCreateView is what lets the fragment take part in the
        // options menu.
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView sView = (SearchView) MenuItemCompat.getActionView(item);
        sView.setOnQueryTextListener(this);
        sView.setOnCloseListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root is not attached here; the returned view is handed back
        // to the fragment machinery.
        rootView = inflater.inflate(R.layout.fragment_soundlist, null);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the favourites page reloads when it becomes visible, so favourites changed on
        // another page appear. The adapter null check skips calls made before onViewCreated has
        // run.
        if ((isVisibleToUser) && (mode == 0) && (adapter!=null)) //nur Favoriten
            loadGroups(0);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The empty view is hidden first and shown again only when a non-empty search leaves zero
        // groups.
        View v = rootView.findViewById(R.id.empty_view);
        v.setVisibility(View.GONE);
        if (newText.length() > 0) {
            // A search always covers both lists, whatever this page's mode. Example: typing
            // "Peter" on the favourites page shows matches from Nadine and Weitere; deleting the
            // text reloads favourites through loadGroups(mode).
            loadGroups(3);
            adapter.filter(newText);
            if (adapter.getGroupCount() == 0)
                v.setVisibility(View.VISIBLE);
        } else
            loadGroups(mode);
        // Returning false leaves the SearchView to its default handling of text changes.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filters the current adapter without reloading; after any non-empty text change that
        // adapter already holds both lists from mode 3.
        adapter.filter(query);
        expandAllGroups();
        return false;
    }

    /**
     * Texts shown for the Weitere group; entry i pairs with otherIconIds[i] in addGroup and in
     * IntegrityChecker.findIconId.
     */
    public static final String[] otherTexts = new String[] {
            "Armes Deutschland, kann ich nur noch sagen",
            "Das ist mein Geld und ich mach mit mein Geld was ich will",
            "Du bist ja echt krass drauf muss ich sagen, wirklich",
            "Das hat ja keine 60 Euro gekostet, ich hab da noch gehandelt",
            "Ich habe momentan keine Lust",
            "Ich werde meine Frau auf jeden Fall verg..ääh vermissen",
            "Ich habe momentan keine Lust mich um Arbeit zu kümmern",
            "Sie ist einfach nur strohdoof",
            "Tja, das ist schwierig",
            "Watt is dat ? Der Receiver" };

    /**
     * Paired by index with otherTexts; its length sets how many Weitere entries addGroup creates.
     */
    public static final Integer[] otherIconIds = new Integer[] {
            2131165186, 2131165199, 2131165215, 2131165239, 2131165241, 2131165250,
            2131165261, 2131165307, 2131165314, 2131165323};

    /**
     * Texts shown for the Nadine group; entry i pairs with nadineIconIds[i], and findIconId
     * matches against these exact strings.
     */
    public static final String[] nadineTexts = new String[] {
            "Guck doch mal, das ist alles Unkraut keine Kartoffeln",
            "Also mir schmeckts lecker, ich ess weiter",
            "Ich hab die Aufgabe erfüllt, das Essen steht pünktlich auf dem Tisch",
            "Ausländisches Essen z.B. Ente oder Hase kommen nicht auf den Tisch",
            "Bäh Ekelhaff",
            "Ne bah ekelhaff",
            "Ab heute nenn ich den Peter Bergpeter",
            "Bio ist für mich Abfall",
            "Biologisch dynamisch keine Ahnung",
            "Hier sind überall Blätter, ist der Briefträger?",
            "Ab heute nenn ich den Buschpeter",
            "Ich werde alle Regeln durchsetzen auch wenn sie mich auslachen",
            "Da muss ich immer meckern",
            "Hier is das Bett von mein Tochter",
            "Das kann schön der Peter machen",
            "Deine Kinder stehn ja nicht so auf den Unkraut",
            "Dein Rückzugsort. Dat kann isch nisch lesen. Sowas ekelhaftiges",
            "Dein Tererium",
            "Den Dreck wat da drauf is!",
            "Der keuft nur Unsinn",
            "Der labert manchmal immer nen Bisschen",
            "Ich glaube, der Severin wollte aber hat sich nicht getraut",
            "Ders Schwul oder so nach die Klamotten her",
            "Der Tisch sieht jetz ma vernünftig aus, weil das alles gute Sachen sind",
            "Das deutsches Essen das gesund",
            "Die Kinder werd ich wecken, das andere kannste selber machen",
            "Die labert mir zu viel Unsinn",
            "Die Möbel sind mir einfach zu altmodisch",
            "Die Pizza ist frisch gekocht von Steinofen",
            "Peter hat sich nicht den Mund zukleben lassen",
            "Ich glaub, du willst mich hier verarschen",
            "Erst wenn du den ganzen.. Scheiß beseitigen tust",
            "Es kommt meistens öfters vor",
            "Na fang mal an, wenn du mir was sagen willst",
            "Fernseh bildet, weil man viel daraus lernen kann",
            "Guck ma jetz mein Finger, wie dreckig",
            "Frischer Tee von Blättern find ich ekelhaff",
            "Für mein Kinder kann auch schonma aus der Dose sein",
            "Für mich is wichtig gesundes Essen frisches Essen weil es gesund ist",
            "Gesund und lecker Essen für die Kinder",
            "Hallo",
            "Herzlich Wilkommen in unserer glücklichen Familie Thieron",
            "Hier essen und entspannen sich meine Männer",
            "Hier gefällts mir überhaupt nisch, wo bin ich hier gelandet",
            "Hier hast du nix zu suchen",
            "Hier regiert der Chef. Jaja, aber nicht mit mir",
            "Hier schlaf ich gern mit mein Mann weil er ein guter Mensch ist",
            "Hier wird nur deutsch und frisch gekocht",
            "Ich bin Nadine und wer seid ihr",
            "Ich gebe Patrick kein Geld weil er nur Unsinn kaufen tut",
            "ich geh jetzt zum Peter rein, damit der nicht immer so viel redet",
            "Ich geh jetzt mir erstma eine rauchen",
            "Ja, ich habe euch Einiges zu fragen",
            "Isch hab kein Pixel",
            "Ich hab nen super Bild",
            "Ich kann nen bisschen hellsehen",
            "Ich koche gesund deutsch",
            "Jaja, ich koch gar nicht für den",
            "Ich möchte, dass Patrick arbeiten geht",
            "Ich red ab heute jetz ma",
            "Ich red nicht mehr mit dir",
            "Ich werde hier nicht kochen mit diesen Abfallzeug",
            "In Wurst sind Vitamine drin, in Leberwors und Schinkenwors",
            "Ja, aber hat den schon besser geschmeckt wie das Unkraut",
            "Ja das kann ich mir denken",
            "Ja, die essen eben halt Blätter hier wo die hier leben!",
            "Wir sind ganz schnell gelaufen, als wären die Jägers oder so",
            "So und jetzt möcht ich nicht mehr mit dir reden",
            "Jetz verpass ich euch was",
            "Kartoffel ist Kartoffel",
            "Ich hab kein Bock mehr auf die doofe ZiegeJ",
            "Ja Kinder brauchen ja auch Zucker",
            "Das gut für dich, das gesund. Kindermilch HHMMMM",
            "Ich tu zwar die Kinder wecken, aber ich werd die kein Brot machen",
            "Ja ich weck die Kinder dann können die sich nen Butterbrot machen",
            "Ich koch nur für mein Kinder in ner sauberen Küche, Kochen kann der Peter",
            "Das is ne komische Familie, passt nich zu mir",
            "Konnt ich mir schon denken, dass das so eine is",
            "Leute die wat Bio essen sind dick wegen den ganzen Zucker",
            "Löwenzahn kann Mensch nicht essen, das essen nur Kaninchen",
            "Machs gut in deine Berge",
            "Isch geh jetzt, macht euch auf was gefasst",
            "Mit die ganzen Bücher in den Raum da, macht ihr irgendwas mit Post?",
            "Macht ja nix",
            "Man stirbt gar nicht von Zigaretten, gibts gar keine Beweise für",
            "Mein Eindruck ist sehr komisch",
            "Meine Kinder werden schon richtig ernährt",
            "Mein Kinder essen immer wann sie Hunger haben",
            "Es kommt meistens öfters vor, dass mein Mann mir nicht den Laptop gibt",
            "Mein Mann ist arbeitslos, gib ihn doch mal nen Arschtritt",
            "Hier is mein Mann seine Lieblingsecke wo der immer an Laptop spielt",
            "Hier kochen wir meistens frisch, kann auch schon mal aus der Dose sein",
            "Mir egal, ich diskutier jetzt nicht mehr",
            "Ja aber auf Sauberkeit achten mit den ganzen Staub",
            "Ohne Tee oder ohne Tee zur Schule, macht ja nix, verdursten ja nicht",
            "Mit den Unkraut ausn Garten da koch ich nix mit",
            "Jaaa morgentlichen Pflichtprogramm die kann mich ma, ekelhaff",
            "Nach getaner Arbeit kannst du dich gern am Laptop entspannen",
            "Ja natürlich ess ich gern Süßigkeiten, jeden Abend",
            "Ne brauch isch nisch",
            "Nee 100%tig nisch",
            "Nee...bahh",
            "Wie man die Kinder gesund ernähren tut, und nicht die Blätter und Ungeziefer",
            "Nichtraucherzone, also super find ich das nicht ne",
            "Nur Blätter könn die Kinder nähren ey ähh",
            "Ne, hier komm ich mir vor wie in Ommaparadies eh",
            "Peter, da geh ich nicht rüber",
            "Peter, erst meine Zigarette genießen!",
            "Peter ich mach jetzt ne Raucherpause",
            "Mit die Regeländerung möcht ich Peter zum Schweigen bringen",
            "Ich nenne den Peter ab heute Quasselpeter",
            "Auch noch nach Rosheim, ich glaube da sind viele Blumen und Rosen",
            "Warum machste die Salami raus? Da sind Vitamine drin",
            "Das gekochter Schinken, Teewors, Leberwors, Schinkenwors, Erdbeerkäse",
            "60€ ist teuer ne",
            "Sie zwingt ihre Kinder das Grünzeug zu essen und zu trinken",
            "Sowas trink isch bestimmt nisch",
            "Na gut, du bist nen Spielverderber dann werd ich ma gehn",
            "Wenn hier Straflager wär, müsst ich noch Handschellen und Fußketten anlegen",
            "Dein Tererium tehäää",
            "Teerriiitoorium. Dein Terorium",
            "Ja aber von draußen so Unkraut Gestrüpp und Blätter ist gefährlicher",
            "Ich wünsche dir viel Spaß mit meine Familie",
            "Pizza Service von Ostermünchen? Vier Salamipizza bitte!",
            "Mein Tochter hatn Vollkornbrot, das soll mein Mann wegwerfen",
            "Von mir kriegst ja eh nix",
            "Warum?",
            "Was das denn?!",
            "Wat steht da, wat is dat fürn Buchstabe",
            "Was sin dat hier alles für Schnitzel, keiner pass hier!",
            "Wenn der Peter mir nicht helfen tut, mach ich garnix mehr",
            "Wurst und Brot haben kein Zucker, deswegen machen sie nicht dick",
            "Jeden Morgen erstmal meine Zigarette, sonst geht nix" };

    /**
     * Paired by index with nadineTexts; addGroup iterates over this array's length, so nadineTexts
     * must be at least as long.
     */
    public static final Integer[] nadineIconIds = new Integer[] {
            2131165184, 2131165185, 2131165187, 2131165188, 2131165189, 2131165190,
            2131165191, 2131165192, 2131165193, 2131165194, 2131165195, 2131165196, 2131165197, 2131165198, 2131165200,
            2131165201, 2131165202, 2131165203, 2131165204, 2131165205, 2131165206, 2131165207, 2131165208, 2131165209,
            2131165210, 2131165211, 2131165212, 2131165213, 2131165214, 2131165216, 2131165217, 2131165218, 2131165219,
            2131165220, 2131165221, 2131165222, 2131165223, 2131165224, 2131165225, 2131165226, 2131165227, 2131165228,
            2131165229, 2131165230, 2131165231, 2131165232, 2131165233, 2131165234, 2131165235, 2131165236, 2131165237,
            2131165238, 2131165240, 2131165242, 2131165243, 2131165244, 2131165245, 2131165246, 2131165247, 2131165248,
            2131165249, 2131165251, 2131165252, 2131165253, 2131165254, 2131165255, 2131165256, 2131165257, 2131165258,
            2131165259, 2131165260, 2131165262, 2131165263, 2131165264, 2131165265, 2131165266, 2131165267, 2131165268,
            2131165269, 2131165270, 2131165271, 2131165272, 2131165273, 2131165274, 2131165275, 2131165276, 2131165277,
            2131165278, 2131165279, 2131165280, 2131165281, 2131165282, 2131165283, 2131165284, 2131165285, 2131165286,
            2131165287, 2131165288, 2131165289, 2131165290, 2131165291, 2131165292, 2131165293, 2131165294, 2131165296,
            2131165297, 2131165298, 2131165299, 2131165300, 2131165301, 2131165302, 2131165303, 2131165304, 2131165305,
            2131165306, 2131165308, 2131165309, 2131165310, 2131165311, 2131165312, 2131165313, 2131165315, 2131165316,
            2131165317, 2131165318, 2131165319, 2131165320, 2131165321, 2131165322, 2131165324, 2131165325, 2131165326,
            2131165327 };


}
