/*
 * Walks one visitor through account registration: the required-field check, the confirm screen's
 * labels, editing, the saved preferences, and then the step on to the terms screen.
 */
package com.solmerix;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Account registration. */
public class AccountTest extends AppTestBase {

    @Test
    public void choicesAreCheckedConfirmedSavedAndLeadOn() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = showing(controller, MenuType.Account);
        assertNull(shown(activity, R.string.check_required));

        // Confirming with nothing chosen keeps the Account screen and makes the required-field
        // warning appear.
        click(activity, R.string.button_confirm);
        assertEquals(MenuType.Account, activity.model.getActiveScreen());
        assertNotNull(shown(activity, R.string.check_required));

        click(activity, R.string.gender_male);
        ((Spinner) activity.findViewById(R.id.age_spinner)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.address_spinner)).setSelection(1);
        // Lets the spinner selections and the radio click settle on the main looper before the
        // next confirm reads them.
        settle();
        click(activity, R.string.button_confirm);
        showing(controller, MenuType.AccountConfirm);
        assertEquals("男性", ((android.widget.TextView) activity.findViewById(R.id.confirmGender)).getText().toString());
        assertEquals("20代", ((android.widget.TextView) activity.findViewById(R.id.confirmAge)).getText().toString());
        assertEquals("沖縄県", ((android.widget.TextView) activity.findViewById(R.id.confirmPlace)).getText().toString());

        // Going back to edit keeps the earlier choices; the age spinner is still at position 2.
        click(activity, R.string.button_edit);
        showing(controller, MenuType.Account);
        assertEquals(2, ((Spinner) activity.findViewById(R.id.age_spinner)).getSelectedItemPosition());
        click(activity, R.string.button_confirm);
        showing(controller, MenuType.AccountConfirm);
        click(activity, R.string.button_complete);
        showing(controller, MenuType.AccountComplete);
        // Only completing writes the account, and the preferences hold codes rather than the
        // labels the confirm screen showed.
        assertEquals("1", account().getString("KEY_GENDER", null));
        assertEquals("20", account().getString("KEY_AGE", null));
        assertEquals("47", account().getString("KEY_ADDRESS", null));

        // From the completion screen, the Wi-Fi button leads to the terms.
        click(activity, R.string.button_wifi);
        showing(controller, MenuType.Terms);
    }
}
