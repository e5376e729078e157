/*
 * Changes the password of the signed-in user, whose name is read from login.user. The login button
 * handler first fetches that user's stored password, then checks the form fields in order and
 * stops at the first failure, showing a message in textView and focusing the offending field. When
 * every check passes, it saves the trimmed new password through UpdatePassword and closes the
 * screen.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.util.List;

public class changepassword extends AppCompatActivity {
    EditText currentpassword,password,Confirm;
    TextView textView;
    MYSQLiteHelper mysqLiteHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        currentpassword = findViewById(R.id.CurrentPassword);
        password = findViewById(R.id.password);
        Confirm =findViewById(R.id.Confirmpassword);
        textView = findViewById(R.id.msg);
        mysqLiteHelper = new MYSQLiteHelper(this);

        AdRegistration.enableTesting(true);
        AdRegistration.setAppKey(getString(R.string.ad_app_id));
        AdRegistration.registerApp(getApplicationContext());
        AdLayout adview = findViewById(R.id.adview);
        adview.loadAd(new AdTargetingOptions());
    }

    /**
     * The stored-password query runs before any field check. Doubling each quote keeps a name such
     * as O'Brien inside the literal as O''Brien.
     */
    public void login(View view){
        // quotes are doubled so the name stays a single SQL string literal
        List storedPassword = mysqLiteHelper.GetDataByQuery("select UserPassword from tblUser where Username='"+ login.user.replace("'", "''")+"'");
        if(currentpassword.getText().toString().trim().length()<=0)
        {
            textView.setText("Please enter current password!");
            currentpassword.requestFocus();
        }
        else if(password.getText().toString().trim().length()<=0)
        {
            textView.setText("Please enter new  password!");
            password.requestFocus();
        }
        else if(Confirm.getText().toString().trim().length()<=0)
        {
            textView.setText("Please confirm password!");
            Confirm.requestFocus();
        }
        else if(!storedPassword.get(0).toString().trim().equals(currentpassword.getText().toString().trim()))
        {
            textView.setText("Current password is wrong!");
            currentpassword.requestFocus();
        }
        else if(!password.getText().toString().trim().equals(Confirm.getText().toString().trim())){
            textView.setText("Password mis-match!");
            Confirm.requestFocus();
        }else{
            // The arguments are the table, the new value, the key column and the key value. On
            // false the screen stays open with a retry message.
            Boolean res = mysqLiteHelper.UpdatePassword("tblUser",password.getText().toString().trim(),"UserName",login.user);
            if(res)
            {
                Toast.makeText(this,"Password changed successfully",Toast.LENGTH_SHORT).show();
                finish();
            }
            else
                textView.setText("Couldn't change password; please try again later.");
        }
    }

    /**
     * Closes without saving.
     */
    public void cancel(View view){
        finish();
    }
}
