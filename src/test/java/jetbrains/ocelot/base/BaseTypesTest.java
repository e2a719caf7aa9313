/*
 * Unit checks of base types: SimpleAsync handler timing and failure passing through map,
 * DelayedValueProperty holding one merged change event until flush, ObservableArrayList reporting
 * adds, sets and removes with indexes, and JavaJsonSupport round-tripping escaped strings,
 * numbers, booleans and null.
 */
package jetbrains.ocelot.base;

import java.util.ArrayList;
import java.util.List;

import jetbrains.ocelot.base.async.SimpleAsync;
import jetbrains.ocelot.base.json.JavaJsonSupport;
import jetbrains.ocelot.base.json.JsonArray;
import jetbrains.ocelot.base.json.JsonBoolean;
import jetbrains.ocelot.base.json.JsonNull;
import jetbrains.ocelot.base.json.JsonNumber;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.json.JsonString;
import jetbrains.ocelot.base.json.JsonSupport;
import jetbrains.ocelot.base.observable.collections.CollectionAdapter;
import jetbrains.ocelot.base.observable.collections.CollectionItemEvent;
import jetbrains.ocelot.base.observable.collections.list.ObservableArrayList;
import jetbrains.ocelot.base.observable.property.DelayedValueProperty;
import jetbrains.ocelot.base.registration.Registration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BaseTypesTest {
  @Test
  void asyncRunsLateHandlersAndMapPassesFailureOn() {
    List<Object> seen = new ArrayList<>();
    SimpleAsync<String> done = new SimpleAsync<>();
    done.success("abc");
    // Handlers added after success still run, here with the length 3.
    done.map(String::length).onSuccess(seen::add);

    SimpleAsync<String> failing = new SimpleAsync<>();
    // map forwards the failure unchanged to onFailure; the success handler is skipped.
    failing.map(String::length).onSuccess(seen::add).onFailure(seen::add);
    IllegalStateException error = new IllegalStateException();
    failing.failure(error);

    // seen holds the mapped success 3 and the very error object.
    assertEquals(List.of(3, error), seen);
  }

  @Test
  void delayedValuePropertyHoldsItsEventUntilFlush() {
    DelayedValueProperty<String> property = new DelayedValueProperty<>("a");
    List<String> events = new ArrayList<>();
    property.addHandler(event -> events.add(event.getOldValue() + ">" + event.getNewValue()));
    // Two sets before any flush: the value changes at once, the event waits.
    property.set("b");
    property.set("c");
    assertEquals("c", property.get());
    assertTrue(events.isEmpty());
    // One flush delivers a single event from the first old value to the last new one, a>c; the
    // second flush has nothing left to send.
    property.flush();
    property.flush();
    assertEquals(List.of("a>c"), events);
  }

  @Test
  void observableListTellsAddSetRemoveAndRegistrationRemovesOnce() {
    ObservableArrayList<String> list = new ObservableArrayList<>();
    List<String> events = new ArrayList<>();
    Registration registration = list.addListener(new CollectionAdapter<String>() {
      @Override
      public void onItemAdded(CollectionItemEvent<? extends String> event) {
        events.add("+" + event.getNewItem() + event.getIndex());
      }

      @Override
      public void onItemSet(CollectionItemEvent<? extends String> event) {
        events.add(event.getOldItem() + "=" + event.getNewItem());
      }

      @Override
      public void onItemRemoved(CollectionItemEvent<? extends String> event) {
        events.add("-" + event.getOldItem() + event.getIndex());
      }
    });
    // Trace: +a0 gives [a]; add at 0 gives +b0 and [b, a]; set at 1 reports old a and new c;
    // remove at 0 reports -b0, leaving [c].
    list.add("a");
    list.add(0, "b");
    list.set(1, "c");
    list.remove(0);
    // Removing twice raises nothing, and the add of d afterwards goes unheard.
    registration.remove();
    registration.remove();
    list.add("d");
    assertEquals(List.of("+a0", "+b0", "a=c", "-b0"), events);
    assertEquals(List.of("c", "d"), list);
  }

  @Test
  void javaJsonSupportReadsBackWhatItWrites() {
    JsonSupport json = new JavaJsonSupport();
    JsonArray array = new JsonArray();
    array.add(new JsonNumber(-1.5));
    array.add(new JsonBoolean(true));
    array.add(new JsonNull());
    // Quote, backslash, newline, tab and a non-ASCII letter test escaping both ways.
    array.add(new JsonObject().put("s", new JsonString("a \"q\" \\ \n\t\u00e9")));
    String text = json.toString(new JsonObject().put("array", array).put("n", new JsonNumber(42)));

    JsonObject parsed = (JsonObject) json.parse(text);
    JsonArray parsedArray = (JsonArray) parsed.get("array");
    // The integer 42 comes back as a JSON number compared as the double 42.0.
    assertEquals(42, ((JsonNumber) parsed.get("n")).getDoubleValue());
    assertEquals(-1.5, ((JsonNumber) parsedArray.get(0)).getDoubleValue());
    assertTrue(((JsonBoolean) parsedArray.get(1)).getBooleanValue());
    assertInstanceOf(JsonNull.class, parsedArray.get(2));
    assertEquals("a \"q\" \\ \n\t\u00e9", ((JsonString) ((JsonObject) parsedArray.get(3)).get("s")).getStringValue());
    // Writing the parsed tree again gives the same text, so key order array then n survives
    // parsing.
    assertEquals(text, json.toString(parsed));
  }
}
