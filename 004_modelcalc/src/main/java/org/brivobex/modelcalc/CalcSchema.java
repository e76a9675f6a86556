/*
 * Runs one calculation: getConfig makes a schema paired with its options, and the options call
 * calc back after validation. With model calc on, a jar is loaded by URL and digest, its
 * invocation is resolved and invoked with the options, and the output becomes a result; otherwise
 * an empty result comes back.
 */
package org.brivobex.modelcalc;

import org.brivobex.utils.dispatcher.FileResourceUriResolver;
import org.brivobex.utils.dispatcher.HttpResourceUriSolver;
import org.brivobex.utils.dispatcher.ResourceLoader;
import org.brivobex.utils.dispatcher.ResourceUriResolver;

public final class CalcSchema {

    /**
     * Assigned only by resolveOptions, so calc needs a schema made through getConfig.
     */
    private CalcSchemaOptions options;

    private CalcSchema() {
    }

    CalcInvocationResult calc() {
        if (options.isModelCalc()) {
            return resolveModelCalc();
        }
        return resolveIfNoModelCalc();
    }

    private CalcInvocationResult resolveIfNoModelCalc() {
        return VoidCalcInvocationResult.empty;
    }

    private CalcInvocationResult resolveModelCalc() {
        try {
            ModelCalcResultWrap c = (ModelCalcResultWrap) ResourceLoader.newInstance(new ResourceUriResolver[]{new HttpResourceUriSolver(), new FileResourceUriResolver()})
                    .load(options.getJarUrl(), options.getJarDigest())
                    .resolveInvocation(new CalcInvocationResolver())
                    .invoke(options);
            return ModelCalcResultResolver.resolve(c, options);
        } catch (CalcSchemaException e) {
            return ModelCalcInvocationResult.newInstance(e.getError());
        } catch (Exception e) {
            return ModelCalcInvocationResult.newInstance(e);
        }
    }

    private CalcSchemaOptions resolveOptions() {
        return options = new CalcSchemaOptions(this);
    }

    public static CalcSchemaOptions getConfig() {
        return new CalcSchema()
                .resolveOptions();
    }
}
