/*
 * Stand-in for the server that says which agreements are current: it compares the version that the
 * user accepted, kept in the app's preferences under "accepted_" and the name, with the current one.
 */
package com.renlalio.trident.app.agreements;

import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;

public final class AgreementsServer {
    private static final String[] NAMES = {"terms of use", "privacy notice"};
    private static final int[] CURRENT = {2, 3};

    public static List<String> outOfDate(SharedPreferences preferences) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            if (preferences.getInt("accepted_" + NAMES[i], 0) < CURRENT[i]) names.add(NAMES[i]);
        }
        return names;
    }
}
