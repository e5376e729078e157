/*
 * Checks whether users, projects, user-project links and site ids exist by sending SQL SELECT text
 * to a remote DMS query endpoint over HTTP GET and reading the first line of the reply. Each check
 * follows the same path: escape the inputs, build the SQL, URL-encode it onto the endpoint, relax
 * StrictMode on the calling thread, then map the reply to a boolean. The checks share only
 * strDMSServer, so changing it redirects every one of them. tryParse is a separate lenient integer
 * parser.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AzgUtils {
    // Address of the DMS web service that the checks below query; a check that gets no answer
    // from it throws IOException
    public static String strDMSServer = "http://203.0.113.10";

    /**
     * Returns 0 instead of throwing when text is not a whole int: "42" gives 42, while "4.2", "",
     * null or "99999999999" (beyond int range) all give 0, so callers cannot tell a real 0 from
     * bad input.
     */
    public static Integer tryParse(String text) {
        Integer integer = 0;
        try {
            integer = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            integer = 0;
        }
        return integer;
    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("'", "''");
    }

    public static boolean IsUserNameValid(String strUsername) throws IOException {
        boolean boolRtn = false;
        try {
            String strURL = strDMSServer + "/DMSService/Service1.svc/GetQueryExc?Qry=";
            // The result depends only on whether the reply's first line contains "false", so the
            // column list does not change the outcome.
            String strSql = "SELECT \"Username\" FROM \"tblUser\" where \"Username\" = '"+escapeSqlLiteral(strUsername)+"';";
            // permitAll replaces the calling thread's StrictMode policy so the blocking HTTP
            // request below raises no StrictMode penalty; the relaxed policy stays on that thread
            // after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // The whole SQL text travels as the single Qry parameter; URLEncoder turns spaces into
            // '+' and escapes quotes and '=' so the statement cannot split the query string.
            URL url = new URL(strURL + URLEncoder.encode(strSql));
            HttpURLConnection conexion = (HttpURLConnection) url.openConnection();

            // The first call sends the request and waits for the status; the second returns the
            // same stored code, so only one request is made.
            conexion.getResponseCode();
            // Any status other than 200 skips reading and leaves the result false, without an
            // exception.
            if(conexion.getResponseCode() == 200) {
                BufferedReader resultado = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                String linea = resultado.readLine();
                resultado.close();
                // Only the first reply line counts, compared case-insensitively: "False" or
                // "[false]" give false, any other text gives true. An empty body makes readLine
                // return null, so this call throws and surfaces as the IOException below.
                if (linea.toLowerCase().contains("false")){
                    boolRtn = false;
                }else{
                    boolRtn = true;
                }
            }
        }catch(Exception e){
            // Every failure, such as a malformed URL, a refused connection or a null first line,
            // is rethrown as IOException with the original as cause, so callers must handle it
            // rather than read it as false.
            throw new IOException("The DMS service gave no answer", e);
        }
        return boolRtn;
    }
    public static boolean IsUserNameProjectAssigned(String strUsername,String strProjectName) throws IOException {
        boolean boolRtn = false;
        try {
            String strURL = strDMSServer + "/DMSService/Service1.svc/GetQueryExc?Qry=";
            // Joins tblUser2Project to tblUser and tblProject on their ids, so the reply is
            // non-false only when this username is linked to a project of this name.
            String strSql = "SELECT a.\"UserId\", a.\"ProjectId\", a.\"User2ProjectId\" FROM \"tblUser2Project\" a, ";
            strSql += " \"tblUser\" b, \"tblProject\" c where b.\"Username\" = '"+escapeSqlLiteral(strUsername)+"' and c.\"Name\" = '"+escapeSqlLiteral(strProjectName)+"' and";
            strSql += " a.\"UserId\" = b.\"UserId\" and a.\"ProjectId\" = c.\"ProjectId\";";
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(strURL + URLEncoder.encode(strSql));
            HttpURLConnection conexion = (HttpURLConnection) url.openConnection();

            conexion.getResponseCode();
            if(conexion.getResponseCode() == 200) {
                BufferedReader resultado = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                String linea = resultado.readLine();
                resultado.close();
                if (linea.toLowerCase().contains("false")){
                    boolRtn = false;
                }else{
                    boolRtn = true;
                }
            }
        }catch(Exception e){
            throw new IOException("The DMS service gave no answer", e);
        }
        return boolRtn;
    }
    public static boolean IsUserNamePasswordValid(String strUsername,String strUserPass) throws IOException {
        boolean boolRtn = false;
        try {
            String strURL = strDMSServer + "/DMSService/Service1.svc/GetQueryExc?Qry=";
            // Username and password are matched together; both are escaped, so a password such as
            // it's is sent as it''s.
            String strSql = "SELECT \"Username\" FROM \"tblUser\" where \"Username\" = '"+escapeSqlLiteral(strUsername)+"' and \"Password\" = '"+escapeSqlLiteral(strUserPass)+"';";
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(strURL + URLEncoder.encode(strSql));
            HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
            conexion.getResponseCode();
            if(conexion.getResponseCode() == 200) {
                BufferedReader resultado = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                String linea = resultado.readLine();
                resultado.close();
                if (linea.toLowerCase().contains("false")){
                    boolRtn = false;
                }else{
                    boolRtn = true;
                }
            }
        }catch(Exception e){
            throw new IOException("The DMS service gave no answer", e);
        }
        return boolRtn;
    }
    public static boolean IsProjectNameValid(String strProjectName) throws IOException {
        boolean boolRtn = false;
        try {
            String strURL = strDMSServer + "/DMSService/Service1.svc/GetQueryExc?Qry=";
            // Same check as IsUserNameValid, against the Name column of tblProject.
            String strSql = "SELECT \"Name\" FROM \"tblProject\" where \"Name\" = '"+escapeSqlLiteral(strProjectName)+"';";
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(strURL + URLEncoder.encode(strSql));
            HttpURLConnection conexion = (HttpURLConnection) url.openConnection();

            conexion.getResponseCode();
            if(conexion.getResponseCode() == 200) {
                BufferedReader resultado = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                String linea = resultado.readLine();
                resultado.close();
                if (linea.toLowerCase().contains("false")){
                    boolRtn = false;
                }else{
                    boolRtn = true;
                }
            }
        }catch(Exception e){
            throw new IOException("The DMS service gave no answer", e);
        }
        return boolRtn;
    }
    public static boolean IsSiteIdExists(String strSiteId) throws IOException {
        boolean boolRtn = false;
        try {
            String strURL = strDMSServer + "/DMSService/Service1.svc/GetQueryExc?Qry=";
            // The site id is compared as quoted text, so an id such as 105 is sent as '105'.
            String strSql = "SELECT siteid FROM \"tblConstruction\" where siteid = '"+escapeSqlLiteral(strSiteId)+"'";
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(strURL + URLEncoder.encode(strSql));
            HttpURLConnection conexion = (HttpURLConnection) url.openConnection();

            conexion.getResponseCode();

            if(conexion.getResponseCode() == 200) {
                BufferedReader resultado = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                String linea = resultado.readLine();
                resultado.close();
                if (linea.toLowerCase().contains("false")){
                    boolRtn = false;
                }else{
                    boolRtn = true;
                }
            }
        }catch(Exception e){
            throw new IOException("The DMS service gave no answer", e);
        }
        return boolRtn;
    }
}
