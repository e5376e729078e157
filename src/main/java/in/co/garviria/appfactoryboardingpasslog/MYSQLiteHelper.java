/*
 * Keeps the app's local SQLite store: on first open it creates and seeds lookup tables for
 * projects, question types, select options and questions, and it offers generic insert, update and
 * read helpers addressed by table name. Reads flatten each row into one string with columns joined
 * by "#", and the Get* lookup methods build on GetData by splitting or copying those strings.
 * Writes take parallel lists of column names and values, or generate column names field0, field1
 * and so on from list position. Every helper catches its own exceptions and reports failure as
 * false or a null list instead of throwing.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MYSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file; it is opened, or created and seeded, on the first
     * getWritableDatabase call.
     */
    private static final String DATABASE_NAME="appFactoryDbBoardingPass";
    /**
     * Stays at 1, so onUpgrade is never called and the schema only changes through onCreate on a
     * fresh install.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Used only to show a Toast when the seven-argument UpdateData fails.
     */
    private final Context context;
    public MYSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("'", "''");
    }

    public boolean UpdateData(String tableName,List<String> field,List<String> val,String fieldName1,String fieldValue1)
    {
        boolean boolreturn;
        try{
            SQLiteDatabase mydatabase = this.getWritableDatabase();
            ContentValues cv=new ContentValues();

            // Pairs field.get(j) with val.get(j) over val's length, so field must be at least as
            // long; extra names in field are ignored, a missing one throws and the method returns
            // false.
            for (int j = 0; j <val.size(); j++)
            {
                cv.put(field.get(j), val.get(j));
            }
            // fieldValue1 is bound to the ? placeholder rather than spliced into the SQL. The
            // count of changed rows is discarded, so a key that matches nothing still returns
            // true.
            mydatabase.update(tableName, cv, fieldName1 + " = ?", new String[] { String.valueOf(fieldValue1) });
            boolreturn=true;
        }catch(Exception ex){
            boolreturn=false;
        }
        return boolreturn;
    }

    public boolean AddData(String tableName, List<String> dt) {
        boolean boolreturn;
        try{
            SQLiteDatabase mydatabase = this.getWritableDatabase();
            ContentValues cv=new ContentValues();
            for (int i = 0; i < dt.size(); i++)
            {
                // Column names come from position: dt ["A","B"] is stored as field0='A',
                // field1='B', so the target table must have columns named that way.
                cv.put("field" + i, dt.get(i));
            }
            // insert returns -1 when the row is rejected, which becomes false; any other row id
            // means success.
            boolreturn=mydatabase.insert(tableName, null, cv) != -1;
        }catch(Exception ex){
            boolreturn=false;
        }
        return boolreturn;
    }

    public List<String> GetActions(){
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            List<String> ProjTable = GetData("tblAction");
            String[] projectInfo;
            // If GetData failed it returned null, so size() throws here and this method returns
            // null as well.
            if(ProjTable.size() != 0){
                for(int i = 0; i < ProjTable.size(); i++){
                    // Each row arrives as one "#"-joined string; columns 1 and 2 are joined with
                    // ":", so "3#Open#Y" becomes "Open:Y". A row with fewer than three columns
                    // throws, and the catch then drops the whole list to null.
                    projectInfo = ProjTable.get(i).split("#");
                    projectDetail.add(projectInfo[1] +":"+projectInfo[2]);
                }
            }
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }
    public List<String> GetProject(){
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            List<String> ProjTable = GetData("tblProject");
            String[] projectInfo;
            if(ProjTable.size() != 0){
                for(int i = 0; i < ProjTable.size(); i++){
                    // Keeps only the second column; for a seeded row such as "1#oxform" that is
                    // the project name "oxform". A name containing "#" would be cut at that
                    // character.
                    projectInfo = ProjTable.get(i).split("#");
                    projectDetail.add(projectInfo[1]);
                }
            }
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }
    public List<String> GetQuestions(){
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            List<String> ProjTable = GetData("tblQuestion");
            if(ProjTable.size() != 0){
                for(int i = 0; i < ProjTable.size(); i++){
                    // Rows pass through unsplit, e.g. the seeded first question arrives as
                    // "1#1#Class:#6#-1#-1#True", so callers split on "#" themselves in the column
                    // order QuestionId, ProjectId, QuestionName, QuestionTypeId, MinRange,
                    // MaxRange, Compulsory.
                    projectDetail.add(ProjTable.get(i));
                }
            }
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }
    public List<String> GetQuestionType(){
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            List<String> ProjTable = GetData("tblQuestionType");
            if(ProjTable.size() != 0){
                for(int i = 0; i < ProjTable.size(); i++){
                    // Rows come through as "id#type", for example "6#Single Select".
                    projectDetail.add(ProjTable.get(i));
                }
            }
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }
    public List<String> GetQuestion2Select(){
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            List<String> ProjTable = GetData("tblQuestion2Select");
            if(ProjTable.size() != 0){
                for(int i = 0; i < ProjTable.size(); i++){
                    // Each row is "QuestionId#SelectId"; the seeded rows "1#1" and "1#2" link
                    // question 1 to both select options.
                    projectDetail.add(ProjTable.get(i));
                }
            }
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }
    public List<String> GetSelect(){
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            List<String> ProjTable = GetData("tblSelect");
            if(ProjTable.size() != 0){
                for(int i = 0; i < ProjTable.size(); i++){
                    // Each row is "SelectId#SelectName", e.g. "2#Business".
                    projectDetail.add(ProjTable.get(i));
                }
            }
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }

    public List<String> GetDataByQuery(String selectQuery){
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            System.out.println("KAP selectQuery-->"+selectQuery);
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor;
            // Runs the caller's SQL as given with no bound arguments, so any values in it must
            // already be quoted and escaped.
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String strRecordString = "";
                    for(int i = 0; i < cursor.getColumnCount(); i++){
                        // Every column is read as text; a NULL column comes back as null and is
                        // appended as the four letters "null".
                        strRecordString = strRecordString + cursor.getString(i) + "#";
                    }
                    // Drops the "#" added after the last column: values 1 and oxform build
                    // "1#oxform#", which becomes "1#oxform".
                    strRecordString = strRecordString.substring(0, strRecordString.length()-1);
                    projectDetail.add(strRecordString);
                } while (cursor.moveToNext());
            }
            // An empty result leaves the list empty rather than null; null means the query or a
            // read failed.
            cursor.close();
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }
    public List<String> GetData(String tableName){
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            // The table name is spliced in as written, so an unknown name makes rawQuery throw and
            // the method return null.
            String selectQuery = "SELECT  * FROM " + tableName ;
            System.out.println("KAP selectQuery-->"+selectQuery);
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor;
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String strRecordString = "";
                    for(int i = 0; i < cursor.getColumnCount(); i++){
                        strRecordString = strRecordString + cursor.getString(i) + "#";
                    }
                    strRecordString = strRecordString.substring(0, strRecordString.length()-1);
                    projectDetail.add(strRecordString);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }
    public List<String> GetData(String tableName, String fieldName1,String fieldValue1) {
        List<String> projectDetail = null;
        try {
            projectDetail = new ArrayList<String>();
            // Only the value is escaped; tableName and fieldName1 go in as written. Example: field
            // ProjectName with value O'Neil gives where ProjectName='O''Neil'.
            String selectQuery = "SELECT  * FROM " + tableName + " where " + fieldName1 + "='" + escapeSqlLiteral(fieldValue1) + "'";
            System.out.println("KAP selectQuery-->"+selectQuery);
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor;
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String strRecordString = "";
                    for(int i = 0; i < cursor.getColumnCount(); i++){
                        strRecordString = strRecordString + cursor.getString(i) + "#";
                    }
                    strRecordString = strRecordString.substring(0, strRecordString.length()-1);
                    projectDetail.add(strRecordString);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception ex){
            projectDetail = null;
        }
        return projectDetail;
    }

    public List<String> GetData(String tableName, String fieldName1,String fieldValue1,String fieldName2,String fieldValue2) {
        List<String> dataList = null;
        try {
            dataList = new ArrayList<String>();
            // Both conditions must hold; each value is escaped and wrapped in single quotes before
            // being placed in the WHERE clause.
            String selectQuery = "SELECT  * FROM " + tableName + " where " + fieldName1 + "='" + escapeSqlLiteral(fieldValue1) + "' and " + fieldName2 + "='" + escapeSqlLiteral(fieldValue2) + "'";
            System.out.println("KAP selectQuery-->"+selectQuery);
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor;
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String strRecordString="";
                    for(int i=0;i < cursor.getColumnCount(); i++){
                        strRecordString = strRecordString + cursor.getString(i)+"#";
                    }
                    strRecordString = strRecordString.substring(0, strRecordString.length()-1);
                    dataList.add(strRecordString);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception ex){
            dataList = null;
        }
        return dataList;
    }

    public boolean AddData(String tableName, List<String> dt,List<String> field) {
        boolean boolreturn;
        try{
            SQLiteDatabase mydatabase = this.getWritableDatabase();
            ContentValues cv=new ContentValues();
            for (int i = 0; i < dt.size(); i++)
            {
                // Pairs field.get(i) with dt.get(i) over dt's length, e.g. field
                // ["QuestionId","AnswerName"] with dt ["3","Seat 12A"] inserts QuestionId='3',
                // AnswerName='Seat 12A'.
                cv.put(field.get(i), dt.get(i));
            }
            boolreturn=mydatabase.insert(tableName, null, cv) != -1;
        }catch(Exception ex){
            boolreturn=false;
        }
        return boolreturn;
    }

    public boolean UpdateData(String tableName,List<String> val,String fieldName1,String fieldValue1,String fieldName2,String fieldValue2)
    {
        boolean boolreturn;
        try{
            SQLiteDatabase mydatabase = this.getWritableDatabase();
            ContentValues cv=new ContentValues();

            for (int j = 0; j <val.size(); j++)
            {
                // Values go to generated columns field0, field1 and so on, matching the
                // two-argument AddData, so rows written there can be updated here.
                cv.put("field" + j, val.get(j));
            }
            // Rows must match both keys; the two values are bound in order to the two
            // placeholders, and the changed-row count is ignored, so no match still returns true.
            mydatabase.update(tableName, cv, fieldName1 + " = ? and " + fieldName2 + "= ? ", new String[] { String.valueOf(fieldValue1),String.valueOf(fieldValue2) });
            boolreturn=true;
        }catch(Exception ex){
            boolreturn=false;
        }
        return boolreturn;
    }

    public boolean UpdatePassword(String tableName,String val,String fieldName1,String fieldValue1)
    {
        boolean boolreturn;
        try{
            SQLiteDatabase mydatabase = this.getWritableDatabase();
            ContentValues cv=new ContentValues();
            // Writes only the UserPassword column, which tblUser has as created in onCreate;
            // fieldName1 and fieldValue1 choose the rows, for example UserName and its value.
            cv.put("UserPassword", val);
            mydatabase.update(tableName, cv, fieldName1 + " = ?", new String[] { String.valueOf(fieldValue1) });
            boolreturn=true;
        }catch(Exception ex){
            boolreturn=false;
        }
        return boolreturn;
    }

    public boolean UpdateData(String tableName,List<String> val,String fieldName1,String fieldValue1)
    {
        boolean boolreturn;
        try{
            SQLiteDatabase mydatabase = this.getWritableDatabase();
            ContentValues cv=new ContentValues();

            for (int j = 0; j <val.size(); j++)
            {
                // Same generated field0-style columns as the two-key version, but a single key
                // column selects the rows.
                cv.put("field"+j, val.get(j));
            }
            mydatabase.update(tableName, cv, fieldName1 + " = ?", new String[] { String.valueOf(fieldValue1) });
            boolreturn=true;
        }catch(Exception ex){
            boolreturn=false;
        }
        return boolreturn;
    }

    public boolean UpdateData(String tableName,List<String> val,List<String> field,String fieldName1,String fieldValue1,String fieldName2,String fieldValue2)
    {
        boolean boolreturn;
        try{
            SQLiteDatabase mydatabase = this.getWritableDatabase();
            ContentValues cv=new ContentValues();

            for (int j = 0; j <val.size(); j++)
            {
                // Explicit column names paired with values by index, as in AddData with a field
                // list; field must be at least as long as val.
                cv.put(field.get(j), val.get(j));
            }
            GetData("tblAnswer");
            mydatabase.update(tableName, cv, fieldName1 + " = ? and " + fieldName2 + "= ? ", new String[] { String.valueOf(fieldValue1),String.valueOf(fieldValue2) });
            boolreturn=true;
        }catch(Exception ex){
            // Shows the exception text through the stored context before returning false;
            // Toast.makeText needs a thread with a Looper, so this method should be called from
            // such a thread, typically the UI thread.
            Toast.makeText(context,ex.getMessage(), Toast.LENGTH_SHORT).show();
            boolreturn=false;
        }
        return boolreturn;
    }

    @Override
    public void onCreate(SQLiteDatabase mydatabase) {

        // Runs only when the database file does not exist yet, on the first getWritableDatabase
        // call; later edits to this schema or seed data do not reach existing installs because
        // DATABASE_VERSION stays 1 and onUpgrade does nothing.
        mydatabase.execSQL("CREATE TABLE tblProject(ProjectId Integer, ProjectName text)");
        mydatabase.execSQL("INSERT INTO tblProject(ProjectId,ProjectName) VALUES(1,'oxform')");
        mydatabase.execSQL("INSERT INTO tblProject(ProjectId,ProjectName)VALUES(2,'mot')");
        mydatabase.execSQL("INSERT INTO tblProject(ProjectId,ProjectName)VALUES(3,'CET')");
        mydatabase.execSQL("INSERT INTO tblProject(ProjectId,ProjectName)VALUES(4,'WORLD_BANK')");

        // These ids are what tblQuestion.QuestionTypeId refers to, e.g. 6 is Single Select and 4
        // is Photos.
        mydatabase.execSQL("CREATE TABLE tblQuestionType(QuestionTypeId Integer, QuestionType text)");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(1,'Integer')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(2,'Numeric')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(3,'Text')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(4,'Photos')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(5,'Videos')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(6,'Single Select')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(7,'Multi Select')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(8,'MultiLine Text')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(9,'Date')");
        mydatabase.execSQL("INSERT INTO tblQuestionType(QuestionTypeId,QuestionType) VALUES(10,'Time')");

        // Options for select-type questions, linked to questions through tblQuestion2Select.
        mydatabase.execSQL("CREATE TABLE tblSelect(SelectId Integer, SelectName text)");
        mydatabase.execSQL("INSERT INTO tblSelect(SelectId,SelectName) VALUES(1,'Economy')");
        mydatabase.execSQL("INSERT INTO tblSelect(SelectId,SelectName) VALUES(2,'Business')");

        // Every seeded question belongs to project 1 and uses -1 for both MinRange and MaxRange;
        // Compulsory is stored as the text 'True', not a number.
        mydatabase.execSQL("CREATE TABLE tblQuestion(QuestionId Integer,ProjectId Integer,QuestionName text, QuestionTypeId Integer, MinRange Integer, MaxRange Integer, Compulsory Text)");
        // Question 1 has type 6 (Single Select), and its options come from tblQuestion2Select rows
        // (1,1) and (1,2), which point to Economy and Business.
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(1,1,'Class:', 6, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(2,1,'Flight No.:', 3, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(3,1,'Name of Passenger:', 3, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(4,1,'Boarding No.:', 2, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(5,1,'Boarding Date:', 9, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(6,1,'Boarding Time:', 10, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(7,1,'Origin:', 3, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(8,1,'Destination:', 3, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(9,1,'Seat:', 3, -1, -1, 'True')");
        mydatabase.execSQL("INSERT INTO tblQuestion(QuestionId,ProjectId,QuestionName, QuestionTypeId, MinRange, MaxRange, Compulsory)VALUES(10,1,'Photo of Boarding Pass:', 4, -1, -1, 'True')");

        mydatabase.execSQL("CREATE TABLE tblQuestion2Select(QuestionId Integer, SelectId Integer)");
        mydatabase.execSQL("INSERT INTO tblQuestion2Select(QuestionId,SelectId) VALUES(1,1)");
        mydatabase.execSQL("INSERT INTO tblQuestion2Select(QuestionId,SelectId) VALUES(1,2)");


        // tblAnswer and tblUser start empty and are filled at run time through the insert helpers.
        mydatabase.execSQL("CREATE TABLE tblAnswer(AnswerId Integer,QuestionId Integer,AnswerName text, Date text, Lat numeric, Long numeric)");
        mydatabase.execSQL("CREATE TABLE tblUser(ID Integer,UserName text,UserPassword text)");

    }
}
