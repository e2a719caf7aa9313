/*
 * Multiplexes named service endpoints over one string channel. connect installs the outgoing
 * channel and returns the incoming one. Received text is parsed as a JSON object and routed by its
 * service field to the matching endpoint. A message whose service is config instead builds an
 * endpoint from every configurable factory, registers each one, and publishes the message as the
 * current configuration.
 */
package jetbrains.ocelot.ot.model.protocol.service;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import jetbrains.ocelot.base.json.JavaJsonSupport;
import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.json.JsonSupport;
import jetbrains.ocelot.base.observable.property.ReadableProperty;
import jetbrains.ocelot.ot.commons.ThreadSafeProperty;

public final class ServiceEndpointContainer {
  private final JsonSupport myJsonSupport = new JavaJsonSupport();
  private final Map<String, ServiceEndpoint> myEndpoints = new ConcurrentHashMap<>();
  private final List<Function<JsonObject, ServiceEndpoint>> myConfigurableServices = new CopyOnWriteArrayList<>();
  private final ThreadSafeProperty<JsonObject> myConfig = new ThreadSafeProperty<>();
  private volatile ServiceContainerChannel myOutput;

  public void addService(ServiceEndpoint endpoint) {
    // The container is attached before registration; an endpoint with an existing name replaces
    // the earlier one.
    endpoint.setContainer(this);
    myEndpoints.put(endpoint.getName(), endpoint);
  }

  public void addConfigurableService(Function<JsonObject, ServiceEndpoint> factory) {
    myConfigurableServices.add(factory);
  }

  public ReadableProperty<JsonObject> config() {
    return myConfig;
  }

  public ServiceContainerChannel connect(ServiceContainerChannel output) {
    myOutput = output;
    return this::receive;
  }

  boolean send(JsonObject message) {
    ServiceContainerChannel output = myOutput;
    // With no connected output nothing is sent and callers get false; connect(null) returns to
    // this state.
    if (output == null) {
      return false;
    }
    output.send(myJsonSupport.toString(message));
    return true;
  }

  private void receive(String text) {
    JsonObject message = (JsonObject) myJsonSupport.parse(text);
    String service = Json.string(message, "service");
    if ("config".equals(service)) {
      // Factories run again on every config message, and each new endpoint replaces any registered
      // under its name.
      myConfigurableServices.forEach(factory -> addService(factory.apply(message)));
      myConfig.set(message);
    } else if (myEndpoints.containsKey(service)) {
      myEndpoints.get(service).onMessage(message);
    }
  }
}
