package com.sollefen.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TextView;

import com.sollefen.security.antivirus.av.receivers.UpdateNotificationReceiver;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class MainActivityTest extends AppTestBase {
    @Test
    public void firstLaunchWarnsInstallsDatabasesAndSetsTheDailyAlarm() {
        MainActivity main = startMain();

        assertEquals("Your device may be at risk", ((TextView) main.findViewById(R.id.tv_status_title)).getText().toString());
        assertEquals("Long time since last scan", ((TextView) main.findViewById(R.id.tv_status_desc)).getText().toString());
        for (String name : new String[] {"blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"}) {
            assertTrue(name, new File(main.getFilesDir(), name).length() > 0);
        }
        assertEquals("Virus database: 1.0.0", ((TextView) main.findViewById(R.id.tv_virusdb)).getText().toString());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(UpdateNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }
}
