package org.brivobex.modelcalc.core.eds;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 履约能力证明令牌的内容：静态证明（精确查询的键）、动态因子与生成时间戳（毫秒）。
 * Written as JSON into an AES token by the anonymous query and read back by the exact query.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FactorKeyTimestamp {

  /**
   * 静态的履约能力证明，精确查询时作为键。
   */
  private String key;

  /**
   * 动态因子。
   */
  private long factor;

  /**
   * 令牌生成时间（毫秒）。
   */
  private long timestamp;

}
