/*
 * Reads a contract's multi-party computation section into a context holding a required flag, a
 * minimum size and a list of arguments. Arguments are built only when the flag is set, by parsing
 * the input and output entries as JSON and pairing each named output with the input of the same
 * name. A missing or malformed part reduces to an empty argument array rather than an error, and
 * the shared empty instance stands for a contract without this section.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.brivobex.producer.server.domain.contract.MultiCalcArgument;
import org.brivobex.producer.server.util.BooleanUtil;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;

final class EosMultiCalcContext {
    private static final String fieldStatusRequired = "used";
    private static final String fieldInput = "input";
    private static final String fieldOutput = "output";
    private static final String fieldMinimumServerSize = "";
    private static final Output[] emptyOutputs = new Output[0];
    private static final Input[] emptyInputs = new Input[0];
    private static final MultiCalcArgument[] emptyArgs = new MultiCalcArgument[0];

    /**
     * Used when the data context has no multi-party section: not required, no arguments, minimum
     * size 0.
     */
    static final EosMultiCalcContext empty = new EosMultiCalcContext();
    
    private final boolean requiredStatus;
    private final MultiCalcArgument[] arguments;
    private final int minimumSize;

    private EosMultiCalcContext() {
        requiredStatus = false;
        arguments = emptyArgs;
        minimumSize = 0;
    }
    
    EosMultiCalcContext(Map map) {
        requiredStatus = ensureRequiredStatus(map);
        // Takes the already resolved requiredStatus, so the flag must be set before this line.
        arguments = ensureArguments(map, requiredStatus);
        minimumSize = ensureMinimumSize(map);
    }
    
    private int ensureMinimumSize(Map map) {
        Object o = map.get(fieldMinimumServerSize);
        if (Objects.isNull(o)) {
            return 0;
        }
        // Only numeric values count; a non-number yields 0, and a fractional value is truncated by
        // intValue, e.g. 2.9 gives 2.
        if (o instanceof Number) {
            return ((Number)o).intValue();
        }
        return 0;
    }

    private boolean ensureRequiredStatus(Map map) {
        Object o = map.get(fieldStatusRequired);
        return BooleanUtil.toBoolean(o);
    }
    
    private MultiCalcArgument[] ensureArguments(Map map, boolean isRequired) {
        // When not required, the input and output entries are not parsed at all.
        if (!isRequired) return emptyArgs;
        Input[] ips = ensureInputs(map);
        if (Objects.isNull(ips)) return emptyArgs;
        Output[] ops = ensureOutputs(map);
        if (Objects.isNull(ops)) return emptyArgs;
        List<MultiCalcArgument> col = new ArrayList<>();
        // Output order decides argument order; an output with a blank name, or with no input of
        // the same name, is skipped.
        for (Output o : ops) {
            String n = o.name;
            if (StringUtils.isNullOrEmpty(n) || StringUtils.isNullOrWhitespace(n)) continue;
            // If several inputs share the name, the first one in array order is used.
            Input inp = Arrays.stream(ips).filter(in->n.equals(in.name)).findFirst().orElse(null);
            if (Objects.isNull(inp)) continue;
            // The name fills both name slots, paired with the output type and the matched input
            // type; e.g. output {name:"age",type:"int"} with input {name:"age",type:"long"} gives
            // ("age","int","age","long").
            col.add(new MultiCalcArgument(n, o.type, n, inp.type));
        }
        return col.toArray(emptyArgs);
    }

    private Output[] ensureOutputs(Map map) {
        Object o = map.get(fieldOutput);
        if (Objects.isNull(o)) {
            return null;
        }
        // Only a String[] of JSON texts is accepted; any other value type returns null, which
        // makes the argument list empty.
        if (o instanceof String[]) {
            List<Output> col = new ArrayList<>(); 
            String[] arr = (String[])o;
            for (String s : arr) {
                if (StringUtils.isNullOrEmpty(s) || StringUtils.isNullOrWhitespace(s)) continue;
                try {
                    Output opt = JsonUtils.toObject(s, Output.class);
                    col.add(opt);
                } catch(Exception e) {
                    // An entry that fails to parse is dropped and the remaining entries are still
                    // read.
                    continue;
                }
            }
            return col.toArray(emptyOutputs);
        }
        return null;
    }
    
    private Input[] ensureInputs(Map map) {
        Object o = map.get(fieldInput);
        if (Objects.isNull(o)) {
            return null;
        }
        // Same rules as the outputs: a String[] of JSON only, with blank and unparseable entries
        // dropped.
        if (o instanceof String[]) {
            List<Input> col = new ArrayList<>(); 
            String[] arr = (String[])o;
            for (String s : arr) {
                if (StringUtils.isNullOrEmpty(s) || StringUtils.isNullOrWhitespace(s)) continue;
                try {
                    Input ipt = JsonUtils.toObject(s, Input.class);
                    col.add(ipt);
                } catch(Exception e) {
                    continue;
                }
            }
            return col.toArray(emptyInputs);
        }
        return null;
    }
    
    final boolean isRequiredMulti() {
        return this.requiredStatus;
    }
    
    final MultiCalcArgument[] getMultiCalcArgs() {
        return this.arguments;
    }
    
    int getMinimumSize() {
        return this.minimumSize;
    }

    /**
     * JSON target for one input entry; its fields are filled by JsonUtils when parsing.
     */
    private static final class Input {
        public String name;
        public String type;
        public boolean need;
    }

    /**
     * JSON target for one output entry; only name and type are used when building arguments.
     */
    private static final class Output {
        public String expression;
        public String type;
        public String name;
    }
}
