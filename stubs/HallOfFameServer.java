// Stand-in for the game's hall-of-fame server, which can't be had here. Start: java stubs/HallOfFameServer.java <port>
// It answers GETs of /HOF/hof.php on 127.0.0.1: a "score" parameter is added to its list (the same score is kept once),
// and every answer is plain text, a "HALL OF FAME" line and then one line a score, in the order received.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class HallOfFameServer
{
    public static HttpServer start(final int port) throws IOException
    {
        final Set<String> scores = new LinkedHashSet<>();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/HOF/hof.php", exchange ->
        {
            final String query = exchange.getRequestURI().getRawQuery();
            final StringBuilder answer = new StringBuilder("HALL OF FAME\n");
            synchronized(scores)
            {
                for(final String parameter : query == null ? new String[0] : query.split("&"))
                {
                    if(parameter.startsWith("score="))
                        scores.add(URLDecoder.decode(parameter.substring(6), StandardCharsets.UTF_8));
                }
                for(final String score : scores)
                    answer.append(score).append('\n');
            }
            final byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try(OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(final String[] args) throws IOException
    {
        final HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Hall of fame stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/HOF/hof.php");
    }
}
