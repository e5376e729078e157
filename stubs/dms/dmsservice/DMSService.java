// Stand-in for the DMS web service that AzgUtils queries, which cannot be had here: an HTTP
// server on 127.0.0.1 whose GetQueryExc runs the query it is given on an in-memory H2 database
// (schema and sample rows in dms.sql beside this file) and answers with the rows, one a line,
// or "false" when there are none.
package dmsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DMSService {

    private static final String PATH = "/DMSService/Service1.svc/GetQueryExc";

    private final Connection db;
    private final HttpServer server;

    private DMSService(Connection db, HttpServer server) {
        this.db = db;
        this.server = server;
    }

    /** Starts the service on a free port of 127.0.0.1 with the sample data. */
    public static DMSService start() throws IOException, SQLException {
        Connection db = DriverManager.getConnection(
                "jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'classpath:dmsservice/dms.sql'");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        DMSService service = new DMSService(db, server);
        server.createContext(PATH, service::answer);
        server.start();
        return service;
    }

    /** What AzgUtils.strDMSServer is set to, to query this service. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        String reply;
        if (query == null || !query.startsWith("Qry=")) {
            status = 400;
            reply = "Qry is missing";
        } else {
            try {
                reply = run(URLDecoder.decode(query.substring(4), "UTF-8"));
            } catch (SQLException ex) {
                status = 400;
                reply = ex.getMessage();
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String run(String sql) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Statement statement = db.createStatement(); ResultSet result = statement.executeQuery(sql)) {
            int columns = result.getMetaData().getColumnCount();
            while (result.next()) {
                for (int i = 1; i <= columns; i++) {
                    rows.append(i > 1 ? "#" : "").append(result.getString(i));
                }
                rows.append('\n');
            }
        }
        return rows.length() == 0 ? "false" : rows.toString();
    }
}
