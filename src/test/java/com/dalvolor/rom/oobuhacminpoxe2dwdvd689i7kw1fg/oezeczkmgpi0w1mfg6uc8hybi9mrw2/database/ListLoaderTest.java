package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.ui.media.details.LabelItem;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** The label list download: each served line becomes a row of the label table. */
@RunWith(RobolectricTestRunner.class)
public class ListLoaderTest {

    private HttpsServer server;
    private SSLSocketFactory previousFactory;

    @Before
    public void startServer() throws Exception {
        // The loader opens an HTTPS connection; the local server uses a test certificate for
        // 127.0.0.1 that this test trusts.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/local-server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/labels", exchange -> {
            byte[] body = "k1#First\n\nk2#Second\nbroken\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @After
    public void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        server.stop(0);
    }

    @Test
    public void loadList_storesEachServedLabel() {
        Context context = RuntimeEnvironment.getApplication();
        // The loader reads its URL with SettingsReader.readSetting(context, "").
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("", "https://127.0.0.1:" + server.getAddress().getPort() + "/labels").commit();

        assertTrue(ListLoader.loadList(context, "7"));

        ItemDatabaseHelper db = new ItemDatabaseHelper(context);
        ArrayList<LabelItem> items = db.loadItems();
        db.close();
        assertEquals(2, items.size());
        assertEquals("k1", items.get(0).getKey());
        assertEquals("First", items.get(0).getValue());
        assertEquals("Second", items.get(1).getValue());
    }
}
