/*
 * Lists every stored answer with its question and lets the user delete answers, either one at a
 * time or several at once. Picking a sort order in the spinner runs a joined answer/question query
 * through the SQLite helper, and sort() rebuilds the list from its rows. Each answer gets a
 * checkbox and a red delete bar, both carrying the answer id as their view id. Checking boxes
 * builds up deleteids, and delete(View) later issues one DELETE per id. Either delete path closes
 * the screen once it succeeds.
 */
package in.co.garviria.appfactoryboardingpasslog;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class QuestionDeleteActivity extends AppCompatActivity  implements AdapterView.OnItemSelectedListener {


    /**
     * The selected entry picks the row order, and every selection rebuilds the whole list.
     */
    Spinner sort1;
    MYSQLiteHelper mMYSQLiteHelper  = null;
    LinearLayout layoutdelete =  null;
    /**
     * Holds this activity so the anonymous click listeners can call finish() on it.
     */
    QuestionDeleteActivity mQuestionDeleteActivity = null;
    // Semicolon-separated ids of the checked answers
    String deleteids = "";
    CheckBox selectall;
    /**
     * One slot per listed entry, made anew with each list. Slots fill in creation order.
     * allcheckbox counts the slots in use, and select-all walks only those.
     */
    CheckBox[] checkBox = new  CheckBox[500];
    int allcheckbox = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_delete);
        sort1 = findViewById(R.id.sort);
        // A Spinner reports its initial selection once it is laid out, so the list is first built
        // through onItemSelected rather than in onCreate.
        sort1.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<String>();
        categories.add("Newest First");
        categories.add("Oldest First");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        // attaching data adapter to spinner
        sort1.setAdapter(dataAdapter);


        mQuestionDeleteActivity = this;
        layoutdelete = findViewById(R.id.layoutdelete);

        mMYSQLiteHelper = new MYSQLiteHelper(this);
        selectall = findViewById(R.id.SelectAll);
        // setChecked only notifies a box's own listener when its state actually changes, so
        // select-all keeps deleteids in step without adding an id twice.
        selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    // Only the first allcheckbox slots are filled by the current list; slots past
                    // that are never touched.
                    for (int i = 0; i < allcheckbox; i++) {
                        checkBox[i].setChecked(true);
                    }
                }
                else
                {
                    for (int i = 0; i < allcheckbox; i++) {
                        checkBox[i].setChecked(false);
                    }
                }
            }
        });

//ad add
        AdRegistration.enableTesting(true);
        AdRegistration.setAppKey(getString(R.string.ad_app_id));
        AdRegistration.registerApp(getApplicationContext());

        AdLayout adview = findViewById(R.id.adview);
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adview.loadAd(adOptions);
    }

    /**
     * Maps the chosen label to an ORDER BY on the answer date, descending for "Newest First" and
     * ascending for "Oldest First".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
            // Any other label falls back to the query with no ORDER BY.
            sort(qry);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){
    }

    /**
     * Rebuilds the list from the rows returned for qry, adding a checkbox, spacers and a delete
     * bar for each new answer id, followed by a bordered block with the question and the answer.
     */
    public void sort(String qry)
    {
        // The old checkboxes leave with the removed views, so the selection state and the slot
        // count below are reset to match.
        layoutdelete.removeAllViews();
        // The new boxes start unchecked, so no id stays marked for deletion.
        deleteids = "";
        allcheckbox = 0;

        // When the helper returns null, the list stays empty.
        List<String> ans = mMYSQLiteHelper.GetDataByQuery(qry);
        if(ans != null)
        {
            // Sized to the row count; each row adds at most one checkbox, so allcheckbox never
            // passes the array length.
            checkBox = new CheckBox[ans.size()];
            int answerId = -1;
            int new_answerId;
            for (int i = 0; i < ans.size(); i++) {
                LinearLayout ll;

                String save_ans = ans.get(i);
                // Fields are read by position in the SELECT's column order: 0 answer id, 1
                // question name, 2 answer text, 4 question type.
                String[] ansrow = save_ans.split("#");

                new_answerId = AzgUtils.tryParse(ansrow[0]);
                LinearLayout ans_row;
                ans_row = new LinearLayout(this);

                // Answers naming a .jpg file are read as they stand; every other answer is
                // decrypted before it is shown.
                if(!ansrow[2].contains(".jpg"))
                {
                    ansrow[2] = new AESHelper().decryption(ansrow[2]);
                }

                // The checkbox and delete bar are added only when the id differs from the previous
                // row's id, so consecutive rows with the same id share one header.
                if(new_answerId != answerId){
                    ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    answerId = new_answerId;
                    checkBox[allcheckbox] = new CheckBox(this);
                    // The answer id becomes the view id, which is how both listeners know which
                    // row they belong to.
                    checkBox[allcheckbox].setId(new_answerId);
                    checkBox[allcheckbox].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                        {
                            if (isChecked) {
                                deleteids = deleteids + buttonView.getId() + ";";
                            } else {
                                // Prefixing ";" lets the first id match like the others: with
                                // "5;7;", unchecking 5 gives ";5;7;", the replace leaves ";7;",
                                // and substring(1) leaves "7;".
                                deleteids = (";" + deleteids).replace(";" + buttonView.getId() + ";", ";").substring(1);
                            }
                        }
                    });

                    // The resulting order in the list is an empty layout, a 30-high spacer, the
                    // checkbox, an 8-high spacer, and then ans_row, which begins with the delete
                    // bar.
                    layoutdelete.addView(ll);
                    Space psc = new Space(this);
                    psc.setMinimumHeight(30);
                    layoutdelete.addView(psc);
                    Space psc2 = new Space(this);
                    psc2.setMinimumHeight(8);

                    layoutdelete.addView(checkBox[allcheckbox]);
                    allcheckbox++;
                    layoutdelete.addView(psc2);

                    LinearLayout llAction =  new LinearLayout(this);
                    llAction.setOrientation(LinearLayout.HORIZONTAL);
                    llAction.setBackgroundColor(Color.RED);

                    ImageView imgDelete = new ImageView(this);
                    imgDelete.setImageResource(R.drawable.minus);
                    imgDelete.setMaxHeight(3);
                    imgDelete.setMaxWidth(3);
                    // The bar's click handler reads this id back to choose which row to delete.
                    llAction.setId(new_answerId);


                    llAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try
                            {
                                // Deletes only this one answer and closes the screen; any pending
                                // checkbox selection is left untouched.
                                String delqry = "DELETE FROM \"tblAnswer\" WHERE \"AnswerId\" = " + view.getId();
                                mMYSQLiteHelper.GetDataByQuery(delqry);
                                Toast.makeText(getApplicationContext(), "Entry deleted successfully", Toast.LENGTH_LONG).show();
                                mQuestionDeleteActivity.finish();
                            }
                            catch (Exception ex)
                            {
                                Toast.makeText(getApplicationContext(), "Couldn't delete entry successfully; Please try again later.", Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                    llAction.addView(imgDelete);
                    TextView txtDelete = new TextView(this);
                    txtDelete.setText("Click here to delete");
                    txtDelete.setTextColor(Color.WHITE);
                    txtDelete.setTextSize(20);
                    llAction.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    txtDelete.setGravity(Gravity.CENTER);
                    llAction.addView(txtDelete);
                    ans_row.addView(llAction);

                }


                GradientDrawable border = new GradientDrawable();
                border.setColor(Color.WHITE);
                border.setStroke(1, Color.BLACK);
                // setBackgroundDrawable is used below Jelly Bean, where setBackground is not
                // available.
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
                // Type "4" answers hold an image location, and every other type holds text.
                if(!qtype.equals("4"))
                {
                    TextView ans2quest = new TextView(this);
                    String ans2 = ansrow[2];
                    ans2 = ans2.replace("~",", ");
                    // "~" separates values, so "a~b~" becomes "a, b, " and then "a, b" once the
                    // trailing separator is removed.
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

                        // The answer holds "directory;filename"; if reading or decoding fails, the
                        // exception is caught and the row is shown without an image.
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

                layoutdelete.addView(ans_row);
            }
        }
    }
    /**
     * Deletes every answer whose id is in deleteids, one statement per id, then shows a message
     * and closes the screen. An empty selection does nothing.
     */
    public void delete(View v)
    {
        try
        {
            if(!deleteids.trim().equals(""))
            {
                // String.split drops trailing empty strings, so "5;7;" yields exactly "5" and "7".
                String[] ids =  deleteids.split(";");
                int id;
                String delqry;
                for (int i = 0; i < ids.length; i++) {
                    id = Integer.parseInt(ids[i]);
                    delqry = "DELETE FROM \"tblAnswer\" WHERE \"AnswerId\" = " + id;
                    mMYSQLiteHelper.GetDataByQuery(delqry);
                }
                Toast.makeText(getApplicationContext(), "Entry deleted successfully", Toast.LENGTH_LONG).show();
                mQuestionDeleteActivity.finish();
            }
        }
        catch(Exception ex)
        {

        }

    }
}
