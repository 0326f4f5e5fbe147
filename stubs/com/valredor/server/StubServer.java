// Stand-in for the app's server: answers the SDK's calls over HTTP on this machine from a sample data file.
// GET /<call>?name=value&... lists the entries of <call> whose fields equal each non-empty parameter (an entry
// without that field passes), paged by page and size; a non-empty <x>Id missing from the entries <x>s is refused.
package com.valredor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StubServer
{

    private final JsonObject mData;

    private final HttpServer mServer;

    /** Serves the data file on the given port of this machine (0: any free one). */
    public StubServer(String dataFile, int port) throws IOException
    {
        try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8))
        {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getUrl()
    {
        return "http://localhost:" + mServer.getAddress().getPort() + "/";
    }

    public void stop()
    {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
        {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && !nameValue[1].isEmpty())
            {
                query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        JsonArray entries = mData.getAsJsonArray(exchange.getRequestURI().getPath().substring(1));
        String refusal = entries == null ? "unknown call" : null;
        for (Map.Entry<String, String> param : query.entrySet())
        {
            JsonArray owners = mData.getAsJsonArray(param.getKey().replaceAll("Id$", "s"));
            if (param.getKey().endsWith("Id") && owners != null
                    && select(owners, Collections.singletonMap(param.getKey(), param.getValue())).isEmpty())
            {
                refusal = "unknown " + param.getKey() + ": " + param.getValue();
            }
        }
        JsonArray page = new JsonArray();
        if (refusal == null)
        {
            JsonArray hits = select(entries, query);
            int size = Integer.parseInt(query.getOrDefault("size", "" + hits.size()));
            int first = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size;
            for (int i = first; i < Math.min(first + size, hits.size()); i++)
            {
                page.add(hits.get(i));
            }
        }
        byte[] body = (refusal == null ? page.toString() : refusal).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(refusal == null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static JsonArray select(JsonArray entries, Map<String, String> query)
    {
        JsonArray hits = new JsonArray();
        for (JsonElement entry : entries)
        {
            boolean match = true;
            for (Map.Entry<String, String> param : query.entrySet())
            {
                JsonElement field = entry.getAsJsonObject().get(param.getKey());
                match &= field == null || field.getAsString().equals(param.getValue());
            }
            if (match)
            {
                hits.add(entry);
            }
        }
        return hits;
    }
}
