package org.brivobex.producer.server.actions.eds.infra;

/**
 * Transfer protocol over HTTP; holds the options it was built with.
 */
public abstract class BaseHttpProtocol<Data, Result> implements EdsDataTransferProtocol<Data, Result, HttpOptions> {

    /**
     * Fixed at construction; subclasses reach it only through getOptions.
     */
    private final HttpOptions options;

    public BaseHttpProtocol(HttpOptions options) {
        this.options = options;
    }

    @Override
    public HttpOptions getOptions() {
        return options;
    }
}
