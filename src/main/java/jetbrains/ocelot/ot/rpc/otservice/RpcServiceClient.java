/*
 * Base for RPC service clients. Once bind has set an endpoint and interface name, call forwards
 * the method name, result type and arguments to that endpoint; bind must run before any call.
 */
package jetbrains.ocelot.ot.rpc.otservice;

import jetbrains.ocelot.base.async.Async;

public abstract class RpcServiceClient {
  private RpcServiceEndpoint myEndpoint;
  private String myInterface;

  void bind(RpcServiceEndpoint endpoint, String serviceInterface) {
    myEndpoint = endpoint;
    myInterface = serviceInterface;
  }

  protected <T> Async<T> call(String method, Class<T> resultType, Object... args) {
    return myEndpoint.call(myInterface, method, resultType, args);
  }
}
