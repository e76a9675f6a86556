package org.brivobex.eos.domain.table;

import java.util.LinkedHashMap;

/**
 * One table row as the node gives it with "json": true, field name to value.
 */
public class Row extends LinkedHashMap<String, Object> {
}
