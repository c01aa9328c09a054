package com.sollefen.security.antivirus.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * A file is junk when its name ends, in any case, with an entry of the app's blacklist_files.xml.
 */
public class JunkFileChecker {
    public static boolean isJunkFile(Context context, File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String ending : BlacklistReader.readItems(context, "blacklist_files.xml")) {
            if (name.endsWith(ending.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
