/*
 * Lazily builds the data context for a calculation: the first stream call fetches tables over HTTP
 * using the schema options and keeps the result for every later call.
 */
package org.brivobex.modelcalc;

import java.util.Objects;

final class DataContextResolver implements DataContext {
    private final CalcSchemaOptions schemaOptions;
    private final CalcResolver calcResolver;
    private DataContext context;

    DataContextResolver(CalcSchemaOptions schemaOptions, CalcResolver calcResolver) {
        this.schemaOptions = schemaOptions;
        this.calcResolver = calcResolver;
    }

    @Override
    public CalcOptions getOptions() {
        // Depends on context, which is only set by a successful stream call; before that it is
        // null.
        return context.getOptions();
    }

    @Override
    public DataStream<DataObject> stream(String owner, String schemaName, Class<? extends DataObject> dataObjectClass) {
        try {
            return resolveContext(dataObjectClass)
                    .stream(owner, schemaName, dataObjectClass);
        } catch (Exception e) {
            // Any failure, including one while fetching, surfaces as a CalcSchemaException.
            throw new CalcSchemaException(e);
        }
    }

    private DataContext resolveContext(Class dataObjectClass) throws Exception {
        // Built once with the object class of the first call; a failed build leaves context null,
        // so the next call tries again.
        if (Objects.isNull(context)) {
            context = DataTableContextHttpResolver
                    .newOptions(schemaOptions.getEdsUrl(), schemaOptions)
                    .setContractId(schemaOptions.getContractId())
                    .setParameter(schemaOptions.getParameterJson())
                    .putProperties(schemaOptions.getProperties())
                    .resolveDataContext(schemaOptions.getDataDicIds(), dataObjectClass);
        }
        return context;
    }
}
