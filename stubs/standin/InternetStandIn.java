/*
 * Stand-in for the internet probe (http://clients3.google.com/generate_204, InternetChecker) and for
 * the store's app pages (https://play.google.com/store/apps/details?id=..., AppAvailabilityChecker).
 * Under /internet: /generate_204 answers 204 with no body; /store/apps/details?id=<package> answers
 * 200 for the packages set with setStorePackages and 404 for any other.
 * A run points the app here with -Dinternet.check.url=<server>/internet/generate_204 and
 * -Dstore.details.url=<server>/internet/store/apps/details?id=
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class InternetStandIn implements HttpHandler {

    private static final Set<String> storePackages = new HashSet<>();

    /** The packages the store lists; the others answer 404. */
    public static synchronized void setStorePackages(String... packages) {
        storePackages.clear();
        storePackages.addAll(Arrays.asList(packages));
    }

    private static synchronized boolean listed(String pkg) {
        return storePackages.contains(pkg);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (path.endsWith("/generate_204")) {
            // The probe counts only a 204 that says its body is empty.
            exchange.getResponseHeaders().set("Content-Length", "0");
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else if (path.endsWith("/store/apps/details") && query != null && query.startsWith("id=")) {
            boolean found = listed(query.substring(3));
            StandInServer.send(exchange, found ? 200 : 404, "text/html", found ? "<html>app page</html>" : "not found");
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
        }
    }
}
