/*
 * Runs one start through the shared base class. It then checks two static fields of MainActivity
 * rather than the activity instance, the service intent that Robolectric recorded, and four
 * controls in the most recent dialog.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.notification.NotificationService;

import org.junit.Test;

/** J1: the app starts, points at the server of its setting, starts the push service and asks for a login. */
public class StartTest extends AppTest {

    @Test
    public void startShowsLoginDialog() {
        MainActivity activity = start();

        assertEquals("localhost", MainActivity.host_r);
        assertEquals(server.getPort(), MainActivity.port);
        // Robolectric's shadow hands back the first service the activity started. If no service
        // was started it gives null, and the next line then fails with a NullPointerException
        // rather than an assertion message.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());

        Dialog login = latestDialog();
        assertTrue(showing(login, R.id.eUser));
        assertTrue(showing(login, R.id.ePassword));
        assertTrue(showing(login, R.id.cbSaveUser));
        assertTrue(showing(login, R.id.bLogin));
    }
}
