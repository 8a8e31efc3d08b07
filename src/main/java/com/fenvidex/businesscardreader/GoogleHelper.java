package com.fenvidex.businesscardreader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Holds the Google Sheets sets: JSON that is saved under SETS_KEY in "Prefs" and applied by loadSets. */
public class GoogleHelper {
    static final String SETS_KEY = "google_sets";
    private static final GoogleHelper instance = new GoogleHelper();
    /**
     * Raw JSON that Utils.loadGoogleHelperSetsFromShPref fills; loadSets parses it into sets.
     */
    String jSets;
    JSONObject sets = new JSONObject();

    public static GoogleHelper getInstance() {
        return instance;
    }

    /** Saves set number index of the JSON array in the file at path. */
    public void saveJSetsFromAmazonFile(String path, int index) {
        try {
            // Decoded with the platform's default charset.
            String data = new String(Files.readAllBytes(Paths.get(path)));
            // A bad index, non-array JSON or unreadable file is only logged and leaves the saved
            // sets as they were.
            Crm.savePrefsByKey(BaseBusinessCardReaderApplication.getAppContext(), SETS_KEY,
                    new JSONArray(data).getJSONObject(index).toString());
        } catch (Exception e) {
            Log.e("GoogleHelper", "saveJSetsFromAmazonFile E: " + e.getMessage());
        }
    }

    public void loadSets() throws JSONException {
        // Throws when jSets is not a JSON object, and sets then keeps its old value.
        sets = new JSONObject(jSets);
    }
}
