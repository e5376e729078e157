/*
 * Creates a new tblUser row from the entered username and password. The handler checks that every
 * field is filled and that both password entries match, and stops at the first failure with a
 * message in textView. On success it inserts the row through AddData, shows a toast, and replaces
 * this screen with the login screen.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.util.ArrayList;
import java.util.List;

public class register extends AppCompatActivity {
    EditText username,password,Confirm;
    MYSQLiteHelper mysqLiteHelper;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        username = findViewById(R.id.username);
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
     * Registration handler. data and col are parallel lists, so the value at each position is
     * stored in the column at the same position. The trimmed values are built before the fields
     * are checked.
     */
    public void login(View view){
        try {

            List<String> data = new ArrayList<>();
            List<String> col = new ArrayList<>();
            data.add(username.getText().toString().trim());
            data.add(password.getText().toString().trim());
            col.add("UserName");
            col.add("UserPassword");

        // The checks run in order: username, password and confirmation must be non-blank, then the
        // two passwords must match.
        if(username.getText().toString().trim().length()<=0)
        {
            textView.setText("Please enter username!");
            username.requestFocus();
        }
        else if(password.getText().toString().trim().length()<=0)
        {
            textView.setText("Please enter password!");
            password.requestFocus();
        }
        else if(Confirm.getText().toString().trim().length()<=0)
        {
            textView.setText("Please confirm password!");
            Confirm.requestFocus();
        }
        else if(!password.getText().toString().trim().equals(Confirm.getText().toString().trim())){
            textView.setText("Password mis-match!");
            Confirm.requestFocus();
        }else{
            // On false the screen stays open with a retry message.
            Boolean res = mysqLiteHelper.AddData("tblUser",data,col);
            if(res)
            {
                Toast.makeText(this,"Password set successfully",Toast.LENGTH_SHORT).show();
                finish();
                // After closing this screen, a login screen is opened so the new account can sign
                // in.
                startActivity(new Intent(this,login.class));
            }
            else
                textView.setText("Couldn't set password; please try again later.");
        }
        }catch (Exception ex){ }
    }
}
