/*
 * Tests the catalogue model against a local HTTP server that records every path requested and
 * answers with a body naming that path. Each test starts from a fresh one-product tree built with
 * saving off, so its placeholder URLs are never fetched. The saving flag is static and is reset
 * after each test. The tests cover filling from JSON, saving fetched files, telling which entries
 * hold a file, lookup by id and equality.
 */
package app.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.domain.base.ResourceRest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatalogueTest {
    /**
     * A fresh temporary directory per test, so saved files never collide between tests.
     */
    @TempDir
    File dir;
    HttpServer server;
    /**
     * Synchronized because the server's handler adds paths from its own threads while the test
     * thread reads the list.
     */
    List<String> fetched = Collections.synchronizedList(new ArrayList<String>());
    Sector sector;
    Application application;
    Mark mark;
    Product product;

    static Object json(String text) throws Exception {
        // Lets JSON literals be written with single quotes inside Java strings; as a result, a
        // value can never contain an apostrophe.
        return new JSONParser().parse(text.replace('\'', '"'));
    }

    @BeforeEach
    void buildCatalogue() throws Exception {
        // Port 0 asks for a free port on the loopback address; the tests read the real port back
        // from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                fetched.add(path);
                byte[] body = ("body of " + path).getBytes();
                // Any path containing "missing" answers 404, which makes URL.openStream throw;
                // this is how a failed fetch is produced.
                exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        sector = new Sector((JSONObject) json("{'id':1,'name':'Food','fileImage':'sector.png'}"));
        application = new Application((JSONObject) json("{'id':2,'name':'Bakery','fileImage':'app.png'}"));
        mark = new Mark((JSONObject) json("{'id':3,'name':'Acme','fileImage':'mark.png'}"));
        product = new Product((JSONObject) json("{'id':4,'name':'Oven'}"));
        product.setJSONArrayImages((JSONArray) json("[{'id':5,'fileImage':'oven.png','imageUrl':'http://x/oven.png'}]"));
        product.setJSONArrayPdfs((JSONArray) json("[{'id':6,'filePDF':'oven.pdf','urlPDF':'http://x/oven.pdf'}]"));
        product.setJSONArrayKeywords((JSONArray) json("[{'id':7,'name':'heat'},{'id':8,'name':'bread'}]"));
        mark.getProducts().add(product);
        application.getMarks().add(mark);
        sector.getApplications().add(application);
    }

    @AfterEach
    void stop() {
        // The flag is static and outlives the test, so it is cleared here to keep later tests from
        // fetching.
        ResourceRest.setSalvarRecursos(false);
        server.stop(0);
    }

    @Test
    void buildsTheCatalogueFromJson() {
        assertEquals(1, sector.getId());
        assertEquals("Food", sector.getName());
        assertEquals("sector.png", sector.getFileImage());
        Product oven = sector.getApplications().get(0).getMarks().get(0).getProducts().get(0);
        assertEquals("Oven", oven.getName());
        assertEquals("oven.png", oven.getImages().get(0).getFileImage());
        assertEquals("http://x/oven.png", oven.getImages().get(0).getImageUrl());
        assertEquals("oven.pdf", oven.getPdfs().get(0).getFilePDF());
        assertEquals("http://x/oven.pdf", oven.getPdfs().get(0).getUrlPDF());
        assertEquals("bread", oven.getKeywords().get(1).getName());
    }

    @Test
    void savesFilesNotYetSavedAndLeavesOutFailedFetches() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Files.write(new File(dir, "saved.png").toPath(), "kept".getBytes());
        ResourceRest.setSalvarRecursos(true);
        Product saved = new Product((JSONObject) json("{'id':9,'name':'Saved'}"));
        // DIR and URL are replaced with the temporary directory and the server's base address. Of
        // the three images, new.png is fetched, missing.png gets a 404 and saved.png already
        // exists.
        saved.setJSONArrayImages((JSONArray) json(("[{'id':1,'fileImage':'DIR/new.png','imageUrl':'URL/new.png'},"
                + "{'id':2,'fileImage':'DIR/missing.png','imageUrl':'URL/missing.png'},"
                + "{'id':3,'fileImage':'DIR/saved.png','imageUrl':'URL/saved.png'}]").replace("DIR", dir.getPath()).replace("URL", url)));
        saved.setJSONArrayPdfs((JSONArray) json("[{'id':4,'filePDF':'DIR/a.pdf','urlPDF':'URL/a.pdf'}]".replace("DIR", dir.getPath()).replace("URL", url)));

        // Three entries go in and the 404 one is dropped, leaving 2.
        assertEquals(2, saved.getImages().size());
        assertTrue(saved.containsFile(new File(dir, "new.png").getPath()));
        assertFalse(saved.containsFile(new File(dir, "missing.png").getPath()));
        assertEquals("body of /new.png", new String(Files.readAllBytes(new File(dir, "new.png").toPath())));
        assertEquals("body of /a.pdf", new String(Files.readAllBytes(new File(dir, "a.pdf").toPath())));
        // saved.png existed before the product was filled, so its content stays "kept" and the
        // server never sees a request for it.
        assertEquals("kept", new String(Files.readAllBytes(new File(dir, "saved.png").toPath())));
        assertFalse(fetched.contains("/saved.png"));
    }

    @Test
    void fetchesNothingWhenSavingIsOff() throws Exception {
        // Points at a URL that would fail, to show that with saving off the entry is kept and
        // nothing is requested.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png";
        Product unsaved = new Product((JSONObject) json("{'id':9,'name':'Unsaved'}"));
        unsaved.setJSONArrayImages((JSONArray) json("[{'id':1,'fileImage':'missing.png','imageUrl':'" + url + "'}]"));
        assertEquals(1, unsaved.getImages().size());
        assertTrue(fetched.isEmpty());
    }

    @Test
    void tellsWhichEntryHoldsAFile() throws Exception {
        // Containment reaches down the tree: the sector holds oven.pdf through the product's PDF,
        // the application holds oven.png through its image, and the mark holds its own image.
        assertTrue(sector.containsFile("oven.pdf"));
        assertTrue(application.containsFile("oven.png"));
        assertTrue(mark.containsFile("mark.png"));
        assertFalse(sector.containsFile("other.png"));
        // A product with an empty PDF array and no images set must answer false rather than throw.
        Product empty = new Product((JSONObject) json("{'id':9,'name':'Empty'}"));
        empty.setJSONArrayPdfs((JSONArray) json("[]"));
        assertFalse(empty.containsFile("oven.png"));
        // Default-built entries have no children or image and must also answer false.
        assertFalse(new Sector().containsFile("oven.png"));
        assertFalse(new Application().containsFile("oven.png"));
        assertFalse(new Mark().containsFile("oven.png"));
    }

    @Test
    void looksUpTheFirstEntryWithAnId() throws Exception {
        // A second product with id 4 is added after the first, so the lookup must return the
        // earlier one.
        mark.getProducts().add(new Product((JSONObject) json("{'id':4,'name':'Second oven'}")));
        assertSame(product, mark.getProduct(4));
        assertSame(mark, application.getMark(3));
        assertSame(application, sector.getApplication(2));
        // Id 3 belongs to the mark, one level down; lookup only searches direct children, so the
        // result is null.
        assertNull(sector.getApplication(3));
        assertNull(new Mark().getProduct(4));
    }

    @Test
    void comparesIdNameImageAndCounts() throws Exception {
        Sector same = new Sector((JSONObject) json("{'id':1,'name':'Food','fileImage':'sector.png'}"));
        // Same id, name and image, but zero applications against one, so the two differ.
        assertNotEquals(sector, same);
        same.getApplications().add(new Application());
        // Once the application counts match, the two are equal even though the added application
        // is empty, so children are compared by count.
        assertEquals(sector, same);
        // The image file takes part in equality: a mark that differs only in fileImage is not
        // equal.
        assertNotEquals(mark, new Mark((JSONObject) json("{'id':3,'name':'Acme','fileImage':'other.png'}")));
        Product copy = new Product((JSONObject) json("{'id':4,'name':'Oven'}"));
        copy.setJSONArrayImages((JSONArray) json("[{'id':1,'fileImage':'x.png'}]"));
        copy.setJSONArrayPdfs((JSONArray) json("[{'id':2,'filePDF':'x.pdf'}]"));
        // Images and PDFs differ in content but match in number; the copy still has no keywords
        // against two, so it differs.
        assertNotEquals(product, copy);
        copy.getKeywords().addAll(product.getKeywords());
        // With two keywords each, the products are equal.
        assertEquals(product, copy);
    }
}
