/*
 * Builds the networking and model stack behind a DataloreModel and hands every piece to
 * DataloreModelImpl. One event dispatch thread is shared by the OT clients, the endpoints and the
 * socket manager. A single endpoint container holds two RPC endpoints and two configurable OT
 * endpoints. The default RPC endpoint serves blob loading and the "proxyrpc" one serves
 * computation management. The OT endpoints are bound to an input wrapper context and, under the
 * name "outot", to an output wrapper context. One socket manager carries the whole container to
 * the given url.
 */
package jetbrains.datalore.notebook.impl;

import jetbrains.datalore.notebook.api.DataloreModel;
import jetbrains.datalore.notebook.common.blob.rpc.BlobLoaderPersisters;
import jetbrains.datalore.notebook.common.blob.rpc.BlobLoadingService;
import jetbrains.datalore.notebook.common.blob.rpc.BlobLoadingServiceClientImpl;
import jetbrains.datalore.notebook.common.codeBlockModel.CodeBlock;
import jetbrains.datalore.notebook.common.codeBlockModel.CodeBlockWrapperFactory;
import jetbrains.datalore.notebook.common.computation.rpc.ComputationManagementService;
import jetbrains.datalore.notebook.common.computation.rpc.ComputationManagementServiceClientImpl;
import jetbrains.datalore.notebook.common.content.NotebookEntityWrapperFactory;
import jetbrains.datalore.notebook.common.content.NotebookNodeWrapperFactory;
import jetbrains.datalore.notebook.common.markdownModel.MarkdownBlock;
import jetbrains.datalore.notebook.common.modelFactories.OutputWrapperFactoriesModule;
import jetbrains.datalore.notebook.common.workbook.NotebookInputModelNodeFactory;
import jetbrains.datalore.platform.services.fileSystem.ot.model.PlatformFsEntityWrapperFactory;
import jetbrains.datalore.platform.services.kernelType.KernelType;
import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.datalore.platform.services.vfs.shared.model.api.persisters.VfsEntityIdPersister;
import jetbrains.ocelot.base.edt.EventDispatchThread;
import jetbrains.ocelot.base.edt.server.ExecutorEdtManager;
import jetbrains.ocelot.base.persister.Persisters;
import jetbrains.ocelot.ot.commons.protocol.ClientId;
import jetbrains.ocelot.ot.commons.protocol.Credentials;
import jetbrains.ocelot.ot.model.node.NodeId;
import jetbrains.ocelot.ot.model.ot.persistence.id.IdPersisters;
import jetbrains.ocelot.ot.model.protocol.client.Client;
import jetbrains.ocelot.ot.model.protocol.service.OtServiceEndpoint;
import jetbrains.ocelot.ot.model.protocol.service.ServiceEndpointContainer;
import jetbrains.ocelot.ot.model.wrapper.TypeMappingNodeFactory;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;
import jetbrains.ocelot.ot.rpc.client.ClientRpcPersistentContext;
import jetbrains.ocelot.ot.rpc.client.java.JavaClientRpcPersistentContext;
import jetbrains.ocelot.ot.rpc.otservice.RpcServiceEndpoint;
import jetbrains.ocelot.ot.transport.socket.SocketFactory;
import jetbrains.ocelot.ot.transport.socket.SocketManager;

public final class DataloreModelFactory {
    /**
     * Nothing is started here; the returned model starts the socket manager only when its connect
     * method is called.
     */
    public static DataloreModel create(String url, SocketFactory factory) {
        // The manager is passed on to the model so that dispose can finish this EDT.
        ExecutorEdtManager edtManager = new ExecutorEdtManager("Datalore socket");
        EventDispatchThread edt = edtManager.getEdt();

        ServiceEndpointContainer container = new ServiceEndpointContainer();

        // Both RPC endpoints share this one persistent context, so a persister registered for
        // either endpoint lands on the same context.
        ClientRpcPersistentContext ctx = new JavaClientRpcPersistentContext();
        RpcServiceEndpoint rpcServiceEndpoint = new RpcServiceEndpoint(ctx);
        // Services and persisters are registered on the endpoint before it joins the container.
        registerRpcServices(ctx, rpcServiceEndpoint);
        container.addService(rpcServiceEndpoint);

        // A second RPC endpoint with its own name and credentials; the computation management
        // client is registered on it below.
        RpcServiceEndpoint proxyRpcEndpoint = new RpcServiceEndpoint("proxyrpc", ctx, new Credentials("app-rpc-endpoints"));
        registerProxyRpcServices(ctx, proxyRpcEndpoint);
        container.addService(proxyRpcEndpoint);

        WrapperContext inputContext = new WrapperContext();
        // The output context arrives already configured from the output module, while the input
        // context starts empty and is filled below.
        WrapperContext outputContext = OutputWrapperFactoriesModule.provideWrapperFactories().create();

        // These factories decide which typed wrappers the input OT client builds. The two
        // TypeMappingNodeFactory entries produce CodeBlock and MarkdownBlock instances, which
        // BlockImpl.getType later tells apart by instanceof.
        inputContext.addEntityWrapperFactory(new NotebookEntityWrapperFactory());
        inputContext.addEntityWrapperFactory(new PlatformFsEntityWrapperFactory());
        inputContext.addNodeWrapperFactory(new NotebookInputModelNodeFactory());
        inputContext.addNodeWrapperFactory(new NotebookNodeWrapperFactory());
        inputContext.addNodeWrapperFactory(new CodeBlockWrapperFactory());
        inputContext.addNodeWrapperFactory(new TypeMappingNodeFactory(CodeBlock.FACTORY));
        inputContext.addNodeWrapperFactory(new TypeMappingNodeFactory(MarkdownBlock.FACTORY));

        // Each lambda receives an endpoint configuration and builds a new OT client bound to the
        // input context and the shared EDT.
        container.addConfigurableService(configuration -> {
            Client client = Client.createAndBind(false, inputContext, edt);
            return new OtServiceEndpoint(client, configuration, edt);
        });

        // The output OT endpoint, named outot, uses a client bound to the output context, which
        // loadOutput reads from.
        container.addConfigurableService(configuration -> {
            Client client = Client.createAndBind(false, outputContext, edt);
            return new OtServiceEndpoint("outot", client, configuration, edt, true);
        });

        // Each created model gets a new client id.
        ClientId clientId = new ClientId();
        SocketManager socketManager = new SocketManager(container, url, factory, edt, clientId);
        // Both clients are fetched back from the service containers they were registered in by the
        // two helper methods above. These lookups therefore rely on those calls having run first.
        BlobLoadingService blobLoadingService = rpcServiceEndpoint.getServiceContainer().getService(BlobLoadingService.class);
        ComputationManagementService computationManagementService = proxyRpcEndpoint.getServiceContainer().getService(ComputationManagementService.class);
        return new DataloreModelImpl(socketManager, container, inputContext, outputContext, blobLoadingService, computationManagementService, edtManager, edt);
    }

    /**
     * Registers the blob loading client on the default endpoint and the blob persisters on the
     * shared context.
     */
    private static void registerRpcServices(ClientRpcPersistentContext context, RpcServiceEndpoint endpoint) {
        endpoint.getServiceContainer().register(BlobLoadingService.class, new BlobLoadingServiceClientImpl());
        BlobLoaderPersisters.register(context);
    }

    /**
     * VfsEntityId and NodeId are the argument types of the run calls in DataloreModelImpl, so
     * their persisters are registered on the shared context next to the computation client.
     */
    private static void registerProxyRpcServices(ClientRpcPersistentContext context, RpcServiceEndpoint proxyEndpoint) {
        context.register(VfsEntityId.class, VfsEntityIdPersister.INSTANCE);
        context.register(NodeId.class, IdPersisters.nodeIdPersister());
        proxyEndpoint.getServiceContainer().register(ComputationManagementService.class, new ComputationManagementServiceClientImpl());
        // The enum persister for KernelType is given KernelType.DATALORE as its second argument.
        context.register(KernelType.class, Persisters.enumPersister(KernelType.class, KernelType.DATALORE));
    }

    private DataloreModelFactory() {
    }
}
