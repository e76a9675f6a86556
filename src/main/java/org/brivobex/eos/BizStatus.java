/*
 * Defines the numbered status codes for the EOS layer, 1000 through 1008. Each one pairs a code
 * with a message about missing contract content, data-dictionary entries or schemas,
 * specifications or trade modes. The codes are held in static fields so callers can pass them to
 * the core business exception types.
 */
package org.brivobex.eos;

public final class BizStatus {

	/**
	 * Private subclass whose only purpose is to reach the core status constructor, so that
	 * instances are created only inside this holder.
	 */
	private static final class StatusCode extends org.brivobex.core.BizStatus {

		StatusCode(int code, String msg) {
			super(code, msg);
		}
	}

	public static StatusCode notFoundContractInfo = new StatusCode(1000, "合约内容不存在!");

	public static StatusCode notFoundDataStructureId = new StatusCode(1001, "数据字典 ID 不存在!");

	public static StatusCode notFoundDataStructureName = new StatusCode(1002, "数据字典名称不存在!");

	public static StatusCode notFoundDataStructureCnName = new StatusCode(1003, "数据字段中文名称不存在!");

	public static StatusCode notFoundDataStructureSchemaId = new StatusCode(1004, "数据字典 SCHEMA 不存在!");

	public static StatusCode notFoundDataStructureSchemaName = new StatusCode(1005, "数据字典 SCHEMA 名称不存在!");

	public static StatusCode notFoundDataStructureSchemaCnName = new StatusCode(1006, "数据字典 SCHEMA 中文名称不存在!");

	public static StatusCode notFoundSpecificationContent = new StatusCode(1007, "指定的规格不存在!");

	public static StatusCode notFoundTradeMode = new StatusCode(1008, "指定的交易模式不存在!");
}
