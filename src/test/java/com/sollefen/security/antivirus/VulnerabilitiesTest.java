/*
 * Robolectric and plain JUnit tests of the vulnerability rules. The first test opens the
 * vulnerability list from the results card, ticks its only entry and expects the card to hide once
 * everything is ticked. The second checks that the first settings row is the automatic-clean
 * switch. The others give RuleXmlParser small XML made by parse and count the rules kept for a
 * given API level.
 */
package com.sollefen.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sollefen.security.antivirus.adapter.AppsListItem;
import com.sollefen.security.antivirus.helper.RuleXmlParser;
import com.sollefen.security.antivirus.prefs.AppPrefs;
import com.sollefen.security.antivirus.util.Vulnerability;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VulnerabilitiesTest extends AppTestBase {
    private static void tap(ListView list, int position) {
        // The item view is built fresh from the adapter, and the position is passed both as
        // position and as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void tickingEveryVulnerabilityHidesTheResultsCard() {
        startMain();
        // startMain runs first, and the results screen then gets an empty list of threat apps, so
        // only the vulnerabilities card is in play.
        Intent open = new Intent().putParcelableArrayListExtra(ScanActivity.EXTRA_BLACK_APPS_LIST,
                new ArrayList<AppsListItem>());
        ActivityController<ScanResultsActivity> results = Robolectric.buildActivity(ScanResultsActivity.class, open).setup();
        View card = results.get().findViewById(R.id.ll_scanresultsvulns);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.performClick();
        ListView list = follow(results.get(), VulnerabilitiesActivity.class).getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("CVE-2024-43093"));
        tap(list, 0);
        // Reopening the list must show the tick again, so the tick is kept beyond that one list
        // screen.
        card.performClick();
        assertTrue(follow(results.get(), VulnerabilitiesActivity.class).getListView().isItemChecked(0));

        // Pausing and resuming makes the screen read the ticks again. With the only vulnerability
        // ticked, the card hides.
        results.pause().resume();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void settingsCheckBoxIsTheAutomaticClean() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Automatic cleaning is off by default; tapping row 0 must switch it on.
        assertFalse(AppPrefs.getInstance(settings).isAutoClean());

        tap(settings.getListView(), 0);

        assertTrue(AppPrefs.getInstance(settings).isAutoClean());
    }

    private static List<Vulnerability> parse(int apiLevel, String... rules) throws Exception {
        // Each rule is written as "name,min,max". For example, "min,16,19" becomes a string-array
        // named min with the items 16, 19 and text. A name or bound must therefore contain no
        // commas or XML markup.
        StringBuilder xml = new StringBuilder("<resources>");
        for (String rule : rules) {
            String[] parts = rule.split(",");
            xml.append("<string-array name=\"").append(parts[0]).append("\"><item>").append(parts[1])
                    .append("</item><item>").append(parts[2]).append("</item><item>text</item></string-array>");
        }
        byte[] bytes = xml.append("</resources>").toString().getBytes(StandardCharsets.UTF_8);
        return new RuleXmlParser().parse(new ByteArrayInputStream(bytes), apiLevel);
    }

    @Test
    public void apiBoundsAreInclusive() throws Exception {
        // Bounds are inclusive: level 16 fits 16..19 and level 19 fits too, while level 20 falls
        // outside.
        assertEquals(1, parse(16, "min,16,19").size());
        assertEquals(1, parse(19, "max,16,19").size());
        assertEquals(0, parse(20, "past,16,19").size());
    }

    @Test
    public void ruleWithANonNumericBoundIsSkipped() throws Exception {
        // At level 21, "later" is not a number, so only that rule is dropped. "kept", with 20..22,
        // still parses.
        List<Vulnerability> rules = parse(21, "broken,21,later", "kept,20,22");

        assertEquals(1, rules.size());
        assertEquals("kept", rules.get(0).getName());
    }

    @Test
    public void tagsOtherThanStringArraysAreSkipped() throws Exception {
        // The plain string tags before and after the array are passed over without breaking the
        // parse.
        String xml = "<resources><string name=\"title\">Rules</string><string-array name=\"kept\">"
                + "<item>20</item><item>22</item><item>text</item></string-array><string name=\"end\">x</string></resources>";
        List<Vulnerability> rules = new RuleXmlParser().parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), 21);

        assertEquals(1, rules.size());
    }
}
