/*
 * Keeps the checked array in step with the multi-choice dialog by storing each toggle at the index
 * of the tapped option; the fragment argument is not kept.
 */
package app.ui.settings;

import android.content.DialogInterface;

import com.draneren.browser.activity.settings.SettingsFragment;

public class ClearDataChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;

    public ClearDataChoiceListener(SettingsFragment fragment, boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
