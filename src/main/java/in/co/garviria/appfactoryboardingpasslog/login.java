/*
 * Signs a user in by checking the entered name and password against tblUser. Empty fields are
 * rejected first. A matching row is then looked up, and the match is checked again on the returned
 * fields. On success the name is kept in the static user field, which changepassword reads, and
 * this screen is replaced by ActionsActivity. Registration is opened on top of this screen.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.util.List;

public class login extends AppCompatActivity {
    EditText username,password;
    MYSQLiteHelper mysqLiteHelper;
    TextView msg;
    /**
     * Empty until a sign-in succeeds; it then holds the trimmed username for other screens in the
     * process.
     */
    static  String user="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        msg = findViewById(R.id.msg);
        mysqLiteHelper = new MYSQLiteHelper(this);

        AdRegistration.enableTesting(true);
        AdRegistration.setAppKey(getString(R.string.ad_app_id));
        AdRegistration.registerApp(getApplicationContext());
        AdLayout adview = findViewById(R.id.adview);
        adview.loadAd(new AdTargetingOptions());
    }
    /**
     * Empty or blank fields stop the flow with a message before any query runs. All comparisons
     * use trimmed input.
     */
    public void login(View view){
        if(username.getText().toString().trim().length()<=0)
        {
            msg.setText("Please enter username!");
            username.requestFocus();
        }
        else  if(password.getText().toString().trim().length()<=0)
        {
            msg.setText("Please enter password!");
            password.requestFocus();
        }
        else
        {
            try {
                // quotes are doubled so the input stays inside the SQL string literals
                List data = mysqLiteHelper.GetDataByQuery("select Username,UserPassword from tblUser where Username='"+username.getText().toString().trim().replace("'", "''")+"' and UserPassword='"+ password.getText().toString().trim().replace("'", "''") +"'");
                // No rows means no user has this name and password pair.
                if(data.size()<=0)
                    msg.setText("Wrong username or password");
                else {
                    // The row is '#'-joined, so "alice#pw1" splits into name "alice" and password
                    // "pw1". Both must equal the trimmed input before the user is accepted.
                    String[] userdata = data.get(0).toString().split("#");
                    if(userdata[0].trim().equals(username.getText().toString().trim()) && password.getText().toString().trim().equals(userdata[1])){
                        user = userdata[0].trim();
                        Intent intent =new Intent(this,ActionsActivity.class);
                        // Finishing first removes the login screen from the back stack, so Back
                        // from ActionsActivity does not return here.
                        finish();
                        startActivity(intent);
                    }else
                        msg.setText("Wrong username or password");
                }
            }catch (Exception ex){
                // Any exception from the query or the row parsing becomes this generic message.
                msg.setText("Couldn't sign in; please try again later.");
            }
        }
    }
    public void cancel(View view){
        finish();
    }
    public void register(View view){
        // Opens registration above this screen, which stays in place.
        startActivity(new Intent(this,register.class));
    }
}
