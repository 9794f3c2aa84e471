/*
 * Part of the stand-in music-service server (stubs/server): the recognition SDK's webservices
 * (POST /webservices/xml). It registers clients and looks a fingerprint up among the catalog's
 * tracks, by the tone that each track's audio (/audio/{id}.wav) plays.
 */
package stubs.server;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * QUERIES with a REGISTER (a CLIENT gets a USER) or an authorised (CLIENT, USER) ALBUM_FINGERPRINT.
 * The fingerprint's FP_BLOCKs list the pitch of each half second of audio in Hz; it matches the
 * track whose tone lies within 2% of their median, where four in five of them agree.
 */
final class Recognition {

    private final Store store;
    private final Set<String> users = new HashSet<>();

    Recognition(Store store) {
        this.store = store;
    }

    StubServer.Reply handle(StubServer.Call call) {
        Element queries;
        try {
            queries = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(call.body))).getDocumentElement();
        } catch (Exception e) {
            return new StubServer.Reply(400, "text/plain", "not XML".getBytes(StandardCharsets.UTF_8));
        }
        Element query = child(queries, "QUERY");
        String cmd = query == null ? "" : query.getAttribute("CMD");
        if (cmd.equals("REGISTER")) {
            String client = text(query, "CLIENT");
            if (client.isEmpty()) {
                return answer("ERROR", "<MESSAGE>no client id</MESSAGE>");
            }
            String user = "u" + (users.size() + 1) + "-" + Integer.toHexString(client.hashCode() & 0x7fffffff);
            users.add(user);
            return answer("OK", "<USER>" + user + "</USER>");
        }
        Element auth = child(queries, "AUTH");
        if (auth == null || !users.contains(text(auth, "USER"))) {
            return answer("ERROR", "<MESSAGE>unknown user</MESSAGE>");
        }
        if (!cmd.equals("ALBUM_FINGERPRINT")) {
            return answer("ERROR", "<MESSAGE>unsupported query " + cmd + "</MESSAGE>");
        }
        List<Integer> pitches = new ArrayList<>();
        NodeList blocks = query.getElementsByTagName("FP_BLOCK");
        for (int i = 0; i < blocks.getLength(); i++) {
            for (String value : blocks.item(i).getTextContent().trim().split(",")) {
                if (value.matches("\\d+")) {
                    pitches.add(Integer.parseInt(value));
                }
            }
        }
        Map<String, Object> track = match(pitches);
        return track == null ? answer("NO_MATCH", "") : answer("OK", album(track));
    }

    private Map<String, Object> match(List<Integer> pitches) {
        if (pitches.isEmpty()) {
            return null;
        }
        List<Integer> sorted = new ArrayList<>(pitches);
        Collections.sort(sorted);
        int median = sorted.get(sorted.size() / 2);
        Map<String, Object> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map<String, Object> track : store.tracks.values()) {
            if (!(track.get("tone") instanceof Number)) {
                continue;
            }
            double tone = ((Number) track.get("tone")).doubleValue();
            double distance = Math.abs(median - tone);
            if (distance <= tone * 0.02 && distance < bestDistance) {
                int agreeing = 0;
                for (int pitch : pitches) {
                    agreeing += Math.abs(pitch - tone) <= tone * 0.02 ? 1 : 0;
                }
                if (agreeing * 5 >= pitches.size() * 4) {
                    best = track;
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    private String album(Map<String, Object> track) {
        Map<String, Object> album = Store.find(store.albums, Store.str(track, "albumId"));
        Map<String, Object> artist = Store.find(store.artists, Store.str(album, "artistId"));
        int count = 0;
        for (Map<String, Object> other : store.tracks.values()) {
            count += Store.str(other, "albumId").equals(Store.str(album, "id")) ? 1 : 0;
        }
        return "<ALBUM><GN_ID>" + esc(Store.str(album, "id")) + "</GN_ID><ARTIST>" + esc(Store.str(artist, "name"))
                + "</ARTIST><TITLE>" + esc(Store.str(album, "name")) + "</TITLE><TRACK_COUNT>" + count + "</TRACK_COUNT>"
                + "<TRACK><TRACK_NUM>" + Store.num(track, "index") + "</TRACK_NUM><GN_ID>" + esc(Store.str(track, "id"))
                + "</GN_ID><TITLE>" + esc(Store.str(track, "name")) + "</TITLE><DURATION>" + Store.num(track, "seconds") * 1000
                + "</DURATION></TRACK></ALBUM>";
    }

    private static StubServer.Reply answer(String status, String content) {
        String xml = "<RESPONSES><RESPONSE STATUS=\"" + status + "\">" + content + "</RESPONSE></RESPONSES>";
        return new StubServer.Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element element = child(parent, name);
        return element == null ? "" : element.getTextContent().trim();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
