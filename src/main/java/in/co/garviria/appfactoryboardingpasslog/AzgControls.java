/*
 * Finds the position of a spinner item by its displayed text, which is used to restore a stored
 * choice.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.widget.Spinner;

public class AzgControls {

    /**
     * Position of the item whose text equals text, or 0 when none does.
     */
    public int getIndex(Spinner spinner, String text){
        // Each item is compared through toString, so text that matches nothing silently selects
        // position 0.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                return i;
            }
        }
        return 0;
    }
}
