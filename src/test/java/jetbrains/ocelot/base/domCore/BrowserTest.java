/*
 * Runs a browser example script once, before all tests, against a fresh stub server and turns its
 * printed lines into a result map; each test then checks one entry. A line is kept when it
 * contains ": ", keyed by the text before the first such separator, so json: [JsonNumber, ...]
 * lands under json with the rest as value.
 */
package jetbrains.ocelot.base.domCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import jetbrains.datalore.stub.DataloreStubServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BrowserTest {
    private static final Map<String, String> RESULTS = new HashMap<>();

    @BeforeAll
    static void runTheExamplePageInChromium() throws Exception {
        DataloreStubServer server = DataloreStubServer.start(0, Path.of("stubs/notebooks"), Path.of("stubs/blobs"));
        // Merging stderr into stdout echoes script errors along with its results.
        Process process = new ProcessBuilder("node", "example/browser/run.mjs", "ws://127.0.0.1:" + server.getPort() + "/")
                .redirectErrorStream(true).start();
        try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            // peek echoes every line before filtering; a later line with a key already seen
            // overwrites it.
            output.lines().peek(System.out::println).filter(line -> line.contains(": "))
                    .forEach(line -> RESULTS.put(line.substring(0, line.indexOf(": ")), line.substring(line.indexOf(": ") + 2)));
        }
        // Reading to end of stream comes first, then the wait for exit, and only then is the
        // server stopped.
        process.waitFor();
        server.stop(1000);
    }

    @Test
    void gwtWebSocketOpensReceivesSendsAndReportsTheClose() {
        assertEquals("open, config, root NotebookContent, closed 1000", RESULTS.get("websocket"));
    }

    @Test
    void nativeJsonSupportParsesToMatchingValuesAndWritesThemBack() {
        assertEquals("[JsonNumber, JsonString, JsonBoolean, JsonNull, JsonObject] "
                + "{\"a\":[1,\"two\",true,null,{\"b\":-2.5}],\"s\":\"q\\\"uote\"}", RESULTS.get("json"));
    }

    @Test
    void domEventTargetRunsClickAndSelectorHandlersAndPreventsDefault() {
        assertEquals("click 2, selector 2, checked false", RESULTS.get("events"));
    }

    @Test
    void nodeChildrenChangesAndReadsTheChildren() {
        assertEquals("dc 2 c", RESULTS.get("children"));
    }

    @Test
    void regExpExecAsString() {
        assertEquals("ann@example,ann,example / null", RESULTS.get("regexp"));
    }

    @Test
    void createPromiseResolvesAndRejects() {
        assertEquals("yes", RESULTS.get("promise resolved"));
        assertEquals("no", RESULTS.get("promise rejected"));
    }

    @Test
    void dateTimeFormatFormatsAndParses() {
        assertEquals("1/2/2020 | 3:04:05 AM | 1/2/2020, 3:04:05 AM | 2020-01-02 03:04 | 1577934240000", RESULTS.get("dates"));
    }

    @Test
    void clipboardTextIsReadWhenAllowedAndDeniedOtherwise() {
        assertEquals("copied text", RESULTS.get("clipboard"));
        assertEquals("Access to clipboard is denied", RESULTS.get("clipboard denied"));
    }
}
