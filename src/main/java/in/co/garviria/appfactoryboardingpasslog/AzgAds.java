/*
 * Opens other apps from a given activity: openBrowser hands a URL to whatever app handles
 * ACTION_VIEW, and openEmail builds a mail send intent with a fixed recipient and subject, the
 * caller's body text and a chooser. Only openEmail catches the case where no app can take the
 * intent; openBrowser lets ActivityNotFoundException propagate to its caller.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class AzgAds {

    void openBrowser(AppCompatActivity parent,String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        parent.startActivity(browserIntent);
    }
    void openEmail(AppCompatActivity parent,String strFor,String strBody){

        final Intent iEmail = new Intent(Intent.ACTION_SEND);
        iEmail.setType("message/rfc822");
        iEmail.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@mail.example"});
        iEmail.putExtra(Intent.EXTRA_SUBJECT, "Bug report");
        iEmail.putExtra(Intent.EXTRA_TEXT, strBody);
        try
        {
            parent.startActivity(Intent.createChooser(iEmail, "Send email..."));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(parent, "There are no email clients installed.", Toast.LENGTH_LONG).show();
        }
    }
}
