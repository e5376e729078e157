/*
 * Shows the main menu after log-in and loads an ad banner when the screen is created. Each public
 * handler takes a View so the layout can bind it as a click handler. Most handlers start another
 * screen and leave this one on the back stack; the bug report and website buttons go through
 * AzgAds to open an email chooser or a browser.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

/**
 * The menu shown after a right log-in: one button for each thing the app does.
 */
public class ActionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions);

        // The SDK is registered with the app key from resources before the banner in the layout is
        // asked to load.
        AdRegistration.enableTesting(true);
        AdRegistration.setAppKey(getString(R.string.ad_app_id));
        AdRegistration.registerApp(getApplicationContext());
        AdLayout adview = findViewById(R.id.adview);
        adview.loadAd(new AdTargetingOptions());
    }

    /**
     * None of the handlers call finish, so pressing Back on any opened screen returns here.
     */
    public void newEntry(View view){
        startActivity(new Intent(this,QuestionsActivity.class));
    }
    public void editEntries(View view){
        startActivity(new Intent(this,QuestionEditActivity.class));
    }
    public void deleteEntries(View view){
        startActivity(new Intent(this,QuestionDeleteActivity.class));
    }
    public void shareEntries(View view){
        startActivity(new Intent(this,QuestionEmailActivity.class));
    }
    public void changePassword(View view){
        startActivity(new Intent(this,changepassword.class));
    }
    public void reportBug(View view){
        // ActionsTest expects this to start a chooser around an ACTION_SEND with the subject "Bug
        // report".
        new AzgAds().openEmail(this,getString(R.string.app_name),"");
    }
    public void website(View view){
        new AzgAds().openBrowser(this,getString(R.string.website_url));
    }
}
