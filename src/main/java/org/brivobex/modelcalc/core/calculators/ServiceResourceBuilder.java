/*
 * Builds CalcService and StorageService instances from a resource given by URL and digest. Each
 * build call loads the resource through a ResourceLoader given file, HTTP and HTTPS resolvers. It
 * then asks the loaded context for the class that serves the requested interface and instantiates
 * it through ClassUtils. Load failures surface as ResourceLoadException, and lookup or
 * construction failures as ServiceInstantiationException.
 */
package org.brivobex.modelcalc.core.calculators;

import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.StorageService;
import org.brivobex.utils.ClassUtils;
import org.brivobex.utils.resource.FileResourceUriResolver;
import org.brivobex.utils.resource.HttpResourceUriSolver;
import org.brivobex.utils.resource.HttpsResourceUriSolver;
import org.brivobex.utils.resource.ResourceContext;
import org.brivobex.utils.resource.ResourceLoader;
import org.brivobex.utils.resource.ResourceUriResolver;

public class ServiceResourceBuilder implements ServiceBuilder {
    /**
     * The resolvers are shared statics, passed to every loader in this order: file, HTTP, HTTPS.
     */
    private static final ResourceUriResolver localResourceResolver = new FileResourceUriResolver();
    private static final ResourceUriResolver httpResourceResolver = new HttpResourceUriSolver();
    private static final ResourceUriResolver httpsResourceResolver = new HttpsResourceUriSolver();

    private final String resourceURL;
    private final String resourceDigest;

    /**
     * The sha1 argument is kept only to be passed with the URL to ResourceLoader.load.
     */
    public ServiceResourceBuilder(String url, String sha1) {
        this.resourceURL = url;
        this.resourceDigest = sha1;
    }

    /**
     * Loads the resource again on every call. buildCalculator and buildStorageService therefore
     * each do their own load, and no context is cached.
     */
    private <T> T newInstance(Class<? extends T> interfaceType) {
        ResourceContext context = resolveResourceContext(resourceURL, resourceDigest);
        return newInstance(context, interfaceType);
    }

    private <T> T newInstance(ResourceContext context, Class<? extends T> interfaceType) {
        try {
            Class<? extends T> c = context.resolveInvoker(interfaceType);
            return ClassUtils.newInstance(c);
        } catch (Exception cause) {
            throw new ServiceInstantiationException(cause);
        }
    }

    private ResourceContext resolveResourceContext(String url, String digest) {
        try {
            return ResourceLoader
                    .newInstance(new ResourceUriResolver[]{localResourceResolver, httpResourceResolver, httpsResourceResolver})
                    .load(url, digest);
        } catch (Exception cause) {
            throw new ResourceLoadException(cause);
        }
    }

    @Override
    public CalcService buildCalculator() {
        return newInstance(CalcService.class);
    }

    @Override
    public StorageService buildStorageService() {
        return newInstance(StorageService.class);
    }
}
