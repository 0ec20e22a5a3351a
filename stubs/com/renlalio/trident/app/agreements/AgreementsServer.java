/*
 * Stand-in for the server that says which agreements are current. It holds the current version
 * of each agreement and compares it with the version that the user accepted, kept in the app's
 * preferences under "accepted_" and the agreement's name.
 */
package com.renlalio.trident.app.agreements;

import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AgreementsServer {
    public static final Map<String, Integer> CURRENT = new LinkedHashMap<>();

    static {
        CURRENT.put("terms of use", 2);
        CURRENT.put("privacy notice", 3);
    }

    /** The agreements whose accepted version is older than the current one. */
    public static List<String> outOfDate(SharedPreferences preferences) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Integer> agreement : CURRENT.entrySet()) {
            if (preferences.getInt("accepted_" + agreement.getKey(), 0) < agreement.getValue()) {
                names.add(agreement.getKey());
            }
        }
        return names;
    }
}
