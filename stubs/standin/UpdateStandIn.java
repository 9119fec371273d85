/*
 * Stand-in for the update plugin's update server (GET .../updateApp?app_id=..&client_version=..): answers
 * with the latest version it was given (version code, name, update URL, force-notify flag), or 404 when
 * it was given none. Point the app at it with -Dselleto.update.url=<server url>/selleto/updateApp.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import com.google.gson.JsonObject;

public class UpdateStandIn implements HttpHandler {
    private static volatile JsonObject latest;

    /** The version the server offers from now on; a null URL clears it. */
    public static void setLatest(int versionCode, String versionName, String updateUrl, boolean forceNotify) {
        JsonObject json = null;
        if (updateUrl != null) {
            json = new JsonObject();
            json.addProperty("version_code", versionCode);
            json.addProperty("version_name", versionName);
            json.addProperty("update_url", updateUrl);
            json.addProperty("force_notify", forceNotify);
        }
        latest = json;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = latest;
        if (answer == null || exchange.getRequestURI().getQuery() == null
                || !exchange.getRequestURI().getQuery().contains("app_id=")) {
            StandInServer.send(exchange, 404, "text/plain", "no update info");
        } else {
            StandInServer.send(exchange, 200, "application/json", answer.toString());
        }
    }
}
