/*
 * Shows every stored answer next to its question as a list of bordered cards, and lets the user
 * email one answer group. onCreate wires the sort spinner, whose selection callback also fires for
 * the initial item; it builds an ordered query and passes it to sort, which clears and rebuilds
 * layoutemail. Rows come back from GetDataByQuery as '#'-joined strings whose fields are AnswerId,
 * QuestionName, AnswerName, Date and QuestionTypeId. Type 4 marks an image answer stored as
 * "folder;filename". Each new AnswerId gets a green share bar whose view id is that AnswerId, so
 * its click handler can re-query that answer and build the email.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class QuestionEmailActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Its item labels are compared verbatim in onItemSelected to choose the ORDER BY clause.
     */
    Spinner sort1;
    /**
     * Shared by sort and the share-bar click handler, so it must be created in onCreate before the
     * adapter triggers the first selection.
     */
    MYSQLiteHelper mMYSQLiteHelper = null;
    LinearLayout layoutemail = null;
    /**
     * Lets the anonymous click listener pass the activity to Toast, because inside the listener
     * 'this' is the listener itself.
     */
    QuestionEmailActivity mQuestionEmailActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_email);
        mQuestionEmailActivity = this;

        layoutemail = findViewById(R.id.layoutemail);
        mMYSQLiteHelper = new MYSQLiteHelper(this);

        sort1 = findViewById(R.id.sort);
        sort1.setOnItemSelectedListener(this);
        // These labels must match the strings tested in onItemSelected; a label that matches
        // neither falls through to the unordered query.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{"Newest First", "Oldest First"});
        sort1.setAdapter(adapter);

        // The ad SDK is put in test mode and given the app key before registration, and
        // registration comes before the banner's loadAd.
        AdRegistration.enableTesting(true);
        AdRegistration.setAppKey(getString(R.string.ad_app_id));
        AdRegistration.registerApp(getApplicationContext());
        AdLayout adview = findViewById(R.id.adview);
        adview.loadAd(new AdTargetingOptions());

    }

    /**
     * Fields are read by position, so qry must select the same five columns in the same order. A
     * share bar is added only when a row's AnswerId differs from the previous row's, so rows of
     * one answer must be adjacent: ids 7, 7, 3 give a bar before the first 7 and one before the 3.
     */
    public void sort(String qry)
    {
        // Clears the previous cards so that re-sorting replaces the list instead of appending to
        // it.
        layoutemail.removeAllViews();
        final List<String> ans = mMYSQLiteHelper.GetDataByQuery(qry);
        if (ans != null)
        {
            // The -1 start makes the first row open a group unless its parsed id is also -1.
            int answerId = -1;
            for (int i = 0; i < ans.size(); i++)
            {
                String[] ansrow = ans.get(i).split("#");
                int new_answerId = AzgUtils.tryParse(ansrow[0]);
                LinearLayout ans_row = new LinearLayout(this);
                // Text answers are decrypted for display here; any value containing ".jpg" is
                // taken as an image reference and left as it is.
                if (!ansrow[2].contains(".jpg"))
                {
                    ansrow[2] = new AESHelper().decryption(ansrow[2]);
                }

                if (new_answerId != answerId)
                {
                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    answerId = new_answerId;
                    // Each new group is preceded in layoutemail by an empty layout and a 50-pixel
                    // spacer, which gives the gap between groups.
                    Space psc = new Space(this);
                    psc.setMinimumHeight(50);
                    layoutemail.addView(ll);
                    layoutemail.addView(psc);

                    LinearLayout llAction = new LinearLayout(this);
                    llAction.setOrientation(LinearLayout.HORIZONTAL);
                    llAction.setBackgroundColor(Color.GREEN);
                    final ImageView imgShare = new ImageView(this);
                    imgShare.setImageResource(R.drawable.email);
                    imgShare.setMaxHeight(3);
                    imgShare.setMaxWidth(3);

                    // The bar's view id holds the AnswerId, so onClick reads the id back from the
                    // clicked view instead of capturing the loop variable.
                    llAction.setId(new_answerId);
                    llAction.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view)
                        {
                            int answerid = view.getId();
                            // Fetches only the rows of the tapped answer, with the same columns as
                            // the list query.
                            String qry = "SELECT a.AnswerId ,q.QuestionName, a.AnswerName, a.Date, q.QuestionTypeId  FROM tblAnswer a, tblQuestion q where a.QuestionId = q.QuestionId and a.AnswerId = " + answerid;
                            List<String> ans = mMYSQLiteHelper.GetDataByQuery(qry);
                            if (ans != null)
                            {
                                // SEND_MULTIPLE allows several image URIs in EXTRA_STREAM, and the
                                // read flag lets the receiving app open them.
                                Intent iEmail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                iEmail.setType("image/jpg");
                                iEmail.setType("message/rfc822");
                                iEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"recipient@example.com"});
                                iEmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                iEmail.putExtra(Intent.EXTRA_SUBJECT, "Email Info");
                                String strBody = "";
                                ArrayList<Uri> uris = new ArrayList<>();

                                for (int i = 0; i < ans.size(); i++)
                                {
                                    String[] ansrow = ans.get(i).split("#");
                                    // Here type 4 decides between text and image. Other rows
                                    // become lines such as "Name : <decrypted answer>\n".
                                    if (!ansrow[4].equals("4"))
                                    {
                                        strBody += ansrow[1] + " : " + new AESHelper().decryption(ansrow[2]) + "\n";
                                    }
                                    else
                                    {
                                        String[] img = ansrow[2].split(";");
                                        Uri uri_img = Uri.parse("file://" + img[0] + "/" + img[1]);
                                        if (uri_img != null)
                                        {
                                            uris.add(uri_img);
                                        }
                                    }
                                }
                                // Text is attached only if it has non-blank content, and the
                                // stream only if there is at least one image.
                                if (strBody.trim().length() > 0)
                                {
                                    iEmail.putExtra(Intent.EXTRA_TEXT, strBody);
                                }

                                if (uris.size() > 0)
                                {
                                    iEmail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                }

                                try
                                {
                                    // When no app can take the chooser, the exception is turned
                                    // into a short toast.
                                    startActivityForResult(Intent.createChooser(iEmail, "Sharing..."), 2);
                                }
                                catch (ActivityNotFoundException ex)
                                {
                                    Toast.makeText(mQuestionEmailActivity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    llAction.addView(imgShare);

                    TextView txtShare = new TextView(this);
                    txtShare.setText("Click here to share");
                    txtShare.setTextColor(Color.WHITE);
                    txtShare.setTextSize(20);
                    llAction.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    txtShare.setGravity(Gravity.CENTER);
                    llAction.addView(txtShare);
                    ans_row.addView(llAction);
                }
                // Each card gets a white fill with a 1-pixel black border. setBackground exists
                // only from JELLY_BEAN on, so older versions use setBackgroundDrawable.
                GradientDrawable border = new GradientDrawable();
                border.setColor(Color.WHITE);
                border.setStroke(1, Color.BLACK);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                {
                    ans_row.setBackgroundDrawable(border);
                }
                else
                {
                    ans_row.setBackground(border);
                }

                ans_row.setOrientation(LinearLayout.VERTICAL);

                TextView quest = new TextView(this);
                quest.setText(ansrow[1]);
                quest.setTypeface(null, Typeface.BOLD);
                ans_row.addView(quest);

                Space spc = new Space(this);
                spc.setMinimumWidth(10);
                ans_row.addView(spc);

                String qtype = ansrow[4];

                if (!qtype.equals("4"))
                {
                    // Multi-choice answers use '~' as separator: "Red~Blue~" becomes "Red, Blue, "
                    // and the trailing ", " is then removed, giving "Red, Blue".
                    TextView ans2quest = new TextView(this);
                    String ans2 = ansrow[2];
                    ans2 = ans2.replace("~", ", ");
                    ans2 = ans2.replaceAll(", $", "");

                    ans2quest.setText(ans2);
                    ans_row.addView(ans2quest);
                }
                else
                {
                    try
                    {
                        // The image is read from folder img[0] and file img[1] and shown at least
                        // 500 pixels square. Any failure, such as a missing file or a value
                        // without ';', is caught, and the card then shows only the question.
                        String ans2 = ansrow[2];
                        String[] img = ans2.split(";");
                        File f = new File(img[0], img[1]);

                        FileInputStream fis = new FileInputStream(f);
                        Bitmap b = BitmapFactory.decodeStream(fis);
                        fis.close();
                        ImageView imageView = new ImageView(this);
                        imageView.setMinimumHeight(500);
                        imageView.setMinimumWidth(500);
                        imageView.setImageBitmap(b);
                        ans_row.addView(imageView);
                    }
                    catch (Exception ex)
                    {
                    }
                }

                layoutemail.addView(ans_row);
            }
        }
    }

    /**
     * "Newest First" sorts by Date descending and "Oldest First" ascending; any other label runs
     * the query without ORDER BY.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        String item = parent.getItemAtPosition(position).toString();
        String qry = "SELECT a.AnswerId ,q.QuestionName, a.AnswerName, a.Date, q.QuestionTypeId  FROM tblAnswer a, tblQuestion q where a.QuestionId = q.QuestionId";

        if (item.equals("Newest First"))
        {
            qry = "SELECT a.AnswerId ,q.QuestionName, a.AnswerName, a.Date, q.QuestionTypeId  FROM tblAnswer a, tblQuestion q where a.QuestionId = q.QuestionId order by a.Date desc";
            sort(qry);

        }
        else if (item.equals("Oldest First"))
        {
            qry = "SELECT a.AnswerId ,q.QuestionName, a.AnswerName, a.Date, q.QuestionTypeId  FROM tblAnswer a, tblQuestion q where a.QuestionId = q.QuestionId order by a.Date asc";
            sort(qry);
        }

        else
        {
            sort(qry);
        }
    }

    /**
     * Leaves the current list in place.
     */
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
