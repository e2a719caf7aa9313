/*
 * Browser-side check compiled with TeaVM. It exercises the transport WebSocket, JSON parsing, DOM
 * events, a live child-node list, regular expressions, promises, date formatting and the
 * clipboard, and appends one line per job to the results element. Synchronous jobs call report
 * directly. The four asynchronous ones call done, which counts ourPending down and sets the page
 * title to done after the last one.
 */
package jetbrains.datalore.example.browser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jetbrains.ocelot.base.domCore.date.DateTimeFormat;
import jetbrains.ocelot.base.domCore.date.PredefinedFormat;
import jetbrains.ocelot.base.domCore.dom.DomClipboard;
import jetbrains.ocelot.base.domCore.dom.DomElement;
import jetbrains.ocelot.base.domCore.dom.DomEventType;
import jetbrains.ocelot.base.domCore.dom.DomMouseEvent;
import jetbrains.ocelot.base.domCore.dom.DomNode;
import jetbrains.ocelot.base.domCore.js.JsObject;
import jetbrains.ocelot.base.domCore.js.JsObjects;
import jetbrains.ocelot.base.domCore.js.JsRunnable;
import jetbrains.ocelot.base.domCore.utils.DomUtil;
import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonArray;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.json.JsonSupport;
import jetbrains.ocelot.base.json.JsonValue;
import jetbrains.ocelot.base.json.NativeJsonSupport;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.transport.socket.Socket;
import jetbrains.ocelot.ot.transport.socket.SocketHandler;
import jetbrains.ocelot.ot.transport.socket.gwt.GwtWebSocket;

import org.teavm.jso.JSBody;

public final class BrowserExample {
    private static final JsonSupport JSON = new NativeJsonSupport();
    /**
     * Equals the number of done callers: websocket close, promise resolved, promise rejected and
     * clipboard. Adding an asynchronous job means raising this count.
     */
    private static int ourPending = 4;

    public static void main(String[] args) {
        webSocket();
        json();
        events();
        nodeChildren();
        report("regexp", String.join(",", JsObjects.createRegExp("(\\w+)@(\\w+)").execAsString("mail ann@example now"))
                + " / " + JsObjects.createRegExp("@@").execAsString("none"));
        JsObjects.createPromise((resolve, reject) -> resolve.accept(JsObjects.toJsObject("yes"))).then(value -> {
            done("promise resolved", JsObjects.asString(value));
            return null;
        }, error -> null);
        JsObjects.createPromise((resolve, reject) -> reject.accept(new IllegalStateException("no"))).then(value -> null, error -> {
            done("promise rejected", JsObjects.getAsString(error, "message"));
            return null;
        });
        Date date = new Date(1577934245000L);
        report("dates", DateTimeFormat.format(PredefinedFormat.DATE_SHORT, date) + " | "
                + DateTimeFormat.format(PredefinedFormat.TIME_SHORT, date) + " | "
                + DateTimeFormat.format(PredefinedFormat.DATE_TIME_SHORT, date) + " | "
                + DateTimeFormat.format("yyyy-MM-dd HH:mm", date) + " | "
                + DateTimeFormat.parse("yyyy-MM-dd HH:mm", "2020-01-02 03:04").getTime());
        // writeClipboard calls back whether the write succeeds or fails. The read then reports
        // either the text or the error message, so this job calls done once either way.
        writeClipboard("copied text", () -> DomClipboard.readClipboardText()
                .onSuccess(text -> done("clipboard", text))
                .onFailure(error -> done("clipboard", error.getMessage())));
    }

    private static void webSocket() {
        List<String> events = new ArrayList<>();
        // A one-element array lets the handler, built in the same statement, reach the socket it
        // belongs to.
        Socket[] socket = new Socket[1];
        socket[0] = new GwtWebSocket(socketUrl(), new SocketHandler() {
            @Override
            public void onOpen() {
                events.add("open");
            }

            @Override
            public void onClose(int code, String reason) {
                events.add("closed " + code);
                done("websocket", String.join(", ", events));
            }

            @Override
            public void onError() {
                events.add("error");
            }

            @Override
            public void onMessage(String message) {
                JsonObject json = (JsonObject) JSON.parse(message);
                // A config message triggers a load request for sample.json. Any other message is
                // logged by its type and node concept, and the socket is closed, which ends the
                // job in onClose.
                if ("config".equals(Json.string(json, "service"))) {
                    events.add("config");
                    socket[0].send(JSON.toString(Json.object("service", "ot", "type", "load", "entity", "sample.json")));
                } else {
                    events.add(Json.string(json, "type") + " " + Json.string((JsonObject) json.get("node"), "concept"));
                    socket[0].close();
                }
            }
        });
    }

    private static void json() {
        String text = "{\"a\":[1,\"two\",true,null,{\"b\":-2.5}],\"s\":\"q\\\"uote\"}";
        JsonValue value = JSON.parse(text);
        JsonArray array = (JsonArray) ((JsonObject) value).get("a");
        List<String> types = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Records each element's runtime class with the JSON package prefix stripped, showing
            // how each literal kind is represented.
            types.add(array.get(i).getClass().getName().replace("jetbrains.ocelot.base.json.", ""));
        }
        report("json", types + " " + JSON.toString(value));
    }

    private static void events() {
        DomElement box = html("<span class='inner'><b>in</b></span><i>out</i><input type='checkbox'>");
        DomElement checkbox = find(box, "input");
        int[] clicks = new int[2];
        Registration registration = box.onClick(() -> clicks[0]++);
        box.on(DomEventType.CLICK, ".inner", (DomMouseEvent event) -> {
            clicks[1]++;
        });
        // The checkbox handler returns false, and the report reads checked afterwards to show the
        // effect.
        checkbox.on(DomEventType.CLICK, (DomMouseEvent event) -> false);
        // b sits inside .inner and i does not, so both clicks reach the box listener but only the
        // first matches the selector. The third click comes after that listener is removed. If
        // each listener fires as registered, the report shows click 2 and selector 2.
        click(find(box, "b"));
        click(find(box, "i"));
        registration.remove();
        click(find(box, "b"));
        click(checkbox);
        report("events", "click " + clicks[0] + ", selector " + clicks[1] + ", checked " + isChecked(checkbox));
    }

    private static void nodeChildren() {
        DomElement parent = html("");
        // The list goes [a], then [b, a], [b, a, c], [b, d, c], and after remove(0) [d, c]. If it
        // writes through to the parent, the parent's text is dc, the size is 2 and the second
        // child's text is c.
        List<DomNode> children = DomUtil.nodeChildren(parent);
        children.add(html("a"));
        children.add(0, html("b"));
        children.add(children.size(), html("c"));
        children.set(1, html("d"));
        children.remove(0);
        report("children", text(parent) + " " + children.size() + " " + text(children.get(1)));
    }

    private static void done(String job, String result) {
        report(job, result);
        if (--ourPending == 0) {
            finish();
        }
    }

    /**
     * Returns the wrapper div itself, so html("a") is a div whose text is a, and html("") is an
     * empty div.
     */
    @JSBody(params = "html", script = "var d = document.createElement('div'); d.innerHTML = html; return d;")
    private static native DomElement html(String html);

    @JSBody(params = {"element", "selector"}, script = "return element.querySelector(selector);")
    private static native DomElement find(DomElement element, String selector);

    @JSBody(params = "element", script = "element.click();")
    private static native void click(DomElement element);

    @JSBody(params = "element", script = "return element.checked;")
    private static native boolean isChecked(DomElement element);

    @JSBody(params = "node", script = "return node.textContent;")
    private static native String text(JsObject node);

    @JSBody(params = {"job", "result"}, script = "document.getElementById('results').textContent += job + ': ' + result + '\\n';")
    private static native void report(String job, String result);

    @JSBody(script = "document.title = 'done';")
    private static native void finish();

    /**
     * Uses the ws query parameter when it is present and non-empty, otherwise the local default.
     */
    @JSBody(script = "return new URLSearchParams(location.search).get('ws') || 'ws://127.0.0.1:8765/';")
    private static native String socketUrl();

    @JSBody(params = {"text", "then"}, script = "navigator.clipboard.writeText(text).then(then, then);")
    private static native void writeClipboard(String text, JsRunnable then);
}
