/*
 * Builds a question form at run time from rows read through MYSQLiteHelper, then saves each answer
 * as a row of tblAnswer, either for a new entry or for an existing one whose id arrives in the
 * intent extra "id". onCreate creates one view per question, gives it the question id as its view
 * id, records it in listChildren and, when a stored answer exists, fills it in. The Save button
 * then walks listChildren in the same order and inserts or updates one row per view. A fused
 * location client, built in onCreate and connected in onStart, keeps play_lat and play_lon
 * current, and these are the coordinates written with each new row. A camera result is written to
 * the external cache, and its directory is kept in img_path for the image question.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Acts as its own location client callback and location listener, so the fused provider's
 * connection events and position updates arrive on this activity and update its coordinate fields
 * directly.
 */
public class QuestionsActivity extends AppCompatActivity implements  GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,LocationListener {

    /**
     * Container that receives one vertical block per question, followed by the Save and Cancel
     * row; it is looked up from the layout in onCreate.
     */
    LinearLayout llQuestions;
    MYSQLiteHelper mMYSQLiteHelper=null;
    /**
     * Decimal text of the edited entry's id, taken from the intent extras. The save handler treats
     * any value other than "" as editing and reuses edit_answerid instead of a fresh id.
     */
    String answerid="";
    /**
     * The lon and lat fields are filled from GPSTracker during a save, but the rows written use
     * play_lon and play_lat instead.
     */
    double lon;
    double lat;

    GPSTracker mGPSTracker=null;
    /**
     * Stored answer of the question currently being handled. During form building it is reassigned
     * for each question; during a save it is looked up again from storedAnswers for each view. A
     * null value means insert, and a non-null value means update.
     */
    List<String> ansforedit=null;
    /**
     * The stored answer of each question id when editing, null where the entry has none.
     */
    Map<Integer,List<String>> storedAnswers = new HashMap<>();
    /**
     * Row key used by every update, and every answer added, when editing.
     */
    int edit_answerid=0;
    /**
     * Directory returned by saveToInternalStorage after a photo is taken; it stays null until
     * then. The file inside it is always named rand + ".jpg", so directory and name are stored
     * together as "dir;name".
     */
    String img_path=null;
    /**
     * Full "dir;name" string of the image answer loaded for editing. A save writes it back when no
     * new photo was taken.
     */
    String preImgPath="";
    /**
     * The last image question built. onActivityResult shows the captured photo here, so with
     * several image questions only the last one displays it, and all of them share img_path and
     * rand.
     */
    ImageView questionImageView=null;
    /**
     * Both request codes are 1, so a capture started with REQUEST_IMAGE_CAPTURE is matched by the
     * REQUEST_TAKE_PHOTO check in onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_TAKE_PHOTO = 1;
    Bitmap imageBitmap;
    /**
     * Reference to this activity for the anonymous listeners, which use it as the dialog context
     * and to finish the screen.
     */
    QuestionsActivity m_QuestionsActivity=null;
    /**
     * Answer views in the order the questions were built: EditText, ImageView, Spinner, or the
     * LinearLayout that holds a checkbox group. The save loop depends on these four types, and
     * each view's id is the question id.
     */
    List<Object> listChildren = new ArrayList<>();
    /**
     * Random int drawn once per activity instance and used as the photo file name, so it may be
     * negative, for example -17 gives "-17.jpg".
     */
    int rand=0;

    /**
     * Built by buildGoogleApiClient in onCreate before onStart calls connect, so that order must
     * be kept or onStart dereferences null.
     */
    private GoogleApiClient mGoogleApiClient;

    private LocationRequest mLocationRequest;

    /**
     * Latest fused-provider position. Both values stay 0 until onConnected finds a last location
     * or onLocationChanged fires, and they are what each inserted row stores as Lat and Long.
     */
    double play_lat;
    double play_lon;
    Location mLastLocation;

    /**
     * Writes the bitmap as a full-quality PNG to a file named image_name in the app's external
     * cache directory. It returns the directory path, not the file path, so callers must rebuild
     * the file with the same name. A failing write is only printed; the stream is still closed in
     * finally, and a failing close propagates as IOException.
     */
    private String saveToInternalStorage(Bitmap bitmapImage,String image_name) throws IOException {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getExternalCacheDir();
        File imageFile=new File(directory,image_name);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);

            // Use the compress method on the BitmapImage object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }

        // Only the directory is returned. For example, a file "42.jpg" yields "<cache dir>", and
        // the caller stores "<cache dir>;42.jpg".
        return directory.getAbsolutePath();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
             //Since we are not using File Provider, you can get small size thumbnail from the intent.
            Bundle extras = data.getExtras();
            imageBitmap = (Bitmap) extras.get("data");
            try {
                // img_path now marks that a new photo exists, which makes a later edit-save write
                // a new path instead of preImgPath.
                img_path=saveToInternalStorage(imageBitmap,rand+".jpg");
                Log.e("path",img_path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reads the file back from disk rather than reusing imageBitmap, so the preview shows
            // what was actually written. If the save above failed, img_path is still null or stale
            // and the read falls into this catch.
            try {
                File f=new File(img_path, rand+".jpg");
                FileInputStream fis = new FileInputStream(f);
                Bitmap b = BitmapFactory.decodeStream(fis);
                fis.close();
                if(questionImageView!=null)
                    questionImageView.setImageBitmap(b);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Every permission request in onCreate uses code 1 and lands here. The result is not acted on,
     * so denied permissions only show up later, for example through the camera toast or
     * coordinates that stay 0.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }


    /**
     * Runs once the client connects. It asks for high-accuracy updates every 5 milliseconds
     * delivered to onLocationChanged, then seeds play_lat and play_lon from the last known
     * location if there is one. Any exception, such as a missing location permission, is
     * swallowed, and the coordinates keep their previous values.
     */
    public void onConnected(Bundle connectionHint) {

        try {

            mLocationRequest = LocationRequest.create();

            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            mLocationRequest.setInterval(5);

            // Requires mGoogleApiClient to be connected, which holds because this runs inside
            // onConnected.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

            // Getting LastLocation
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLastLocation != null) {

                // Getting latitude
                play_lat = mLastLocation.getLatitude();

                // Getting longitude
                play_lon = mLastLocation.getLongitude();
            }
        }catch (Exception ex)
        {

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    /**
     * Keeps the coordinates that the next save will store in sync with each fused-provider update.
     */
    @Override
    public void onLocationChanged(Location location) {
        play_lat = location.getLatitude();
        play_lon = location.getLongitude();

    }



    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        buildGoogleApiClient();

    }
    /**
     * Registers this activity for connection success, suspension, and failure callbacks on a
     * client limited to the location services API. It does not connect; onStart does.
     */
    synchronized void buildGoogleApiClient() {


            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)

                    .addOnConnectionFailedListener(this)

                    .addApi(LocationServices.API)

                    .build();
        }


    @Override
    protected void onStart() {

        super.onStart();

        // Connecting here means onConnected, and with it location updates, starts each time the
        // activity becomes visible.
        mGoogleApiClient.connect();

    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Disconnecting ends the location updates requested in onConnected.
        mGoogleApiClient.disconnect();
    }

    private boolean gpsChecker() {
        mGPSTracker.canGetLocation();
        return true;
    }

    /**
     * Parses a decimal int and returns -1 on any failure instead of throwing. For example, "12"
     * gives 12, while "abc", "" or null give -1. Question ids pass through here, so a malformed id
     * becomes view id -1.
     */
    public int getInt(String val)
    {
        int ret_val=-1;
        try
        {
            ret_val= Integer.parseInt(val);
        }
        catch (Exception e)
        {

        }
        return ret_val;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        llQuestions=findViewById(R.id.llQuestions);
        // One random name per screen: every photo taken while this activity lives overwrites the
        // same file name.
        Random r = new Random();
        rand = r.nextInt();
        m_QuestionsActivity=this;
        AdRegistration.enableTesting(true);
        AdRegistration.setAppKey(getString(R.string.ad_app_id));
        AdRegistration.registerApp(getApplicationContext());
        AdLayout adview = findViewById(R.id.adview);
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adview.loadAd(adOptions);

        // Each missing permission is requested separately with request code 1; none of the form
        // building waits for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},1);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_NETWORK_STATE},1);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.INTERNET},1);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
        }

        // Must come before onStart, which connects this client.
        buildGoogleApiClient();

        mMYSQLiteHelper = new MYSQLiteHelper(this);
        mGPSTracker = new GPSTracker(this);

        // Bundle.getInt returns 0 when "id" is absent, so extras without an id still set answerid
        // to "0" and switch the save into edit mode with id 0.
        Bundle valueGetter=getIntent().getExtras();
        if(valueGetter!=null)
        {
            answerid = "" + valueGetter.getInt("id");
            edit_answerid=AzgUtils.tryParse(answerid);
        }

        // Each entry is a '#'-separated record. Index 0 is the question id, index 2 the label, and
        // index 3 the type code that picks the input view below.
        List<String> quest=mMYSQLiteHelper.GetQuestions();

        if(quest!=null) {
            for (int i = 0; i < quest.size(); i++) {
                String[] questInfo = quest.get(i).split("#");
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);
                TextView lbl = new TextView(this);
                lbl.setText(questInfo[2]);
                lbl.setTypeface(null, Typeface.BOLD);
                ll.addView(lbl);
                String questtype = questInfo[3];
                String questid = questInfo[0];

                // Loads the stored answer of this question for the edited entry. An empty result
                // is turned into null, so storedAnswers maps each question id either to a
                // non-empty list or to null, and the save uses that to choose update or insert.
                if(answerid!=null)
                {

                    String qry="SELECT AnswerName  FROM tblAnswer where AnswerId = "+answerid+" and QuestionId = "+getInt(questid);
                    ansforedit=mMYSQLiteHelper.GetDataByQuery(qry);
                    if(ansforedit!=null && ansforedit.size()==0)
                        ansforedit=null;
                    storedAnswers.put(getInt(questid), ansforedit);
                }
                // Types 1 and 2 are number fields, 3 is a single text field, and 8 is a multi-line
                // field. Types 9 and 10 are date and time fields, 4 is a photo, 6 is a drop-down,
                // and 7 is a checkbox group. Any other code gets only its label and spacer and is
                // not saved.
                if (questtype.trim().equals("1")) {
                    EditText txt = new EditText(this);
                    // The view id doubles as the QuestionId written by the save loop and as the
                    // key into storedAnswers.
                    txt.setId(getInt(questid));
                    txt.setPadding(10, 10, 10, 10);
                    txt.setBackgroundResource(R.drawable.edittextstyle);
                    txt.setWidth(-1);
                    txt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    listChildren.add(txt);
                    ll.addView(txt);
                    if(ansforedit!=null) {
                        // Text answers are stored encrypted with AESHelper, so only the first
                        // stored value is decrypted back into the field.
                        txt.setText(new AESHelper().decryption(ansforedit.get(0)));
                    }
                } else if (questtype.trim().equals("2")) {
                    EditText txt = new EditText(this);
                    txt.setPadding(5,5,5,5);
                    txt.setId(getInt(questid));
                    txt.setBackgroundResource(R.drawable.edittextstyle);
                    txt.setWidth(-1);
                    txt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    listChildren.add(txt);
                    ll.addView(txt);
                    if(ansforedit!=null) {
                        txt.setText(new AESHelper().decryption(ansforedit.get(0)));
                    }

                }
                else if (questtype.trim().equals("3")) {
                    EditText txt = new EditText(this);
                    txt.setPadding(5,5,5,5);
                    txt.setHorizontallyScrolling(false);
                    txt.setBackgroundResource(R.drawable.edittextstyle);
                    txt.setId(getInt(questid));
                    txt.setWidth(-1);
                    listChildren.add(txt);
                    ll.addView(txt);
                    if(ansforedit!=null) {
                        txt.setText(new AESHelper().decryption(ansforedit.get(0)));
                    }
                }
                else if (questtype.trim().equals("8")) {
                    EditText txt = new EditText(this);
                    txt.setPadding(5,5,5,5);
                    txt.setBackgroundResource(R.drawable.edittextstyle);
                    txt.setId(getInt(questid));
                    txt.setHorizontallyScrolling(false);
                    txt.setWidth(-1);
                    // The flag alone sets no input class; together with setSingleLine(false) and
                    // five visible lines it turns this into a wrapping multi-line box that grows
                    // to ten lines.
                    txt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    txt.setGravity(Gravity.TOP | Gravity.LEFT);
                    txt.setHorizontallyScrolling(true);
                    txt.setSingleLine(false);
                    txt.setLines(5);
                    txt.setMaxLines(10 );

                    listChildren.add(txt);
                    ll.addView(txt);
                    if(ansforedit!=null) {
                        txt.setText(new AESHelper().decryption(ansforedit.get(0)));
                    }
                }
                else if (questtype.trim().equals("9")) {
                    final EditText txt = new EditText(this);
                    txt.setPadding(5,5,5,5);
                    txt.setBackgroundResource(R.drawable.edittextstyle);
                    txt.setId(getInt(questid));
                    txt.setWidth(-1);
                    // Gaining focus hides the soft keyboard and opens a date picker set to today.
                    // Losing focus only hides the keyboard.
                    txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            hideSoftKeyBoardOnTabClicked(v);
                            if (hasFocus) {
                                final Calendar c = Calendar.getInstance();
                                int mYear = c.get(Calendar.YEAR);
                                int mMonth = c.get(Calendar.MONTH);
                                int mDay = c.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog dpd = new DatePickerDialog(m_QuestionsActivity,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                // Calendar months are 0-based, so monthOfYear 2 is
                                                // written as 3 and day 5 gives "5/3/" followed by
                                                // the year. Afterwards the field no longer accepts
                                                // typed input.
                                                txt.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                                txt.setInputType(InputType.TYPE_NULL);
                                            }
                                        }, mYear, mMonth, mDay);

                                dpd.show();
                                // show() returns at once, so this logs the text as it was when the
                                // dialog opened, not the picked date.
                                Log.v("EditText", txt.getText().toString());
                            }
                        }
                        // Forces the window's soft-input mode to always hidden, so the keyboard
                        // stays away for the rest of the screen, not just this field.
                        public void hideSoftKeyBoardOnTabClicked(View v){
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    });
                    listChildren.add(txt);
                    ll.addView(txt);
                    if(ansforedit!=null) {
                        txt.setText(new AESHelper().decryption(ansforedit.get(0)));
                    }
                }
                else if (questtype.trim().equals("10")) {
                    final EditText txt = new EditText(this);
                    txt.setPadding(5,5,5,5);
                    txt.setBackgroundResource(R.drawable.edittextstyle);
                    txt.setId(getInt(questid));
                    txt.setWidth(-1);
                    txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            hideSoftKeyBoardOnTabClicked(v);
                            if (hasFocus) {

                                Calendar mcurrentTime = Calendar.getInstance();
                                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                int minute = mcurrentTime.get(Calendar.MINUTE);
                                TimePickerDialog mTimePicker;
                                // Opens a 24-hour time picker at the current time. The choice is
                                // written without zero padding, so 9 hours 5 minutes becomes
                                // "9:5".
                                mTimePicker = new TimePickerDialog(m_QuestionsActivity, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                        txt.setText( selectedHour + ":" + selectedMinute);
                                    }
                                }, hour, minute, true);//Yes 24 hour time
                                mTimePicker.setTitle("Select Time");
                                mTimePicker.show();

                                Log.v("EditText", txt.getText().toString());
                            }
                        }
                        public void hideSoftKeyBoardOnTabClicked(View v){
                            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    });
                    listChildren.add(txt);
                    ll.addView(txt);
                    if(ansforedit!=null) {
                        txt.setText(new AESHelper().decryption(ansforedit.get(0)));
                    }
                }
                else if (questtype.trim().equals("4")) {
                    // The photo question is shown as a 200x200 placeholder; tapping it starts the
                    // system camera if some app can handle the capture intent. A thrown exception,
                    // such as a missing camera permission, shows a toast instead.
                    final ImageView img = new ImageView(this);
                    img.setId(getInt(questid));
                    img.setMinimumHeight(200);
                    img.setMinimumWidth(200);
                    img.setImageResource(R.drawable.img);
                    listChildren.add(img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                                }

                            }
                            catch (Exception ex)
                            {
                                Toast.makeText(getApplicationContext(),"No permission to capture image. Please allow permissions.",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // A stored image answer is "dir;name". It is split back into a File and loaded
                    // if the file still exists, and the whole string is kept in preImgPath for
                    // re-saving. A malformed value or missing file leaves the placeholder in
                    // place.
                    if(ansforedit!=null) {
                        try {
                            String[] img_conc=ansforedit.get(0).split(";");
                            File imgFile = new  File(img_conc[0], img_conc[1]);
                            preImgPath=ansforedit.get(0);

                            if(imgFile.exists()){

                                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                                img.setImageBitmap(myBitmap);

                            }
                        }
                        catch (Exception ex)
                        {

                        }

                    }
                    ll.addView(img);
                    questionImageView=img;
                }
                else if (questtype.trim().equals("6")) {
                    Spinner spn = new Spinner(this);
                    spn.setId(getInt(questid));
                    // The options are the SelectName values linked to this question through
                    // tblQuestion2Select; the same query feeds checkbox groups.
                    String qry = "SELECT s.SelectName FROM tblQuestion2Select q2s, tblSelect s where q2s.QuestionId = " + questid + " and q2s.SelectId = s.SelectId";
                    List<String> select = mMYSQLiteHelper.GetDataByQuery(qry);
                    if (select == null || select.size() == 0) {
                        // A drop-down without options is left out of the form; the later questions
                        // are still built.
                        continue;
                    }
                    List<String> listSelect = new ArrayList<>();
                    for (int j = 0; j < select.size(); j++) {
                        listSelect.add(select.get(j));
                    }
                    ArrayAdapter<String> selectAdapter =
                            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                                    listSelect);

                    selectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn.setAdapter(selectAdapter);
                    listChildren.add(spn);
                    ll.addView(spn);

                    if (ansforedit != null) {
                        // Restores the stored choice by decrypting it and finding its position
                        // among the spinner's items through AzgControls.
                        spn.setSelection(new AzgControls().getIndex(spn, new AESHelper().decryption(ansforedit.get(0))));
                    }

                }
                else if (questtype.trim().equals("7")) {

                    // One checkbox per option is placed in a vertical container. The container,
                    // not the boxes, carries the question id and goes into listChildren, and the
                    // save loop reads its children back as CheckBoxes.
                    String qry = "SELECT s.SelectName FROM tblQuestion2Select q2s, tblSelect s where q2s.QuestionId = " + questid + " and q2s.SelectId = s.SelectId";
                    List<String> select = mMYSQLiteHelper.GetDataByQuery(qry);
                    LinearLayout llCheckBox = new LinearLayout(this);
                    llCheckBox.setOrientation(LinearLayout.VERTICAL);
                    llCheckBox.setId(getInt(questid));
                    for (int j = 0; j < select.size(); j++) {
                        CheckBox mCheckBox = new CheckBox(this);
                        mCheckBox.setText(select.get(j));
                        if (ansforedit != null) {
                            String ans=new AESHelper().decryption(ansforedit.get(0));
                            String s1=select.get(j);
                            // A box is pre-checked when its option text is one of the '~'-joined
                            // options of the stored answer.
                            if (Arrays.asList(ans.split("~")).contains(s1)) {
                                mCheckBox.setChecked(true);
                            }
                        }
                        llCheckBox.addView(mCheckBox);
                    }
                    llCheckBox.setBackgroundResource(R.drawable.edittextstyle);
                    ll.addView(llCheckBox);
                    listChildren.add(llCheckBox);
                }
                // A 40-pixel gap closes every question block, including one whose type code
                // matched no branch.
                Space mspc = new Space(this);
                mspc.setMinimumHeight(40);
                ll.addView(mspc);
                llQuestions.addView(ll);
            }

                // Save and Cancel are added once, below all questions, and only when the question
                // list is not null.
                Space mspc = new Space(this);
                mspc.setMinimumHeight(40);
                llQuestions.addView(mspc);
                LinearLayout llBtn = new LinearLayout(this);
                llBtn.setOrientation(LinearLayout.HORIZONTAL);
                Button btnSave = new Button(this);
                btnSave.setText("Save");
                btnSave.setTextColor(Color.WHITE);
                btnSave.setBackgroundResource(R.drawable.savebutton);
                btnSave.setOnClickListener(new View.OnClickListener() {
                    // Hides the keyboard, picks the AnswerId, reads a position, then inserts or
                    // updates one tblAnswer row per view in listChildren. On success it shows a
                    // toast and closes the screen. Any exception shows the failure toast and keeps
                    // the screen open, and this handler does not undo rows already written.
                    public void onClick(View view) {

                        {
                            InputMethodManager inputManager = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ?
                                            null : getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        try {
                            int AnswerId = 0;
                            /**
                             * Getting Max Answer id
                             */
                            List<String> answerids_list = mMYSQLiteHelper.GetDataByQuery("SELECT max(AnswerId) FROM tblAnswer;");
                            // The new id is the current maximum plus one; for example, "7" gives
                            // 8. A value getInt cannot parse turns into -1, giving AnswerId 0.
                            if (answerids_list.size() == 0) {
                                AnswerId = 1;
                            } else if (answerids_list.size() > 0) {
                                int max = getInt(answerids_list.get(0));
                                AnswerId = (max + 1);
                            }
                            // An answer that an edited entry lacks is added under the entry's id.
                            if (!answerid.equals("")) {
                                AnswerId = edit_answerid;
                            }
                            // One Calendar instance is taken for the whole save, so every inserted
                            // row gets the same Date text, produced by Date.toString().
                            final Calendar c = Calendar.getInstance();
                            mGPSTracker.getLocation();
                            if (!mGPSTracker.canGetLocation()) {
                            }
                            // The GPSTracker position is read twice on failure, and a second
                            // failure leaves lon and lat at their previous values. The rows below
                            // store play_lat and play_lon, not these.
                            try {
                                lon = mGPSTracker.getLocation().getLongitude();
                                lat = mGPSTracker.getLocation().getLatitude();
                            }
                            catch(Exception ex)
                            {
                                try {
                                    lon = mGPSTracker.getLocation().getLongitude();
                                    lat = mGPSTracker.getLocation().getLatitude();

                                }
                                catch (Exception ex2)
                                {
                                }
                            }
                            if (lon == 0 && lat == 0 && play_lat==0 && play_lon==0) {
                            }
                            // One column list is shared by all answers and emptied for each
                            List<String> cols = new ArrayList<>();
                            for (int l = 0; l < listChildren.size(); l++) {
                                // The view id is the question id, so this picks that question's
                                // stored answer from the map filled in onCreate. Questions with no
                                // stored row get null and are inserted under AnswerId.
                                ansforedit = storedAnswers.get(((View) listChildren.get(l)).getId());
                                cols.clear();
                                // The four instanceof checks are disjoint, so each view goes
                                // through exactly one branch. Since the container views of the
                                // questions are not in listChildren, the LinearLayout branch only
                                // sees checkbox groups.
                                if (listChildren.get(l) instanceof ImageView) {
                                    ImageView img = (ImageView) listChildren.get(l);
                                    List<String> val = new ArrayList<String>();
                                    // Insert or update is chosen by ansforedit, the stored answer
                                    // of the question being saved.
                                    if(ansforedit==null){
                                    // Column names and values are added in the same order
                                    // (AnswerId, QuestionId, AnswerName, Date, Lat, Long), which
                                    // AddData relies on to pair them.
                                    cols.add("AnswerId");
                                    cols.add("QuestionId");
                                    cols.add("AnswerName");
                                    cols.add("Date");
                                    cols.add("Lat");
                                    cols.add("Long");
                                    val.add(""+AnswerId);
                                    val.add(""+img.getId());
                                        // The path is stored unencrypted as "dir;name", the same
                                        // form onCreate splits on ';' when editing.
                                        val.add(img_path+";"+rand+".jpg");
                                    val.add("" + c.getTime());
                                    val.add(""+play_lat);
                                    val.add(""+play_lon);
                                    mMYSQLiteHelper.AddData("tblAnswer", val, cols);
                                   }
                                   else{

                                        String qry="select * from tblAnswer where QuestionId='"
                                                +img.getId()+"' and AnswerId='"+edit_answerid+"'";
                                        List<String> output=mMYSQLiteHelper.GetDataByQuery(qry);

                                                cols.add("AnswerName");
                                                // A photo taken on this screen replaces the stored
                                                // path; otherwise the path loaded in onCreate is
                                                // written back.
                                                if(img_path!=null)
                                                {
                                                    val.add(img_path+";"+rand+".jpg");
                                                    mMYSQLiteHelper.UpdateData("tblAnswer", val, cols,"QuestionId",""+img.getId(),"AnswerId",""+edit_answerid);
                                                }
                                                else
                                                {
                                                    cols.add("AnswerName");
                                                    if(preImgPath!="")
                                                    {
                                                        val.add(preImgPath);
                                                        mMYSQLiteHelper.UpdateData("tblAnswer", val, cols,"QuestionId",""+img.getId(),"AnswerId",""+edit_answerid);
                                                    }
                                                }
                                    }
                                }
                                if (listChildren.get(l) instanceof EditText) {
                                    EditText txt = (EditText) listChildren.get(l);
                                    List<String> val = new ArrayList<String>();
                                    if(ansforedit==null){
                                    cols.add("AnswerId");
                                    cols.add("QuestionId");
                                    cols.add("AnswerName");
                                    cols.add("Date");
                                    cols.add("Lat");
                                    cols.add("Long");
                                    val.add("" + AnswerId);
                                    val.add("" + txt.getId());
                                    // The trimmed text is encrypted before storage, matching the
                                    // decryption applied when an entry is loaded for editing.
                                    val.add(new AESHelper().encryption(txt.getText().toString().trim()));
                                    val.add(""+c.getTime());
                                    val.add(""+play_lat);
                                    val.add(""+play_lon);
                                    mMYSQLiteHelper.AddData("tblAnswer", val, cols);
                                   }
                                    else
                                    {
                                        cols.add("AnswerName");
                                        val.add(new AESHelper().encryption(txt.getText().toString().trim()));
                                        // An update touches only AnswerName, in the row matched by
                                        // this question id and the edited entry's id; Date, Lat
                                        // and Long keep their first-saved values.
                                        mMYSQLiteHelper.UpdateData("tblAnswer", val, cols,"QuestionId",""+txt.getId(),"AnswerId",""+edit_answerid);
                                    }

                                }
                                if (listChildren.get(l) instanceof Spinner) {
                                    Spinner spin = (Spinner) listChildren.get(l);
                                    List<String> val = new ArrayList<String>();
                                    if(ansforedit==null){
                                    cols.add("AnswerId");
                                    cols.add("QuestionId");
                                    cols.add("AnswerName");
                                    cols.add("Date");
                                    cols.add("Lat");
                                    cols.add("Long");
                                    val.add("" + AnswerId);
                                    val.add("" + spin.getId());
                                    // Stores the encrypted text of the selected item, not its
                                    // position, so reordering options keeps old answers matchable
                                    // by text.
                                    val.add(new AESHelper().encryption(spin.getItemAtPosition(spin.getSelectedItemPosition()).toString()));
                                    val.add("" + c.getTime());
                                    val.add(""+play_lat);
                                    val.add(""+play_lon);
                                    mMYSQLiteHelper.AddData("tblAnswer", val, cols);
                                   }
                                    else
                                    {
                                        cols.add("AnswerName");
                                        val.add(new AESHelper().encryption(spin.getItemAtPosition(spin.getSelectedItemPosition()).toString()));
                                        mMYSQLiteHelper.UpdateData("tblAnswer", val, cols,"QuestionId",""+spin.getId(),"AnswerId",""+edit_answerid);
                                    }
                                }
                                if (listChildren.get(l) instanceof LinearLayout) {
                                    LinearLayout ll = (LinearLayout) listChildren.get(l);
                                    String checked = "";
                                    // Every child of the group is a CheckBox, as built in
                                    // onCreate. Checked option texts are joined with a trailing
                                    // '~'; for example, A and C checked out of A, B, C gives
                                    // "A~C~". When read back, split("~") drops the trailing empty
                                    // piece, so the options A and C are found again.
                                    for (int k = 0; k < ll.getChildCount(); k++) {
                                        CheckBox chk = (CheckBox) ll.getChildAt(k);
                                        if (chk.isChecked()) {
                                            checked += (chk.getText() + "~");
                                        }
                                    }
                                    List<String> val = new ArrayList<String>();
                                    if(ansforedit==null){
                                    cols.add("AnswerId");
                                    cols.add("QuestionId");
                                    cols.add("AnswerName");
                                    cols.add("Date");
                                    cols.add("Lat");
                                    cols.add("Long");
                                    val.add("" + AnswerId);
                                    val.add("" + ll.getId());
                                    // The joined checkbox text is written unencrypted.
                                    val.add(checked);
                                    val.add("" + c.getTime());
                                    val.add(""+play_lat);
                                    val.add(""+play_lon);
                                    mMYSQLiteHelper.AddData("tblAnswer", val, cols);
                                   }
                                    else
                                    {
                                        cols.add("AnswerName");
                                        val.add(checked);
                                        mMYSQLiteHelper.UpdateData("tblAnswer", val, cols,"QuestionId",""+ll.getId(),"AnswerId",""+edit_answerid);
                                    }
                                }
                            }
                            Toast.makeText(getApplicationContext(), "Changes saved successfully.", Toast.LENGTH_LONG).show();
                            // Finishing closes the form, and onDestroy then disconnects the
                            // location client.
                            m_QuestionsActivity.finish();
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Couldn't save changes; please try again later.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                llBtn.addView(btnSave);
                Space s = new Space(this);
                s.setMinimumWidth(30);
                llBtn.addView(s);
                Button btnCancel = new Button(this);
                btnCancel.setBackgroundResource(R.drawable.cancelbutton);
                btnCancel.setTextColor(Color.WHITE);
                btnCancel.setText("Cancel");
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    // Hides the keyboard and closes the screen without writing anything, so an
                    // edited entry keeps its stored answers.
                    public void onClick(View view) {

                        {
                            InputMethodManager inputManager = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ?
                                            null : getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        m_QuestionsActivity.finish();
                    }
                });
                llBtn.addView(btnCancel);
                llQuestions.addView(llBtn);
            }

    }
}
