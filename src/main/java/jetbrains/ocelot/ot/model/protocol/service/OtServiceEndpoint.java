/*
 * Service endpoint that connects a Client to the container. Constructing it registers it as the
 * client's endpoint. Incoming messages are handed to the client on the event dispatch thread, and
 * outgoing ones pass through the base send.
 */
package jetbrains.ocelot.ot.model.protocol.service;

import jetbrains.ocelot.base.edt.EventDispatchThread;
import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.ot.model.protocol.client.Client;

public final class OtServiceEndpoint extends ServiceEndpoint {
  private final Client myClient;
  private final EventDispatchThread myEdt;
  private final boolean myReadOnly;

  public OtServiceEndpoint(Client client, JsonObject configuration, EventDispatchThread edt) {
    this("ot", client, configuration, edt, false);
  }

  public OtServiceEndpoint(String name, Client client, JsonObject configuration, EventDispatchThread edt, boolean readOnly) {
    super(name);
    myClient = client;
    myEdt = edt;
    myReadOnly = readOnly;
    client.setEndpoint(this);
  }

  @Override
  public boolean send(JsonObject message) {
    // In read-only mode, ops messages return false without reaching the container; other message
    // types are still sent.
    return !(myReadOnly && "ops".equals(Json.string(message, "type"))) && super.send(message);
  }

  @Override
  protected void onMessage(JsonObject message) {
    myEdt.schedule(() -> myClient.onMessage(message));
  }
}
