/*
 * Named endpoint inside a service container. Sending tags each message with the endpoint name
 * under service, the same key the container routes incoming messages by. Subclasses handle
 * incoming messages.
 */
package jetbrains.ocelot.ot.model.protocol.service;

import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.json.JsonString;

public abstract class ServiceEndpoint {
  private final String myName;
  private volatile ServiceEndpointContainer myContainer;

  protected ServiceEndpoint(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  void setContainer(ServiceEndpointContainer container) {
    myContainer = container;
  }

  protected boolean send(JsonObject message) {
    ServiceEndpointContainer container = myContainer;
    // Returns false while no container has been set.
    return container != null && container.send(message.put("service", new JsonString(myName)));
  }

  protected abstract void onMessage(JsonObject message);
}
