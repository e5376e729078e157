/*
 * Lists every stored answer with its question and opens the question screen so the chosen answer
 * can be edited. A spinner selection picks the date order, and sort() queries the joined answer
 * and question tables and rebuilds the list. Each distinct answer id gets a blue edit bar whose
 * view id is that answer id. Tapping a bar starts QuestionsActivity with the id as an extra and
 * closes this screen. Rows are parsed and drawn the same way the delete screen draws them, but
 * without checkboxes.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class QuestionEditActivity extends AppCompatActivity  implements AdapterView.OnItemSelectedListener {


    Spinner sort1;
    MYSQLiteHelper mMYSQLiteHelper  = null;
    LinearLayout layoutedit =  null;
    /**
     * Holds this activity so the click listener can start the next screen and finish this one.
     */
    QuestionEditActivity mQuestionEditActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_edit);
        mQuestionEditActivity = this;
        layoutedit = findViewById(R.id.layoutedit);

        mMYSQLiteHelper = new MYSQLiteHelper(this);
        sort1 = findViewById(R.id.sort);
        // The spinner's initial selection calls onItemSelected, which builds the first list.
        sort1.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<String>();
        categories.add("Newest First");
        categories.add("Oldest First");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        // attaching data adapter to spinner
        sort1.setAdapter(dataAdapter);


//ad add
        AdRegistration.enableTesting(true);
        AdRegistration.setAppKey(getString(R.string.ad_app_id));
        AdRegistration.registerApp(getApplicationContext());

        AdLayout adview = findViewById(R.id.adview);
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adview.loadAd(adOptions);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // "Newest First" sorts by answer date descending and "Oldest First" ascending; any other
        // label uses the unordered query.
        String item = parent.getItemAtPosition(position).toString();
        String qry = "SELECT a.AnswerId ,q.QuestionName, a.AnswerName, a.Date, q.QuestionTypeId  FROM tblAnswer a, tblQuestion q where a.QuestionId = q.QuestionId";
        if (item.equals("Newest First"))
        {

            qry = "SELECT a.AnswerId ,q.QuestionName, a.AnswerName, a.Date, q.QuestionTypeId  FROM tblAnswer a, tblQuestion q where a.QuestionId = q.QuestionId order by a.Date desc";
            sort(qry);
        }
        else if (item.equals("Oldest First")){
            qry = "SELECT a.AnswerId ,q.QuestionName, a.AnswerName, a.Date, q.QuestionTypeId  FROM tblAnswer a, tblQuestion q where a.QuestionId = q.QuestionId order by a.Date asc";
            sort(qry);
        }

        else
        {
            sort(qry);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){
    }

    /**
     * Clears the list and adds one bordered block per returned row, with an edit bar at the top of
     * each block whose id differs from the previous row's id.
     */
    public void sort(String qry)
    {
        layoutedit.removeAllViews();
        // A null result leaves the list empty.
        List<String> ans = mMYSQLiteHelper.GetDataByQuery(qry);
        if(ans != null)
        {
            int answerId = -1;
            int new_answerId;
            for (int i = 0; i < ans.size(); i++) {
                LinearLayout ll;

                String save_ans = ans.get(i);
                // Positions follow the SELECT's columns: 0 answer id, 1 question name, 2 answer, 4
                // question type.
                String[] ansrow = save_ans.split("#");

                // Answers naming a .jpg file are kept as they are, and every other answer is
                // decrypted before display.
                if(!ansrow[2].contains(".jpg"))
                {
                    ansrow[2] = new AESHelper().decryption(ansrow[2]);
                }
                new_answerId = AzgUtils.tryParse(ansrow[0]);
                LinearLayout ans_row;
                ans_row = new LinearLayout(this);
                // Consecutive rows with the same id get only one edit bar, placed on the first of
                // them.
                if(new_answerId != answerId){
                    ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    answerId = new_answerId;

                    Space psc = new Space(this);
                    // Puts 50 units of space before each new answer's block.
                    psc.setMinimumHeight(50);
                    layoutedit.addView(ll);
                    layoutedit.addView(psc);

                    LinearLayout llAction =  new LinearLayout(this);
                    llAction.setOrientation(LinearLayout.HORIZONTAL);
                    llAction.setBackgroundColor(Color.BLUE);

                    ImageView imgEdit = new ImageView(this);
                    imgEdit.setImageResource(R.drawable.edit);
                    imgEdit.setMaxHeight(3);
                    imgEdit.setMaxWidth(3);
                    // The click handler reads this id back as the answer to edit.
                    llAction.setId(new_answerId);
                    llAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent i = new Intent(getApplicationContext(), QuestionsActivity.class);
                            // The answer id travels as the int extra "id"; this screen then
                            // finishes, so the list is not left on the back stack.
                            i.putExtra("id", view.getId());
                            mQuestionEditActivity.startActivity(i);
                            mQuestionEditActivity.finish();
                        }
                    });
                    llAction.addView(imgEdit);
                    TextView txtEdit = new TextView(this);
                    txtEdit.setText("Click here to edit");
                    txtEdit.setTextColor(Color.WHITE);
                    txtEdit.setTextSize(20);
                    llAction.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    txtEdit.setGravity(Gravity.CENTER);
                    llAction.addView(txtEdit);
                    ans_row.addView(llAction);

                }


                GradientDrawable border = new GradientDrawable();
                border.setColor(Color.WHITE);
                border.setStroke(1, Color.BLACK);
                // Below Jelly Bean only setBackgroundDrawable exists, so the border is applied
                // through it there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ans_row.setBackgroundDrawable(border);
                } else {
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
                // Type "4" marks an image answer, and all other types are shown as text.
                if(!qtype.equals("4"))
                {
                    TextView ans2quest = new TextView(this);
                    String ans2 = ansrow[2];
                    ans2 = ans2.replace("~",", ");
                    // Turns the "~"-separated value "a~b~" into "a, b, " and then trims the
                    // trailing ", " to leave "a, b".
                    ans2 = ans2.replaceAll(", $", "");
                    ans2quest.setText(ans2);
                    ans_row.addView(ans2quest);
                }
                else
                {
                    try
                    {
                        String ans2 = ansrow[2];
                        String[] img_conc = ans2.split(";");

                        // The image answer is stored as "directory;filename"; if reading or
                        // decoding fails, the row is shown without the picture.
                        File f = new File(img_conc[0], img_conc[1]);
                        FileInputStream fis = new FileInputStream(f);
                        Bitmap b = BitmapFactory.decodeStream(fis);
                        fis.close();

                        ImageView imageView = new ImageView(this);
                        imageView.setMinimumHeight(500);
                        imageView.setMinimumWidth(500);

                        imageView.setImageBitmap(b);

                        ans_row.addView(imageView);
                    }
                    catch(Exception ex)
                    {

                    }

                }

                layoutedit.addView(ans_row);
            }
        }
    }
    public void delete(View v)
    {

    }
}
